/*
 * This fragment form of the ring-back tone box lists the user's tones in an expandable list, where
 * a row can be played, set as the default, given or deleted through the music SDK. The view is
 * inflated in onCreateView. The list, loading footer and adapter are wired in onActivityCreated,
 * and there loadCrbtBox fills mArrayList and reports to mHandler. Giving has two routes: a plain
 * give, or picking a contact whose phone number onActivityResult then uses. A confirmed delete
 * stores its row in mPosition, and the SDK result, posted to mHandler, removes that row.
 */
package com.velneza.activity.index;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.norvemex.adapter.RingManagerAdapter;
import com.norvemex.util.CommonBusiness;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView.OnActionClickListener;
import com.velneza.R;

import java.util.ArrayList;
import java.util.List;

public class RingManageFragment extends Fragment implements OnItemClickListener, OnActionClickListener,
		CMMusicCallback<Result> {

	protected List<ToneInfo> mArrayList = new ArrayList<>();
	private ActionSlideExpandableListView mListView;
	protected RingManagerAdapter mAdapter;
	protected LinearLayout mLoadingLayout;
	/**
	 * Row index of the pending delete, read by operationResult when the SDK replies; a second
	 * confirm before the reply replaces it.
	 */
	private int mPosition;
	protected TextView txt_title, txt_return;
	private View mView;
	/**
	 * Tone ID of the row last acted on. It must outlive the contact picker so that
	 * onActivityResult gives the right tone.
	 */
	private String mSelectToneID;
	/**
	 * Request code that onActivityResult matches to recognise the contact-picker reply.
	 */
	private static final int REQUEST_CODE_SELECT_CONTACT = 0x1200;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		initLayout(inflater);
		// initLayout builds mView, and onActivityCreated reuses it to find the list.
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mListView = (ActionSlideExpandableListView) mView.findViewById(R.id.lv_hot);
		mListView.setOnItemClickListener(this);
		// Only three actions are wired here; there is no share action.
		mListView.setItemActionListener(this, R.id.ring_item_set_default, R.id.ring_item_give, R.id.ring_item_delete);
		buildFooterView();
		mListView.addFooterView(mLoadingLayout);
		mAdapter = new RingManagerAdapter(getActivity(), mArrayList);
		mListView.setAdapter(mAdapter);
		CommonBusiness.loadCrbtBox(getActivity(), mHandler, mArrayList);
	}

	protected void initLayout(LayoutInflater inflater) {
		mView = inflater.inflate(R.layout.act_index_hot, null);
		mView.findViewById(R.id.title).setVisibility(View.VISIBLE);

		txt_title = ((TextView) mView.findViewById(R.id.txt_title));
		txt_title.setText("我的铃声");
		txt_return = ((TextView) mView.findViewById(R.id.txt_type_return));
		txt_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}

	private void buildFooterView() {
		// 定义展示进度
		LinearLayout.LayoutParams WClayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams FFlayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.HORIZONTAL);
		ProgressBar progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleSmall);
		progressBar.setPadding(0, 0, 15, 0);
		layout.addView(progressBar, WClayoutParams);
		TextView textView = new TextView(getActivity());
		textView.setText("加载中...");
		textView.setGravity(Gravity.CENTER_VERTICAL);
		layout.addView(textView, FFlayoutParams);
		layout.setGravity(Gravity.CENTER);
		mLoadingLayout = new LinearLayout(getActivity());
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
		// It is kept in a field rather than a local because the give dialog and the contact picker
		// use it after this method returns.
		mSelectToneID = mArrayList.get(position).getToneID();
		switch (id) {
		case R.id.ring_item_set_default:
			new SetDefaultTask(mSelectToneID).execute();
			break;
		case R.id.ring_item_give:
			final Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
			dialog.setContentView(R.layout.give_choose_dialog);
			dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The cancel button still gives the tone, through the two-argument GiveRing
					// with no phone number; the confirm button picks the recipient from contacts
					// instead.
					CommonBusiness.GiveRing(getActivity(), mSelectToneID);
					dialog.dismiss();
				}
			});
			dialog.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent contactIntent = new Intent(
							Intent.ACTION_PICK,
							ContactsContract.Contacts.CONTENT_URI
					);
					// The picker is started from the fragment, so the reply reaches this
					// fragment's onActivityResult with REQUEST_CODE_SELECT_CONTACT.
					startActivityForResult(contactIntent, REQUEST_CODE_SELECT_CONTACT);
				}
			});
			dialog.show();
			break;
		case R.id.ring_item_delete:
			final Dialog deleteDialog = new Dialog(getActivity(), R.style.MyDialog);
			deleteDialog.setContentView(R.layout.exit_dialog);
			((TextView) deleteDialog.findViewById(R.id.dlgTitle)).setText("删除确认");
			((TextView) deleteDialog.findViewById(R.id.tvMsg)).setText("确认删除此条数据?");
			deleteDialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					deleteDialog.dismiss();
				}
			});
			deleteDialog.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mPosition = position;
					// deleteCrbt is called here on the UI thread. operationResult still posts to
					// mHandler, so the list changes on the handler's thread however the SDK calls
					// back.
					RingbackManagerInterface.deleteCrbt(getActivity(), mArrayList.get(position).getToneID(),
							RingManageFragment.this);
					deleteDialog.dismiss();
				}
			});
			deleteDialog.show();
			break;
		}
	}

	@Override
	public void operationResult(final Result result) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Only code "000000" removes the row at mPosition; other codes just show the SDK
				// message.
				if (result.getResCode().equals("000000")) {
					// remember the removed tone so playback of it can be stopped
					String toneID = mArrayList.get(mPosition).getToneID();
					mAdapter.isPrepared = false;
					mArrayList.remove(mPosition);
					mAdapter.notifyDataSetChanged();
					// If the deleted tone is the one playing, playback is paused, playIndex is
					// reset to -1 and the expanded row is collapsed.
					if (toneID.equals(RingManagerAdapter.PlayInfo)) {
						mAdapter.pause();
						mAdapter.playIndex = -1;
						mListView.collapse();
					}

				}
				Toast.makeText(getActivity(), result.getResMsg(), Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_CODE_SELECT_CONTACT:
				// A cancelled pick, meaning any result other than RESULT_OK, gives nothing.
				if (resultCode == Activity.RESULT_OK) {
					// 选择联系人成功
					Uri contactData = data.getData();
					// The cursor is moved to its first row before getContactPhone reads it. The
					// number goes to the three-argument GiveRing along with the tone saved in
					// mSelectToneID.
					Cursor c = getActivity().managedQuery(contactData, null, null, null, null);
					c.moveToFirst();
					String phoneNum = CommonBusiness.getContactPhone(getActivity(), c);
					CommonBusiness.GiveRing(getActivity(), mSelectToneID, phoneNum);
				}
				break;
		}
	}

	/**
	 * The handler is bound to the looper of the thread that constructs the fragment, and that
	 * thread receives both the load messages and the runnables posted from operationResult.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Message 0 means mArrayList is filled: the adapter is refreshed, the loading
				// footer is removed and the default tone is fetched so it can be marked.
				mAdapter.setMusics(mArrayList);
				mAdapter.notifyDataSetChanged();
				mListView.removeFooterView(mLoadingLayout);
				new GetDefaultTask().execute();
				break;
			case 1:
				// Message 1 carries the failed CrbtListRsp; its message is shown and the footer
				// stays.
				CrbtListRsp info = (CrbtListRsp) msg.obj;
				Toast.makeText(getActivity(), info.getResMsg(), Toast.LENGTH_LONG).show();
				break;
			}
		}

	};

	/**
	 * Sets the chosen tone as the default on a background thread and shows a progress dialog until
	 * the SDK replies. On success it updates the adapter's current tone and redraws.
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
			mPd = new ProgressDialog(getActivity());
			mPd.setMessage("正在设置，请稍后...");
			mPd.show();
		}

		@Override
		protected Result doInBackground(Void... params) {
			return RingbackManagerInterface.setDefaultCrbt(getActivity(), id);
		}

		@Override
		protected void onPostExecute(Result result) {
			super.onPostExecute(result);
			mPd.dismiss();
			if (result.getResCode().equals("000000")) {
				Toast.makeText(getActivity(), "设置默认铃声成功！", Toast.LENGTH_LONG).show();
				mAdapter.setCurToneId(id);
				mAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(getActivity(), result.getResMsg(), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Marks the first returned tone as the current default; a null reply or an empty list changes
	 * nothing.
	 */
	private class GetDefaultTask extends AsyncTask<Void, Void, CrbtListRsp> {

		@Override
		protected CrbtListRsp doInBackground(Void... params) {
			return RingbackManagerInterface.getDefaultCrbt(getActivity());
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
