/*
 * Scale 0 to 1 and alpha 0 to 1 over the given duration, through ScaleAlphaAnimationSet.
 */
package com.velneza.view.animation;

/**
 * 添加按钮重新出现：从无放大到原样并淡入
 */
public class ResetAnimationSet extends ScaleAlphaAnimationSet {

	public ResetAnimationSet(long duration) {
		super(0f, 1f, 0f, 1f, duration);
	}
}
