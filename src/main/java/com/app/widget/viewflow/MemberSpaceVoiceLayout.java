/*
 * An ImageView that hides itself at construction; showVoice shows it, starts an animated drawable
 * and makes a click start a video call, but only when isVoiceEnabled passes for the given user.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.UserBase;
import com.app.ui.YYBaseActivity;
import com.app.util.VideoChatSponsor;
import com.app.widget.dialog.WriteLetterDialog;

public class MemberSpaceVoiceLayout extends ImageView {
	public MemberSpaceVoiceLayout(Context context) {
		super(context);
		this.hide();
	}

	public MemberSpaceVoiceLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.hide();
	}

	private void hide() {
		this.setVisibility(View.GONE);
	}

	/**
	 * Returns true only when the application page size is 1, the user is non-null and
	 * WriteLetterDialog's cached flag is 1; every other case returns false.
	 */
	public static boolean isVoiceEnabled(UserBase userBase) {
		if (YYApplication.getInstance().getPageSize() == 1) {
			if (userBase != null) {
				if (WriteLetterDialog.getCachedFlag() == 1) {
					return true;
				}
			}
		}
		return false;
	}

	public void showVoice(final UserBase userBase, final YYBaseActivity activity) {
		// The view is hidden first, so a rebind that fails the check hides it again.
		this.setVisibility(View.GONE);
		if (isVoiceEnabled(userBase)) {
			this.setVisibility(View.VISIBLE);
			Drawable drawable = this.getDrawable();
			// Any animation already on the view is stopped before its drawable is replaced.
			if (drawable != null && drawable instanceof AnimationDrawable) {
				((AnimationDrawable) drawable).stop();
			}
			final AnimationDrawable animDrawable = (AnimationDrawable) this.getResources().getDrawable(
					R.drawable.member_space_voice_anim);
			this.setImageDrawable(animDrawable);
			// start is posted to the view's message queue so that it runs after the new drawable
			// is set, not during this call.
			post(new Runnable() {
				@Override
				public void run() {
					animDrawable.start();
				}
			});
			this.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					VideoChatSponsor.sponsorVideoCall("dfkj04", 15, userBase,
							activity);
				}
			});

		}

	}
}
