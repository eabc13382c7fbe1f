/*
 * Collects a title and text in ShareSDK-style params, lets an optional callback change them, and
 * sends them as a plain-text ACTION_SEND. Setters may be called in any order before show. The
 * params object is shared by the setters and the callback, so whatever the callback leaves there
 * is what the intent carries.
 */
package com.norvemex.util.share;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;

/**
 * 一键分享：show 先让回调修改分享参数，再通过 Android 的分享选择器分享文字。
 * 标题链接、评论、站点和地点在 Android 的分享里没有位置，只被接受。
 */
public class OnekeyShare {

	private final Platform.ShareParams params = new Platform.ShareParams();
	private String chooserTitle = "分享";
	private boolean silent;
	private ShareContentCustomizeCallback callback;

	/**
	 * The icon is ignored; the title only names the chooser.
	 */
	public void setNotification(int icon, String title) {
		chooserTitle = title;
	}

	public void setTitle(String title) {
		params.setTitle(title);
	}

	public void setText(String text) {
		params.setText(text);
	}

	public void setUrl(String url) {
		// Kept in params for the callback to read; the intent itself carries only the title and
		// the text.
		params.setUrl(url);
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setVenueName(String venueName) {
	}

	/**
	 * silent 为 true 时不显示选择器，直接发出分享
	 */
	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		if (callback != null) {
			// Runs before the intent is built, so its edits reach it; the platform passed is a new
			// one named 系统分享 on every call.
			callback.onShare(new Platform("系统分享"), params);
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
		send.putExtra(Intent.EXTRA_TEXT, params.getText());
		// In silent mode no chooser is wrapped around the intent, so the system's own resolution
		// decides where it goes.
		Intent intent = silent ? send : Intent.createChooser(send, chooserTitle);
		// Needed because the context may be a service or the application rather than an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
