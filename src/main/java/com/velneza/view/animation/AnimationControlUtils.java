/*
 * Starts a fly animation on each InOutImageButton child of a container. Each animation moves from
 * or to the offset that cancels the button's left and bottom margins while fading in or out. Later
 * children take longer, so the buttons fan out one after another.
 */
package com.velneza.view.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import com.velneza.view.InOutImageButton;

/**
 * 让容器中的 InOutImageButton 从左下角的添加按钮处飞出（IN）或飞回（OUT）。
 */
public class AnimationControlUtils {

	public static void startAnimations(ViewGroup wrapper, AbstractInOutAnimationSet.Direction direction) {
		for (int i = 0; i < wrapper.getChildCount(); i++) {
			View child = wrapper.getChildAt(i);
			if (child instanceof InOutImageButton) {
				// i counts every child, not only buttons: children 0, 1 and 2 take 300, 350 and
				// 400 ms.
				child.startAnimation(new InOutAnimation(direction, child, 300L + 50L * i));
			}
		}
	}

	private static class InOutAnimation extends AbstractInOutAnimationSet {

		InOutAnimation(Direction direction, View view, long duration) {
			super(direction);
			// The cast requires every animated button to have margin layout params.
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			// Left by the left margin and down by the bottom margin is where the button would sit
			// with both margins at zero; margins of 100 and 60 give an offset of (-100, 60).
			float dx = -lp.leftMargin;
			float dy = lp.bottomMargin;
			boolean in = direction == Direction.IN;
			addAnimation(in ? new TranslateAnimation(dx, 0, dy, 0) : new TranslateAnimation(0, dx, 0, dy));
			addAnimation(in ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f));
			// Tension 2 makes the buttons pass their end point and settle back.
			setInterpolator(new OvershootInterpolator(2.0F));
			setDuration(duration);
			// Keeps the end state, so an OUT button stays faded until InOutImageButton sets it
			// GONE.
			setFillAfter(true);
		}
	}
}
