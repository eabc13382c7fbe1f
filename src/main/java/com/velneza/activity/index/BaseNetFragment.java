/*
 * Shows one chart from the music query service as a paged, expandable list of ringtones, with
 * actions on each row such as collect, share and set. Subclasses supply the layout, the chart
 * index through getType and a cached first list through getList. onActivityCreated wires the list,
 * the footer and the adapter, then starts initData. Loader threads post to mHandler: what 0 for
 * the first load, 1 for a later page and 2 when no more data come, and the handler removes the
 * loading footer. Scrolling to the bottom re-adds the footer and calls getMusicList, which shares
 * pageNum and mChartCode with the first load.
 */
package com.velneza.activity.index;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.cmsc.cmmusic.common.MusicQueryInterface;
import com.cmsc.cmmusic.common.data.ChartListRsp;
import com.cmsc.cmmusic.common.data.MusicInfo;
import com.cmsc.cmmusic.common.data.MusicListRsp;
import com.norvemex.adapter.IndexRingAdapter;
import com.norvemex.bean.MyMusicInfo;
import com.norvemex.util.CommonBusiness;
import com.norvemex.util.share.OnekeyShare;
import com.norvemex.util.share.ShareContentCustomizeCallback;
import com.norvemex.xmlutil.CollectXMLUtil;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;
import com.velneza.MainActivity;
import com.velneza.R;
import com.velneza.activity.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNetFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener, ActionSlideExpandableListView.OnActionClickListener  {
	/**
	 * Index into the chart list returned by getChartInfo. It is set from the "type" argument and
	 * set again by getType.
	 */
	protected int mType;
	/**
	 * Code of the chart at mType. It is filled by initData or getNetMusic, and getNetMusicMore
	 * reuses it for later pages.
	 */
	protected String mChartCode;

	protected IndexRingAdapter mAdapter;
	protected List<MusicInfo> mArrayList;
	protected View mView;
	protected Handler mHandler;

	protected TextView txt_title, txt_return;
	protected LinearLayout mLoadingLayout;
	private ActionSlideExpandableListView mListView;

	/**
	 * Page size for both the chart query and the song queries.
	 */
	protected final int NUMBERPER = 25;
	/**
	 * One-based number of the last page requested. getMusicList raises it before each fetch.
	 */
	protected int pageNum = 1;
	private String mSelectId;
	private MediaPlayer mediaPlayer;

	public BaseNetFragment() {
		 // The no-argument Handler binds to the looper of the thread that builds the fragment, so
		 // list updates posted by the loader threads run there.
		 mHandler = new Handler() {
            @Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 0:
					// The cached path posts an empty list, so this branch only refreshes the
					// adapter from the list that already holds the cached songs. A null song list
					// skips the branch and leaves the footer in place.
					if (msg.obj != null) {
						mArrayList.addAll((List<MusicInfo>) msg.obj);
						mAdapter.setMusics(mArrayList);
						mAdapter.notifyDataSetChanged();
						mListView.removeFooterView(mLoadingLayout);
						doAfterLoading();
					}

					break;

				case 1:
					List<MusicInfo> list = (List<MusicInfo>) msg.obj;
					// Later pages go straight into the adapter, not into mArrayList.
					mAdapter.addMusics(list);
					mAdapter.notifyDataSetChanged();
					mListView.removeFooterView(mLoadingLayout);

					break;
				// Sent when a later page comes back null or with result code "300002".
				case 2:

					Toast.makeText(getActivity(), "无更多数据！", Toast.LENGTH_LONG)
							.show();
					mListView.removeFooterView(mLoadingLayout);
					break;
				}
			}
		};

	}

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		// A missing "type" key yields 0. The shown subclasses overwrite mType in getType anyway.
		if (args != null) {
			mType = args.getInt("type");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initLayout reads getView, so it can only run once onCreateView has returned the view.
		initLayout();
		mArrayList = getList();
		mListView = (ActionSlideExpandableListView) mView
				.findViewById(R.id.lv_hot);
		mListView.setOnItemClickListener(this);
		mListView.setItemActionListener(this,R.id.ring_item_collect,R.id.ring_item_ringdown,R.id.ring_item_set_rintone, R.id.ring_item_crbt,R.id.ring_item_share);
		buildFooterView();  
		mListView.setOnScrollListener(this);  
		// The footer is added before setAdapter, which older ListView versions require. It shows
		// while the first page loads.
		mListView.addFooterView(mLoadingLayout);
		mAdapter = new IndexRingAdapter(getActivity(), mArrayList);
		mListView.setAdapter(mAdapter);
		// getType sets mType and the title before initData's thread reads mType.
		getType();
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initView(inflater, container, savedInstanceState);
	}

	protected abstract View initView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);

	protected abstract int getType();

	protected void initLayout() {
		mView = getView();
		txt_title = (TextView) mView.findViewById(R.id.txt_title);
		txt_return = (TextView) mView.findViewById(R.id.txt_type_return);
		txt_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}

	protected void initData() {
		// Network calls run off the main thread, and their results reach the list only through
		// mHandler. An exception ends the thread without posting a message.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<MusicInfo> list = getList();
					// A non-empty cached list skips the song query. It is mArrayList itself, so
					// nothing is added; later pages follow the cached ones from the same chart.
					if(list != null && list.size()!= 0){
						mChartCode = MusicQueryInterface.getChartInfo(getActivity(), 1, NUMBERPER)
								.getChartInfos().get(mType).getChartCode();
						// Ceiling division: 30 cached songs give (30 + 24) / 25 = 2, and 25 give
						// 1.
						pageNum = (list.size() + NUMBERPER - 1) / NUMBERPER;
						Message msg = mHandler.obtainMessage();
						msg.obj = new ArrayList<MusicInfo>();
						msg.what = 0;
						mHandler.sendMessage(msg);
					}else{
						MusicListRsp musicList = getNetMusic();
						if (musicList != null) {
							Message msg = mHandler.obtainMessage();
							msg.obj = musicList.getMusics();
							msg.what = 0;
							mHandler.sendMessage(msg);
						}
					}
				} catch (Exception e) {
				}
			}
		}).start();
	}

	/**
	 * Queries page pageNum of the chart list, takes the chart at mType and fetches that page of
	 * its songs. It returns null when the chart query does.
	 */
	protected MusicListRsp getNetMusic() {
		MusicListRsp musicList = null;
		ChartListRsp chartInfo = MusicQueryInterface.getChartInfo(
				getActivity(), pageNum, NUMBERPER);
		if (chartInfo == null) {
			musicList = null;
		} else {
			mChartCode = chartInfo.getChartInfos().get(mType).getChartCode();
			musicList = MusicQueryInterface.getMusicsByChartId(getActivity(),
					mChartCode, pageNum, NUMBERPER);
		}
		return musicList;
	}

	protected abstract List<MusicInfo> getList();

	protected void getMusicList() {
		new Thread() {
			public void run() {
				super.run();
				// Raised before the fetch, so the first scroll asks for page 2 after page 1. It is
				// not lowered when the fetch ends paging.
				pageNum++;
				MusicListRsp musicList = getNetMusicMore();
				// A null response or result code "300002" ends paging with message 2.
				if (musicList != null
						&& !musicList.getResCode().equals("300002")) {
					Message msg = mHandler.obtainMessage(1);
					msg.obj = musicList.getMusics();
					mHandler.sendMessage(msg);
				} else {
					mHandler.sendEmptyMessage(2);
				}
			}
		}.start();
	};

	protected MusicListRsp getNetMusicMore() {
		return MusicQueryInterface.getMusicsByChartId(getActivity(), mChartCode,
				pageNum, NUMBERPER);
	}

	/**
	 * Hook for subclasses, run on the handler's thread after the first load.
	 */
	protected void doAfterLoading() {
	}

	/**
	 * Works only once initView has set mView.
	 */
	protected View findViewById(int id) {
		return mView.findViewById(id);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// Fires only when scrolling stops with the last row, the footer when present, in view.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			// Removing the footer first keeps a single copy of it, and selecting the last adapter
			// row scrolls it into view.
			mListView.removeFooterView(mLoadingLayout);
			mListView.addFooterView(mLoadingLayout);
			mListView.setSelection(mListView.getAdapter().getCount() - 1);
			getMusicList();
		}
	}

	/**
	 * Builds a small spinner and a text centred in a row, wraps it in a layout with 20 px vertical
	 * padding and stores the result in mLoadingLayout.
	 */
	private void buildFooterView() {
		LayoutParams WClayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LayoutParams FFlayoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		LinearLayout ll = new LinearLayout(getActivity());
		ll.setOrientation(LinearLayout.HORIZONTAL);

		ProgressBar pro = new ProgressBar(getActivity(), null,
				android.R.attr.progressBarStyleSmall);
		pro.setPadding(0, 0, 15, 0);
		ll.addView(pro, WClayoutParams);
		TextView txt = new TextView(getActivity());
		txt.setText("加载中...");
		txt.setGravity(Gravity.CENTER_VERTICAL);
		ll.addView(txt, FFlayoutParams);
		ll.setGravity(Gravity.CENTER);

		mLoadingLayout = new LinearLayout(getActivity());
		mLoadingLayout.setPadding(0, 20, 0, 20);
		mLoadingLayout.addView(ll, WClayoutParams);
		mLoadingLayout.setGravity(Gravity.CENTER);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Also keeps the tapped item in musicInfoItem. The loading footer's position is past the
		// list and is ignored.
		if (position >= mArrayList.size()) {
			return;
		}
		mAdapter.play(position);
		System.out.println("onItemClick------position = " + position);
		musicInfoItem = mArrayList.get(position);
	}
	
	@Override
    public void onClick(View itemView, View clickedView, int position) {
		// position indexes mArrayList. The clicked view is one of the ids registered with
		// setItemActionListener in onActivityCreated.
		MusicInfo musicInfoItem= mArrayList.get(position);
		mSelectId = musicInfoItem.getMusicId();
		switch (clickedView.getId()) {
		case R.id.ring_item_set_rintone:
			CommonBusiness.showRintoneSetDlg(getActivity(), musicInfoItem);
			break;
		case R.id.ring_item_collect:
		
			collectMusi(position);


			break;
		case R.id.ring_item_ringdown:
			CommonBusiness.queryVibrateRingDownloadUrl(getActivity(), "振铃", musicInfoItem);
			break;
		case R.id.ring_item_crbt:
			CommonBusiness.showPopWindow(getActivity(),
					clickedView, MainActivity.SW, musicInfoItem,
					RingManage.class);
			break;
		case R.id.ring_item_share:
			showShare(musicInfoItem);
			break;
		default:
			break;
		}
    }

	/**
	 * Opens the OnekeyShare dialog with the song name in the text and fixed links. The customize
	 * callback changes nothing, so every platform gets the same parameters.
	 */
	private void showShare(MusicInfo musicInfo) {
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.logo,
				getString(R.string.app_name));
		oks.setTitle(getString(R.string.share));
		oks.setTitleUrl("http://share.example/ringtone");
		oks.setText("分享手机铃声\""+musicInfo.getSongName()+"\"来自飞扬铃音，下载链接:http://share.example/ringtone");
		oks.setUrl("http://share.example/ringtone");
		oks.setComment("分享");
		oks.setSite("飞扬铃音");
		oks.setSiteUrl("http://share.example/ringtone");
		oks.setVenueName("Southeast in China");
		oks.setSilent(false);
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			}
		});
		oks.show(getActivity());
	
	}

	MusicInfo musicInfoItem = null;
	/**
	 * Converts the row's MusicInfo into a MyMusicInfo and writes it through CollectXMLUtil, with a
	 * toast on success or on failure.
	 */
	private void collectMusi(int position) {
		if (mArrayList != null && mArrayList.size() >= position) {
			
			MusicInfo musicInfo =mArrayList.get(position);
			
			MyMusicInfo myMusicInfo = new MyMusicInfo();
			CommonBusiness.changeInfo(musicInfo, myMusicInfo);
			CollectXMLUtil util = CollectXMLUtil.getInstance(getActivity());
			if (util.write2XML(myMusicInfo)) {
				Toast.makeText(getActivity(), "成功添加到我的铃声中", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(getActivity(), "添加到我的铃声中失败！", Toast.LENGTH_SHORT).show();
			}
			
			
		} else
			Toast.makeText(getActivity(), "MusicInfo的值为空！", Toast.LENGTH_SHORT)
					.show();

	}

	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

}
