/*
 * Download list: it reads entries from DownXMLUtil's XML store, deletes through the same store,
 * and refreshes the list when a DOWNLOAD_COMPLETE broadcast arrives while the view exists.
 */
package com.velneza.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.norvemex.xmlutil.DownXMLUtil;

/**
 * 我的下载
 * 
 * */
public class DownLoadFragment extends BaseLocalFragment {

	private static final String TAG = "DownLoadFragment";
	private BroadcastReceiver mReciever;
	public String mRingType;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//接收刷新监听
		IntentFilter filter = new IntentFilter("DOWNLOAD_COMPLETE");
		mReciever = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				ringAdapter.notifyDataSetChanged();
			}
		};
		mContext.registerReceiver(mReciever, filter);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mContext.unregisterReceiver(mReciever);
	}
	
	@Override
	protected void initData() {
		DownXMLUtil downXMLUtil = DownXMLUtil.getInstance(mContext);
		downXMLUtil.readFromXML();
		// musicsList refers to the same list object as DownXMLUtil's mList.
		musicsList = downXMLUtil.mList;
	}
	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		// When non-empty, this value is appended to the title, for example "我的下载-" followed by the
		// value.
		mRingType = args.getString("ring_type");
	}

	@Override
	protected String getTitleText() {
		return !TextUtils.isEmpty(mRingType) ? "我的下载-"+mRingType : "我的下载" ; 
	}

	@Override
	protected void deleteData() {
		DownXMLUtil.getInstance(mContext).removeFromXML(musicInfoItem);
	}

}
