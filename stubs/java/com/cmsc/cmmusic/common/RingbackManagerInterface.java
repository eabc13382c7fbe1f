// Stand-in for the music platform SDK's CRBT (彩铃) calls. The user's tones live in memory
// (static), starting from the catalogue's tone list; orders and gifts are charged through Billing.
package com.cmsc.cmmusic.common;

import android.content.Context;

import com.cmsc.cmmusic.common.data.CrbtListRsp;
import com.cmsc.cmmusic.common.data.OrderResult;
import com.cmsc.cmmusic.common.data.Result;
import com.cmsc.cmmusic.common.data.ToneInfo;

import java.util.ArrayList;
import java.util.List;

public final class RingbackManagerInterface {
	private static List<String> toneIds;
	private static String defaultId;

	private RingbackManagerInterface() {}

	/** For tests: re-reads the catalogue and restarts the user's tones from it. */
	static synchronized void reset() {
		Catalogue.reload();
		toneIds = null;
		defaultId = null;
	}

	private static List<String> tones() {
		if (toneIds == null) {
			toneIds = new ArrayList<>(Catalogue.get().toneIds);
			defaultId = toneIds.contains(Catalogue.get().defaultTone) ? Catalogue.get().defaultTone : null;
		}
		return toneIds;
	}

	public static void orderCrbt(Context ctx, String musicId, CMMusicCallback<OrderResult> callback) {
		OrderResult r = new OrderResult();
		synchronized (RingbackManagerInterface.class) {
			if (!Billing.paid) Billing.charge(r, null);
			else if (musicId == null || !Catalogue.get().songs.containsKey(musicId)) Catalogue.answer(r, Catalogue.NOT_FOUND, "歌曲不存在");
			else {
				if (!tones().contains(musicId)) tones().add(musicId);
				Catalogue.answer(r, Catalogue.OK, "订购彩铃成功");
			}
		}
		Billing.deliver(callback, r);
	}

	public static void giveCrbt(Context ctx, String musicId, String phoneNum, CMMusicCallback<OrderResult> callback) {
		OrderResult r = new OrderResult();
		if (Billing.paid && (musicId == null || !Catalogue.get().songs.containsKey(musicId))) Catalogue.answer(r, Catalogue.NOT_FOUND, "歌曲不存在");
		else Billing.charge(r, "赠送彩铃成功");
		Billing.deliver(callback, r);
	}

	public static void openCrbtMember(Context ctx, CMMusicCallback<OrderResult> callback) {
		Billing.deliver(callback, Billing.charge(new OrderResult(), "开通彩铃会员成功"));
	}

	public static synchronized CrbtListRsp getCrbtBox(Context ctx) {
		List<ToneInfo> list = new ArrayList<>();
		for (String id : tones()) list.add(Catalogue.get().tone(id));
		CrbtListRsp r = new CrbtListRsp();
		r.setToneInfos(list);
		return Catalogue.answer(r, Catalogue.OK, Catalogue.OK_MSG);
	}

	/** A list holding the default tone, or an empty list when there is none. */
	public static synchronized CrbtListRsp getDefaultCrbt(Context ctx) {
		CrbtListRsp r = new CrbtListRsp();
		tones();
		if (defaultId != null) r.getToneInfos().add(Catalogue.get().tone(defaultId));
		return Catalogue.answer(r, Catalogue.OK, defaultId == null ? "未设置默认彩铃" : Catalogue.OK_MSG);
	}

	public static synchronized Result setDefaultCrbt(Context ctx, String toneId) {
		if (!tones().contains(toneId)) return Catalogue.answer(new Result(), Catalogue.NOT_FOUND, "铃音不存在");
		defaultId = toneId;
		return Catalogue.answer(new Result(), Catalogue.OK, "设置默认彩铃成功");
	}

	public static void deleteCrbt(Context ctx, String toneId, CMMusicCallback<Result> callback) {
		Result r = new Result();
		synchronized (RingbackManagerInterface.class) {
			if (!tones().remove(toneId)) Catalogue.answer(r, Catalogue.NOT_FOUND, "铃音不存在");
			else {
				if (toneId.equals(defaultId)) defaultId = null;
				Catalogue.answer(r, Catalogue.OK, "删除成功");
			}
		}
		Billing.deliver(callback, r);
	}
}
