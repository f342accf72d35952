/*
 * Gates HomeActivity's needs() behind three runtime permissions granted as one group.
 * needsWithPermissionCheck either calls needs() at once, routes through showRationale with a
 * request object, or asks the system. The activity must forward the system's answer to
 * onRequestPermissionsResult, which matches the shared request code and then calls needs(),
 * neverAskAgain() or denied().
 */
package com.app.ui.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class HomeActivityPermissionsDispatcher {
  private static final int REQUEST_NEEDS = 0;

  private static final String[] PERMISSION_NEEDS = new String[] {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"};

  private HomeActivityPermissionsDispatcher() {
  }

  /**
   * The activity calls this instead of needs(). needs() is called directly only when all three
   * permissions are already held.
   */
  static void needsWithPermissionCheck(HomeActivity target) {
    if(PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDS)) {
      target.needs();
    } else {
      if(PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
        target.showRationale(new HomeActivityNeedsPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
      }

    }
  }

  static void onRequestPermissionsResult(HomeActivity target, int requestCode, int[] grantResults) {
    switch(requestCode) {
      case REQUEST_NEEDS:
        if(PermissionUtils.verifyPermissions(grantResults)) {
          target.needs();
        } else {
          // After a denial, no rationale to show means the user chose not to be asked again, so
          // neverAskAgain() runs instead of denied().
          if(!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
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

  private static final class HomeActivityNeedsPermissionRequest implements PermissionRequest {
    /**
     * The reference is weak so a pending rationale does not keep a finished activity alive. Once
     * it is cleared, proceed and cancel do nothing.
     */
    private final WeakReference<HomeActivity> weakTarget;

    private HomeActivityNeedsPermissionRequest(HomeActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      HomeActivity target = this.weakTarget.get();
      if(target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
    }

    public void cancel() {
      HomeActivity target = this.weakTarget.get();
      if(target == null) return;
      target.denied();
    }
  }
}
