/*
 * Handles the fragment's runtime permission request for camera and external storage write through
 * PermissionUtils. needsWithPermissionCheck calls needs() when both are already held; otherwise it
 * calls the rationale hook or requests them under request code 5. onRequestPermissionsResult maps
 * the outcome back onto needs, neverAskAgain or denied.
 */
package com.app.ui.fragment;

import android.content.Context;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class UploadImageFragmentPermissionsDispatcher {
  private static final int REQUEST_NEEDS = 5;

  /**
   * Both permissions are always requested together, whichever button started the request.
   */
  private static final String[] PERMISSION_NEEDS = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private UploadImageFragmentPermissionsDispatcher() {
  }

  static void needsWithPermissionCheck(UploadImageFragment target) {
    if (PermissionUtils.hasSelfPermissions((Context)target.getActivity(), PERMISSION_NEEDS)) {
      target.needs();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
        target.showRationale(new UploadImageFragmentNeedsPermissionRequest(target));
      } else {
        target.requestPermissions(PERMISSION_NEEDS, REQUEST_NEEDS);
      }
    }
  }

  static void onRequestPermissionsResult(UploadImageFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDS:
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.needs();
        } else {
          // After a refusal, a missing rationale flag means the user chose not to be asked again.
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

  /**
   * Holds the fragment weakly so a pending rationale request does not keep a destroyed fragment
   * alive; proceed and cancel do nothing once it has been collected.
   */
  private static final class UploadImageFragmentNeedsPermissionRequest implements PermissionRequest {
    private final WeakReference<UploadImageFragment> weakTarget;

    private UploadImageFragmentNeedsPermissionRequest(UploadImageFragment target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      UploadImageFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_NEEDS, REQUEST_NEEDS);
    }

    public void cancel() {
      UploadImageFragment target = weakTarget.get();
      if (target == null) return;
      target.denied();
    }
  }
}
