/*
 * Routes LoginActivity's need for phone-state, location and storage permissions through the
 * PermissionsDispatcher helpers. needsWithPermissionCheck calls needs() at once when all
 * permissions are granted, shows a rationale when the system says one is due, and otherwise
 * requests them under request code 2. The activity has to forward its permission results to
 * onRequestPermissionsResult, which then calls needs(), neverAskAgain() or denied(). The
 * rationale's PermissionRequest holds the activity weakly, so proceeding or cancelling after the
 * activity is gone does nothing.
 */
package com.app.ui.activity;

import android.content.Context;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class LoginActivityPermissionsDispatcher {

	private static final String[] PERMISSION_NEEDS = new String[]{
			"android.permission.READ_PHONE_STATE",  
			"android.permission.ACCESS_COARSE_LOCATION",			
			"android.permission.ACCESS_FINE_LOCATION",
			"android.permission.WRITE_EXTERNAL_STORAGE",
			"android.permission.READ_EXTERNAL_STORAGE" 
				
	};

	private static final int REQUEST_NEEDS = 2;

	private LoginActivityPermissionsDispatcher() {
	}

	static void needsWithPermissionCheck(LoginActivity target) {
		if (PermissionUtils.hasSelfPermissions((Context) target, PERMISSION_NEEDS)) {
			target.needs();
		} else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
			target.showRationale(new LoginActivityNeedsPermissionRequest(target));
		} else {
			ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
		}
	}

	static void onRequestPermissionsResult(LoginActivity target, int requestCode, int[] grantResults) {
		switch (requestCode) {
		case REQUEST_NEEDS:
			// Every grant result has to be granted; a single denial takes the else branch.
			if (PermissionUtils.verifyPermissions(grantResults)) {
				target.needs();
			} else {
				// When no rationale is due after a denial, the user has chosen not to be asked
				// again.
				if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
					target.neverAskAgain();
				} else {
					// Permission is denied. Never ask again is not checked.
					target.denied();
				}
			}
			break;
		default:
			break;
		}
	}

	private static final class LoginActivityNeedsPermissionRequest implements PermissionRequest {

		private final WeakReference<LoginActivity> weakTarget;

		private LoginActivityNeedsPermissionRequest(LoginActivity target) {
			this.weakTarget = new WeakReference<>(target);
		}

		@Override
		public void proceed() {
			LoginActivity target = weakTarget.get();
			if (target == null)
				return;
			ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
		}

		@Override
		public void cancel() {
			LoginActivity target = weakTarget.get();
			if (target == null)
				return;
			target.denied();
		}
	}
}
