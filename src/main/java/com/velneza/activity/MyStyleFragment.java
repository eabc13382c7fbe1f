/*
 * Feeds BaseLocalFragment the favourites kept by the CollectXMLUtil singleton. initData points
 * musicsList at the util's own mList object, and deleteData removes musicInfoItem through the same
 * util.
 */
package com.velneza.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvemex.xmlutil.CollectXMLUtil;
import com.velneza.R;

public class MyStyleFragment extends BaseLocalFragment {
	private static final String TAG = "MyStyleFragment";

	@Override
	protected void initData() {
		CollectXMLUtil util = CollectXMLUtil.getInstance(mContext);
		// A reference assignment, so this fragment and the util share one list object.
		musicsList = util.mList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_mystyle, container, false);
	}

	@Override
	protected String getTitleText() {
		return "我的收藏";
	}

	@Override
	protected void deleteData() {
		// 获得收藏的Util删除选中的数据
		CollectXMLUtil.getInstance(mContext).removeFromXML(musicInfoItem);
	}
}
