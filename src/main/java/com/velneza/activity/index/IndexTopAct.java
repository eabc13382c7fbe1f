/*
 * Supplies its chart index, its title and the shared act_index_hot layout. Loading, paging and row
 * actions all come from BaseNetFragment.
 */
package com.velneza.activity.index;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cmsc.cmmusic.common.data.MusicInfo;
import com.norvemex.cache.GlobalCache;
import com.velneza.R;

import java.util.List;

/**
 * Chart index 2, with the cached list from getGTopList.
 */
public class IndexTopAct extends BaseNetFragment {

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.act_index_hot, null);
		return mView;
	}

	@Override
	protected int getType() {
		// Called from onActivityCreated after initLayout, so txt_title exists, and before initData
		// reads mType.
		mType = 2;
		txt_title.setText("彩铃榜");
		return mType;
	}

	@Override
	protected List<MusicInfo> getList() {
		return GlobalCache.getInstance().getGTopList();
	}

}
