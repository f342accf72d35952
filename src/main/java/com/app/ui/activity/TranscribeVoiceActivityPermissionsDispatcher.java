/*
 * Runs the RECORD_AUDIO permission request for TranscribeVoiceActivity: needsWithPermissionCheck
 * calls needs at once when permission is held, offers a rationale through showRationale when the
 * platform says one should be shown, and otherwise asks the system directly. The activity forwards
 * onRequestPermissionsResult here, which routes the answer to needs, denied or neverAskAgain.
 */
package com.app.ui.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class TranscribeVoiceActivityPermissionsDispatcher {
    private static final String[] PERMISSION_NEEDS = new String[]{"android.permission.RECORD_AUDIO"};

    /**
     * Identifies this request in onRequestPermissionsResult; any other code is ignored.
     */
    private static final int REQUEST_NEEDS = 4;

    private TranscribeVoiceActivityPermissionsDispatcher() {
    }

    static void needsWithPermissionCheck(TranscribeVoiceActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDS)) {
            target.needs();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
                target.showRationale(new TranscribeVoiceActivityNeedsPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
            }
        }
    }

    static void onRequestPermissionsResult(TranscribeVoiceActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_NEEDS:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.needs();
                } else {
                    // After a refusal, no rationale being wanted means the user chose not to be
                    // asked again, so neverAskAgain runs; otherwise denied runs.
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

    private static final class TranscribeVoiceActivityNeedsPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending rationale request does not keep a finished activity alive;
         * proceed and cancel do nothing once it is gone.
         */
        private final WeakReference<TranscribeVoiceActivity> weakTarget;

        private TranscribeVoiceActivityNeedsPermissionRequest(TranscribeVoiceActivity target) {
            this.weakTarget = new WeakReference<TranscribeVoiceActivity>(target);
        }

        @Override
        public void proceed() {
            TranscribeVoiceActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
        }

        public void cancel() {
            TranscribeVoiceActivity target = weakTarget.get();
            if (target == null) return;
            target.denied();
        }
    }
}
