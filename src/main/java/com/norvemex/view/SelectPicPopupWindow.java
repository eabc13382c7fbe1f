/*
 * Full-width popup built from popup_package. Its two package buttons report to the caller's
 * listener, which tells them apart by view id (btn_take_photo, btn_pick_photo), and the cancel
 * button closes it. Showing it is left to the caller.
 */
package com.norvemex.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velneza.R;

/**
 * 底部弹出的会员服务窗口：两个包月包按钮交给调用者的监听，取消按钮关闭窗口。
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		// Inflated without a parent, so the root's layout size from XML is dropped; width and
		// height are set below instead.
		View menuView = LayoutInflater.from(context).inflate(R.layout.popup_package, null);
		menuView.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(menuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable, with a background drawable set, so a touch outside the
		// window or the back key dismisses it; the background is black at half alpha.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0x80000000));
	}
}
