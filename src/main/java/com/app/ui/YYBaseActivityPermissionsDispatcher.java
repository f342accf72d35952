/*
 * Routes a YYBaseActivity through the runtime checks for the camera and external-storage-write
 * permissions before calling its needs() callback. needsWithPermissionCheck runs needs() straight
 * away if both are granted, asks the activity to show a rationale if the system suggests one, and
 * otherwise requests them. onRequestPermissionsResult takes the activity's result callback and
 * then calls needs(), neverAskAgain() or denied().
 */
package com.app.ui;

import android.content.Context;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class YYBaseActivityPermissionsDispatcher {
    private static final String[] PERMISSION_NEEDS = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * The same code is passed to requestPermissions and checked in onRequestPermissionsResult;
     * results with any other code are ignored.
     */
    private static final int REQUEST_NEEDS = 6;

    private YYBaseActivityPermissionsDispatcher() {
    }

    static void needsWithPermissionCheck(YYBaseActivity target) {
        if (PermissionUtils.hasSelfPermissions((Context) target, PERMISSION_NEEDS)) {
            target.needs();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
            target.showRationale(new YYBaseActivityNeedsPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
        }
    }

    static void onRequestPermissionsResult(YYBaseActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_NEEDS:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.needs();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
                    target.neverAskAgain();
                } else {
                    target.denied();
                }
            // The REQUEST_NEEDS case falls through into this empty default, which does nothing.
            default:
        }
    }

    private static final class YYBaseActivityNeedsPermissionRequest implements PermissionRequest {
        /**
         * A weak reference, so a pending rationale prompt does not keep the activity alive;
         * proceed and cancel do nothing once it has been collected.
         */
        private final WeakReference<YYBaseActivity> weakTarget;

        private YYBaseActivityNeedsPermissionRequest(YYBaseActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            YYBaseActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
            }

        }

        public void cancel() {
            YYBaseActivity target = this.weakTarget.get();
            if (target != null) {
                target.denied();
            }

        }
    }
}
