/*
 * Wraps RegisterActivity.needs in a runtime permission check for phone state, location and
 * storage. If every permission is already held, needs runs at once. If a rationale should be
 * shown, the activity gets a request object to proceed or cancel. Otherwise the system dialog is
 * opened with code 3. The activity forwards the result back here: all granted calls needs, a
 * denial with no rationale allowed calls neverAskAgain, and any other denial calls denied.
 */
package com.app.ui.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class RegisterActivityPermissionsDispatcher {

  /**
   * Request code matched in onRequestPermissionsResult; results with other codes are ignored.
   */
  private final static int REQUEST_NEEDS = 3;

  private static final String[] PERMISSION_NEEDS = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

  private RegisterActivityPermissionsDispatcher() {
  }

  static void needsWithPermissionCheck(RegisterActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDS)) {
      target.needs();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
      target.showRationale(new RegisterActivityNeedsPermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
    }
  }

  static void onRequestPermissionsResult(RegisterActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDS:
        // verifyPermissions requires every entry in grantResults to be granted; one refusal counts
        // as denial.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.needs();
        } else {
          // No rationale after a refusal means the user chose not to be asked again.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
            target.neverAskAgain();
          } else {
            target.denied();
          }
        }
        break;
      default:
        break;
    }
  }

  private static final class RegisterActivityNeedsPermissionRequest implements PermissionRequest {

    /**
     * Weak reference so a pending request does not keep a destroyed activity alive. proceed and
     * cancel do nothing once it has been cleared.
     */
    private final WeakReference<RegisterActivity> weakTarget;

    private RegisterActivityNeedsPermissionRequest(RegisterActivity target) {
      this.weakTarget = new WeakReference<RegisterActivity>(target);
    }

    @Override
    public void proceed() {
      RegisterActivity target = weakTarget.get();
      if (target == null) {
        return;
      }
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
    }

    @Override
    public void cancel() {
      RegisterActivity target = weakTarget.get();
      if (target == null) {
        return;
      }
      target.denied();
    }
  }
}
