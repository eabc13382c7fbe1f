/*
 * Shared base for the local ring lists. After the activity is created, it wires the back button to
 * finish the activity, lets the subclass fill musicsList, then builds a LocalRingAdapter over that
 * list and binds it to the expandable list view. Tapping a row plays it. The action buttons in an
 * expanded row show the ringtone dialog, show a popup, set the file as ringtone, or confirm a
 * delete.
 */
package com.velneza.activity;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cmsc.cmmusic.common.data.MusicInfo;
import com.norvemex.adapter.LocalRingAdapter;
import com.norvemex.manage.RintoneManager;
import com.norvemex.util.CommonBusiness;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;
import com.velneza.MainActivity;
import com.velneza.R;
import com.velneza.activity.index.RingManage;

import java.io.File;
import java.util.List;

/**
 * 主要是 我的铃声 我的下载 铃声补采功能
 * */
public abstract class BaseLocalFragment extends BaseFragment implements
	AdapterView.OnItemClickListener, ActionSlideExpandableListView.OnActionClickListener {

	private View mView;
	/**
	 * Must be filled by initData before initView hands it to the adapter; onClick indexes it by
	 * list position.
	 */
	protected List<MusicInfo> musicsList;
	protected LocalRingAdapter ringAdapter;
	protected ActionSlideExpandableListView listview;
	/**
	 * Set on every action click; subclasses' deleteData reads it when the delete confirmation
	 * runs.
	 */
	protected MusicInfo musicInfoItem = null;
	protected Context mContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_mystyle, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mView = getView();
		mContext = getActivity();
		mView.findViewById(R.id.txt_type_return).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		// initData must run first because initView creates the adapter from musicsList, which
		// would otherwise still be null.
		initData();
		initView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			final int position, long id) {
		ringAdapter.play(position);
	}

	protected void initView() {
		((TextView) mView.findViewById(R.id.txt_title)).setText(getTitleText());
		listview = (ActionSlideExpandableListView) mView.findViewById(R.id.listView);
		ringAdapter = new LocalRingAdapter(getActivity(), musicsList);
		listview.setOnItemClickListener(this);
		listview.setAdapter(ringAdapter);
		// These ids are the ones onClick switches on, so a new action button needs adding in both
		// places.
		listview.setItemActionListener(this, R.id.ring_item_crbt,
				R.id.ring_item_set_rintone, R.id.ring_item_delete, R.id.ring_item_share);
	}

	@Override
	public void onClick(View itemView, View clickedView, int position) {
		musicInfoItem = musicsList.get(position);
		switch (clickedView.getId()) {
		case R.id.ring_item_set_rintone:
			// 显示铃声设置窗口
			CommonBusiness.showRintoneSetDlg(getActivity(), musicInfoItem);
			break;
		case R.id.ring_item_crbt:
			CommonBusiness.showPopWindow(getActivity(), clickedView, MainActivity.SW, musicInfoItem,
					RingManage.class);
			break;
		case R.id.ring_item_share:
			// 设置来电铃声: a package download is saved under the song name, a song row's download
			// (DownLoadService) under the last segment of its ring address.
			String path = CommonBusiness.getSongPath(getActivity(), musicInfoItem.getSongName());
			// Example: if the song-name file is missing and the ring address ends in "/x/b.mp3",
			// the path becomes the download directory plus "b.mp3".
			if (!new File(path).exists()) {
				path = CommonBusiness.GetDownloadDir(getActivity()) + File.separator
						+ Uri.parse(musicInfoItem.getRingListenDir()).getLastPathSegment();
			}
			RintoneManager.setMyRingtone(getActivity(), path);
			break;
		case R.id.ring_item_delete:
			final Dialog dialog = new Dialog(getActivity(),R.style.MyDialog);
			dialog.setContentView(R.layout.exit_dialog);
			((TextView)dialog.findViewById(R.id.dlgTitle)).setText("删除确认");
			((TextView)dialog.findViewById(R.id.tvMsg)).setText("确认删除此条数据?");
			dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 此条数据删除后，若正在播放它则停止播放
					deleteData();
					// If the deleted entry's id equals PlayInfo, playback stops and the adapter's
					// index goes to -1 so it no longer points at a removed row.
					if (musicInfoItem.getMusicId().equals(LocalRingAdapter.PlayInfo)) {
						ringAdapter.pause();
						ringAdapter.isPrepared=false;
						ringAdapter.playIndex=-1;
					}
					ringAdapter.notifyDataSetChanged();
					dialog.dismiss();
				}
			});
			dialog.show();
			break;
		}
	}

	/**
	 * 删除操作
	 * */
	protected abstract void deleteData();

	/**
	 * 获取标题名
	 * */
	protected abstract String getTitleText();
	
	/**
	 * Fills musicsList; runs once per onActivityCreated, before the view is built.
	 */
	protected abstract void initData();
}
