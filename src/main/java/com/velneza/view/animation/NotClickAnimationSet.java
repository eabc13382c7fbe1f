/*
 * Scale 1 to 0 and alpha 1 to 0 over the given duration, through ScaleAlphaAnimationSet.
 */
package com.velneza.view.animation;

/**
 * 未被点击的按钮（和添加按钮）：缩小并淡出
 */
public class NotClickAnimationSet extends ScaleAlphaAnimationSet {

	public NotClickAnimationSet(long duration) {
		super(1f, 0f, 1f, 0f, duration);
	}
}
