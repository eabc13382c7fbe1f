/*
 * Scale 1 to 2.5 and alpha 1 to 0 over the given duration, through ScaleAlphaAnimationSet.
 */
package com.velneza.view.animation;

/**
 * 被点击的按钮：放大并淡出
 */
public class ClickAnimationSet extends ScaleAlphaAnimationSet {

	public ClickAnimationSet(long duration) {
		super(1f, 2.5f, 1f, 0f, duration);
	}
}
