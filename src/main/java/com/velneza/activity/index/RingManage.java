/*
 * Shows the user's ring-back tone box as an expandable list in which each row can be played, set
 * as the default, given, deleted or shared through the music SDK. onCreate builds the list with a
 * loading footer and then starts CommonBusiness.loadCrbtBox, which fills mArrayList and reports to
 * mHandler. Message 0 drops the footer and runs GetDefaultTask to mark the current default. A
 * confirmed delete returns through operationResult, which posts back to mHandler and removes the
 * row at mPosition from the list the adapter shows.
 */
package com.velneza.activity.index;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cmsc.cmmusic.common.CMMusicCallback;
import com.cmsc.cmmusic.common.RingbackManagerInterface;
import com.cmsc.cmmusic.common.data.CrbtListRsp;
import com.cmsc.cmmusic.common.data.Result;
import com.cmsc.cmmusic.common.data.ToneInfo;
import com.cmsc.cmmusic.init.InitCmmInterface;
import com.norvemex.adapter.RingManagerAdapter;
import com.norvemex.util.CommonBusiness;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView.OnActionClickListener;
import com.velneza.R;

import java.util.ArrayList;
import java.util.List;

public class RingManage extends Activity implements OnItemClickListener, OnActionClickListener, CMMusicCallback<Result> {

	/**
	 * The adapter shows this same list object, and positions from list clicks index straight into
	 * it.
	 */
	protected List<ToneInfo> mArrayList = new ArrayList<>();
	private ActionSlideExpandableListView mListView;
	protected RingManagerAdapter mAdapter;
	protected LinearLayout mLoadingLayout;
	/**
	 * Row index of the delete that is waiting for its SDK result. It is set on confirm and read in
	 * operationResult, so a second delete confirmed before the first result arrives replaces it.
	 */
	private int mPosition;
	protected TextView txt_title, txt_return;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK is initialised before any of its calls below, such as the box load at the end of
		// onCreate.
		InitCmmInterface.initSDK(this);

		initLayout();
		mListView = (ActionSlideExpandableListView) findViewById(R.id.lv_hot);
		mListView.setOnItemClickListener(this);
		mListView.setItemActionListener(this, R.id.ring_item_set_default, R.id.ring_item_give, R.id.ring_item_delete,
				R.id.ring_item_share);
		// The footer is attached before the adapter is set, so the list shows the loading row
		// while loadCrbtBox runs; handler message 0 removes it.
		buildFooterView();
		mListView.addFooterView(mLoadingLayout);
		mAdapter = new RingManagerAdapter(this, mArrayList);
		mListView.setAdapter(mAdapter);
		// The shared list and the handler are passed in; the result comes back as message 0 (list
		// filled) or message 1 (error response in obj).
		CommonBusiness.loadCrbtBox(this, mHandler, mArrayList);
	}

	protected void initLayout() {
		setContentView(R.layout.act_index_hot);
		findViewById(R.id.title).setVisibility(View.VISIBLE);

		txt_title = ((TextView) findViewById(R.id.txt_title));
		txt_title.setText("铃声管理");
		txt_return = ((TextView) findViewById(R.id.txt_type_return));
		txt_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void buildFooterView() {
		// 定义展示进度
		LinearLayout.LayoutParams WClayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams FFlayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleSmall);
		progressBar.setPadding(0, 0, 15, 0);
		layout.addView(progressBar, WClayoutParams);
		TextView textView = new TextView(this);
		textView.setText("加载中...");
		textView.setGravity(Gravity.CENTER_VERTICAL);
		layout.addView(textView, FFlayoutParams);
		layout.setGravity(Gravity.CENTER);
		mLoadingLayout = new LinearLayout(this);
		mLoadingLayout.setPadding(0, 20, 0, 20);
		mLoadingLayout.addView(layout, WClayoutParams);
		mLoadingLayout.setGravity(Gravity.CENTER);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long rowId) {
		mAdapter.play(position);
	}

	@Override
	public void onClick(View itemView, View clickedView, final int position) {
		int id = clickedView.getId();
		// The tone ID is read first for every action, so position must be a valid index in
		// mArrayList.
		String toneID = mArrayList.get(position).getToneID();
		switch (id) {
		case R.id.ring_item_set_default:
			new SetDefaultTask(toneID).execute();
			break;
		case R.id.ring_item_give:
			CommonBusiness.GiveRing(this, toneID);
			break;
		case R.id.ring_item_delete:
			final Dialog dialog = new Dialog(this, R.style.MyDialog);
			dialog.setContentView(R.layout.exit_dialog);
			((TextView) dialog.findViewById(R.id.dlgTitle)).setText("删除确认");
			((TextView) dialog.findViewById(R.id.tvMsg)).setText("确认删除此条数据?");
			dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mPosition = position;

					// This toast appears as soon as the delete is confirmed, before the SDK
					// replies; operationResult later shows the reply message as well.
					Toast.makeText(RingManage.this, "取消订购的个人彩铃成功", Toast.LENGTH_LONG).show();
					// deleteCrbt runs on a new thread here, so its callback can arrive off the UI
					// thread; this is why operationResult posts to mHandler.
					new Thread() {
						@Override
						public void run() {
							RingbackManagerInterface.deleteCrbt(RingManage.this, toneID, RingManage.this);
						}
					}.start();
					dialog.dismiss();
				}
			});
			dialog.show();
			break;
		case R.id.ring_item_share:
			CommonBusiness.showShare(this, mArrayList.get(position).getToneName(), R.drawable.logo,
					getString(R.string.app_name));
			break;
		}
	}

	@Override
	public void operationResult(final Result result) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Result code "000000" counts as success; any other code leaves the list unchanged
				// and only the message is shown.
				if (result.getResCode().equals("000000")) {
					// remember the removed tone so playback of it can be stopped
					String toneID = mArrayList.get(mPosition).getToneID();
					mAdapter.isPrepared = false;
					mArrayList.remove(mPosition);
					mAdapter.notifyDataSetChanged();
					if (toneID.equals(RingManagerAdapter.PlayInfo)) {
						mAdapter.pause();
						mAdapter.playIndex = -1;
						mListView.collapse();
					}

				}
				Toast.makeText(RingManage.this, result.getResMsg(), Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * The handler is created while the activity is constructed on the main thread, so
	 * handleMessage and the runnables posted from operationResult both run there.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Message 0 means the load is complete. The list is handed to the adapter again
				// before the refresh, and then the default tone is fetched so its row can be
				// marked.
				mAdapter.setMusics(mArrayList);
				mAdapter.notifyDataSetChanged();
				mListView.removeFooterView(mLoadingLayout);
				new GetDefaultTask().execute();
				break;
			case 1:
				// Message 1 carries the failed response and its message is shown; the loading
				// footer stays in place.
				CrbtListRsp info = (CrbtListRsp) msg.obj;
				Toast.makeText(RingManage.this, info.getResMsg(), Toast.LENGTH_LONG).show();
				break;
			}
		}

	};

	/**
	 * Sets one tone as the default off the UI thread and shows a progress dialog while the SDK
	 * call runs.
	 */
	private class SetDefaultTask extends AsyncTask<Void, Void, Result> {

		private ProgressDialog mPd;
		private String id;

		private SetDefaultTask(String id) {
			this.id = id;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mPd = new ProgressDialog(RingManage.this);
			mPd.setMessage("正在设置，请稍后...");
			mPd.show();
		}

		@Override
		protected Result doInBackground(Void... params) {
			return RingbackManagerInterface.setDefaultCrbt(RingManage.this, id);
		}

		@Override
		protected void onPostExecute(Result result) {
			super.onPostExecute(result);
			mPd.dismiss();
			// On success the adapter's current tone becomes this ID, so the redraw marks the new
			// default row.
			if (result.getResCode().equals("000000")) {
				Toast.makeText(RingManage.this, "设置默认铃声成功！", Toast.LENGTH_LONG).show();
				mAdapter.setCurToneId(id);
				mAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(RingManage.this, result.getResMsg(), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Asks the SDK for the current default and marks the first tone in the reply; a null reply or
	 * an empty tone list leaves the adapter unchanged.
	 */
	private class GetDefaultTask extends AsyncTask<Void, Void, CrbtListRsp> {

		@Override
		protected CrbtListRsp doInBackground(Void... params) {
			return RingbackManagerInterface.getDefaultCrbt(RingManage.this);
		}

		@Override
		protected void onPostExecute(CrbtListRsp result) {
			super.onPostExecute(result);
			if (result != null) {
				List<ToneInfo> toneInfos = result.getToneInfos();
				if (toneInfos != null && toneInfos.size() > 0) {
					mAdapter.setCurToneId(toneInfos.get(0).getToneID());
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}

}
