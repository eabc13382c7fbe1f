/*
 * Gives a BaseNetFragment one of four cached ranking lists, chosen by mType, and sets the host
 * activity's title to match.
 */
package com.velneza.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cmsc.cmmusic.common.data.MusicInfo;
import com.norvemex.cache.GlobalCache;
import com.velneza.R;
import com.velneza.activity.index.BaseNetFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类 排行榜Aty
 * */
public class CategoryTypeAct extends BaseNetFragment {

	@Override
	protected int getType() {
		String title = null;
		// The host activity must be a TypeListAty or the cast below throws; an mType outside 0–3
		// leaves the title null.
		switch (mType) {
		case 0: //金曲榜
			title = "金曲榜";
			break;
		case 1: //新歌榜
			title = "新歌榜";
			break;
		case 2: //彩铃榜
			title = "彩铃榜";
			break;
		case 3: //音乐榜
			title = "音乐榜";
			break;	
		}
		((TypeListAty)getActivity()).setTitle(title);
		return mType;
	}

	@Override
	protected List<MusicInfo> getList() {
		ArrayList<MusicInfo> musicInfos;
		// Example: mType 2 gives the title 彩铃榜 and GlobalCache's getGTopList; any value outside
		// 0–3 yields a new empty list.
		switch (mType) {
		case 0:
			musicInfos = GlobalCache.getInstance().getGHotList();
			break;
		case 1:
			musicInfos = GlobalCache.getInstance().getGNewList();
			break;
		case 2:
			musicInfos = GlobalCache.getInstance().getGTopList();
			break;
		case 3:
			musicInfos = GlobalCache.getInstance().getGMusicList();
			break;
		default:
			musicInfos = new ArrayList<MusicInfo>();
			break;
		}
		return musicInfos;
	}

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Also kept in the inherited mView field as well as returned.
		mView = inflater.inflate(R.layout.act_category_type, null);
		return mView;
	}
	

}
