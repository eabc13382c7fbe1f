/*
 * Base of the click, not-click and reset sets: one scale and one alpha animation sharing a
 * duration and an interpolator, with the same factor on both axes.
 */
package com.velneza.view.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * 以自身中心缩放并改变透明度的动画集合，结束后保持最后状态
 */
class ScaleAlphaAnimationSet extends AnimationSet {

	ScaleAlphaAnimationSet(float fromScale, float toScale, float fromAlpha, float toAlpha, long duration) {
		// true makes both children share one interpolator.
		super(true);
		// A pivot at 0.5 of the view's own size on each axis is its centre, so it grows and
		// shrinks in place.
		addAnimation(new ScaleAnimation(fromScale, toScale, fromScale, toScale, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f));
		addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
		setDuration(duration);
		setFillAfter(true);
	}
}
