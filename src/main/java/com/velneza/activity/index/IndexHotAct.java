/*
 * Supplies chart index 0, its title and the cached list from getGHotList to BaseNetFragment,
 * inflating the shared act_index_hot layout.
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

public class IndexHotAct extends BaseNetFragment {

	@Override
	protected int getType() {
		// Runs after initLayout, so txt_title has already been found.
		mType = 0;
		txt_title.setText("最热");
		return mType;
	}

	@Override
	protected List<MusicInfo> getList() {
		return GlobalCache.getInstance().getGHotList();
	}

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent. BaseNetFragment looks up its views in this mView.
		mView = inflater.inflate(R.layout.act_index_hot, null);
		return mView;
	}	
}
