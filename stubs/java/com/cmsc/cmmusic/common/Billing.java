// Stand-in for the music platform's billing service: there is none here, so every charge answers
// unpaid unless test code (same package, or reflection) sets the package-private switch "paid".
package com.cmsc.cmmusic.common;

import android.os.Handler;
import android.os.Looper;

import com.cmsc.cmmusic.common.data.MusicInfo;
import com.cmsc.cmmusic.common.data.OrderResult;
import com.cmsc.cmmusic.common.data.Result;

final class Billing {
	static final String UNPAID = "999001", UNPAID_MSG = "计费服务不可用，未订购";

	/** Whether charges succeed. No public setter on purpose. */
	static volatile boolean paid;

	private Billing() {}

	/** "000000" with okMsg when paid, otherwise the unpaid answer. */
	static <R extends Result> R charge(R r, String okMsg) {
		return paid ? Catalogue.answer(r, Catalogue.OK, okMsg) : Catalogue.answer(r, UNPAID, UNPAID_MSG);
	}

	/** A paid download: downUrl is the song's ring listen address. */
	static OrderResult download(String musicId) {
		OrderResult r = new OrderResult();
		if (!paid) return Catalogue.answer(r, UNPAID, UNPAID_MSG);
		MusicInfo m = Catalogue.get().song(musicId);
		if (m == null) return Catalogue.answer(r, Catalogue.NOT_FOUND, "歌曲不存在");
		r.setDownUrl(m.getRingListenDir());
		return Catalogue.answer(r, Catalogue.OK, "获取下载地址成功");
	}

	/** Delivers the result on the main thread (the app shows Toasts from callbacks). */
	static <T> void deliver(final CMMusicCallback<T> callback, final T result) {
		if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.operationResult(result));
	}
}
