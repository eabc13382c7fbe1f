/*
 * Animation set tagged with a fixed fly direction, which InOutImageButton reads to show or hide
 * itself.
 */
package com.velneza.view.animation;

import android.view.animation.AnimationSet;

/**
 * 飞入（IN）或飞出（OUT）的动画集合
 */
public abstract class AbstractInOutAnimationSet extends AnimationSet {

	public enum Direction {
		IN, OUT
	}

	public final Direction direction;

	public AbstractInOutAnimationSet(Direction direction) {
		// true makes the children share the set's interpolator.
		super(true);
		this.direction = direction;
	}
}
