/*
 * Plain RelativeLayout subclass with no behaviour of its own; AnimationControlUtils walks its
 * children.
 */
package com.velneza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 装着 InOutImageButton 的容器，按钮从左下角的添加按钮处飞入飞出。
 */
public class InOutRelativeLayout extends RelativeLayout {

	public InOutRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
