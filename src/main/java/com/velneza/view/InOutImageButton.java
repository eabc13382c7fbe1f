/*
 * Button that follows the fly animations AnimationControlUtils starts: it becomes visible when an
 * IN set starts and gone when an OUT set ends, and ignores other animations. The animation is
 * looked up at start and kept, so the end callback tests the same one.
 */
package com.velneza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ImageButton;

import com.velneza.view.animation.AbstractInOutAnimationSet;

/**
 * 首页添加按钮弹出的按钮：飞入开始时显示，飞出结束时隐藏。
 */
public class InOutImageButton extends ImageButton {

	/**
	 * Set at each start and null until the first animation.
	 */
	private Animation mAnimation;

	public InOutImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAnimationStart() {
		super.onAnimationStart();
		mAnimation = getAnimation();
		if (mAnimation instanceof AbstractInOutAnimationSet
				&& ((AbstractInOutAnimationSet) mAnimation).direction == AbstractInOutAnimationSet.Direction.IN) {
			// Shown at the start rather than the end, so the button is on screen while it flies
			// in.
			setVisibility(VISIBLE);
		}
	}

	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		if (mAnimation instanceof AbstractInOutAnimationSet
				&& ((AbstractInOutAnimationSet) mAnimation).direction == AbstractInOutAnimationSet.Direction.OUT) {
			// Hidden only after the fly-out, since fill-after alone would leave the button faded
			// but still present.
			setVisibility(GONE);
		}
	}
}
