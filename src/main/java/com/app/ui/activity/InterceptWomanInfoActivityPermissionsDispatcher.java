/*
 * Requests a fixed set of six runtime permissions for InterceptWomanInfoActivity and routes the
 * outcome to its needs, showRationale, denied or neverAskAgain methods. needsWithPermissionCheck
 * starts the flow, and the activity must forward onRequestPermissionsResult so that results with
 * REQUEST_NEEDS are handled.
 */
package com.app.ui.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class InterceptWomanInfoActivityPermissionsDispatcher {
  private static final int REQUEST_NEEDS = 1;

  private static final String[] PERMISSION_NEEDS = new String[] {"android.permission.READ_PHONE_STATE", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

  private InterceptWomanInfoActivityPermissionsDispatcher() {
  }

  static void needsWithPermissionCheck(InterceptWomanInfoActivity target) {
    // needs runs immediately only when all six are already granted.
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDS)) {
      target.needs();
    } else {
      // When a rationale is due, the activity receives a request object to proceed or cancel
      // instead of an immediate prompt.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
        target.showRationale(new InterceptWomanInfoActivityNeedsPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
      }
    }
  }

  static void onRequestPermissionsResult(InterceptWomanInfoActivity target, int requestCode,
                                         int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDS:
        // Every grant must succeed. Otherwise, no rationale being due selects neverAskAgain, and a
        // rationale being due selects denied.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.needs();        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
            target.neverAskAgain();
          } else {
            target.denied();          }
        }
        break;
      default:
        break;
    }
  }

  private static final class InterceptWomanInfoActivityNeedsPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending request does not keep the activity alive; proceed and cancel do
     * nothing once it is gone.
     */
    private final WeakReference<InterceptWomanInfoActivity> weakTarget;

    private InterceptWomanInfoActivityNeedsPermissionRequest(InterceptWomanInfoActivity target) {
      this.weakTarget = new WeakReference<InterceptWomanInfoActivity>(target);
    }

    @Override
    public void proceed() {
      InterceptWomanInfoActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
    }

    public void cancel() {
      InterceptWomanInfoActivity target = weakTarget.get();
      if (target == null) return;
      target.denied();
    }
  }
}
