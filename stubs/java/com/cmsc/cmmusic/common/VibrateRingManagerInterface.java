// Stand-in for the music platform SDK's paid ringtone download call; answers through Billing.
package com.cmsc.cmmusic.common;

import android.content.Context;

import com.cmsc.cmmusic.common.data.OrderResult;

public final class VibrateRingManagerInterface {
	private VibrateRingManagerInterface() {}

	public static void queryVibrateRingDownloadUrl(Context ctx, String musicId, CMMusicCallback<OrderResult> callback) {
		Billing.deliver(callback, Billing.download(musicId));
	}
}
