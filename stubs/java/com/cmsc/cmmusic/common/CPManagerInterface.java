// Stand-in for the music platform SDK's monthly-package (CP) billing calls; answers through Billing.
package com.cmsc.cmmusic.common;

import android.content.Context;

import com.cmsc.cmmusic.common.data.OrderResult;
import com.cmsc.cmmusic.common.data.QueryResult;
import com.cmsc.cmmusic.common.data.Result;

public final class CPManagerInterface {
	private CPManagerInterface() {}

	public static void openCPMonth(Context ctx, String serviceId, String ignored, CMMusicCallback<OrderResult> callback) {
		Billing.deliver(callback, Billing.charge(new OrderResult(), "订购成功"));
	}

	public static Result cancelCPMonth(Context ctx, String serviceId) {
		return Billing.charge(new Result(), "退订成功");
	}

	public static QueryResult queryCPMonth(Context ctx, String serviceId) {
		return Billing.charge(new QueryResult(), "已订购");
	}

	public static void queryCPVibrateRingDownloadUrl(Context ctx, String serviceId, String musicId, String type, CMMusicCallback<OrderResult> callback) {
		Billing.deliver(callback, Billing.download(musicId));
	}

	public static void queryCPVibrateRingTimeDownloadUrl(Context ctx, String musicId, CMMusicCallback<OrderResult> callback) {
		Billing.deliver(callback, Billing.download(musicId));
	}
}
