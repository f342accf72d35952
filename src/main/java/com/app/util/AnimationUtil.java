/*
 * Lazily created singleton that builds a fresh slide-in animation on each call;
 * getSlideUpAnimation returns the very same kind.
 */
package com.app.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 顶部菜单的出现动画
 */
public class AnimationUtil {

	private static final long DURATION = 300;

	private static AnimationUtil instance;

	public static synchronized AnimationUtil getInstance() {
		if (instance == null) {
			instance = new AnimationUtil();
		}
		return instance;
	}

	/**
	 * 从上方滑入
	 */
	public Animation getShowAnimation() {
		// Y moves from -1.0 of the view's own height to 0 and X stays put, so the view drops in
		// from just above it over 300 ms.
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0);
		animation.setDuration(DURATION);
		return animation;
	}

	public Animation getSlideUpAnimation() {
		return getShowAnimation();
	}
}
