/*
 * Base for activities that offer a ring popup on a song with four actions: order, gift, open ring
 * management, or start membership. showPopWindow records the song id in mSelectMusiciInfoID and
 * shows the list beside the tapped view. Choosing gift opens a dialog whose confirm button
 * launches the contacts picker, and onActivityResult then gifts the recorded song to the picked
 * number. The id is saved and restored with the instance state, so it survives the activity being
 * recreated while the picker is open. The membership choice runs CheckUser, which looks up the
 * user's level in the background before acting.
 */
package com.velneza.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.cmsc.cmmusic.common.UserManagerInterface;
import com.cmsc.cmmusic.common.data.GetUserInfoRsp;
import com.cmsc.cmmusic.common.data.MusicInfo;
import com.norvemex.util.CommonBusiness;
import com.velneza.R;
import com.velneza.activity.index.RingManage;

public abstract class BaseActivity extends FragmentActivity {
	private String mSelectMusiciInfoID;
	public static final int REQUEST_CODE_SELECT_CONTACT = 0x1100;
	/**
	 * Row labels in the order the item-click switch expects: position 0 orders, 1 gifts, 2 opens
	 * ring management, 3 checks membership.
	 */
	private String[] title = new String[] { "订购彩铃", "赠送彩铃", "我的彩铃", "开通彩铃会员" };
	private PopupWindow popupWindow;
	private LinearLayout layout;
	private ListView listView;

	public void showPopWindow(View v, int sw,
			final MusicInfo musicInfoItem) {
		mSelectMusiciInfoID = musicInfoItem.getMusicId();
		layout = (LinearLayout) LayoutInflater.from(BaseActivity.this).inflate(
				R.layout.pop_ring, null);
		listView = (ListView) layout.findViewById(R.id.lv_ring);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.ring_text,
				R.id.tv_ring_text, title));
		popupWindow = new PopupWindow(BaseActivity.this);
		// With a background set and outside touch enabled, tapping outside the popup dismisses it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The popup is a third of sw wide and 240 pixels tall.
		popupWindow.setWidth(sw / 3);
		popupWindow.setHeight(240);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		int[] location = new int[2];
		v.getLocationInWindow(location);
		// Shifts the popup left by its own width so its right edge meets the anchor's left edge;
		// with sw 720 and the anchor at x 600, the popup is 240 wide and starts at x 360.
		location[0] = location[0] - (sw / 3);
		popupWindow.showAtLocation(v, Gravity.LEFT | Gravity.TOP, location[0],
				location[1]);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				switch (position) {
				case 0:
					CommonBusiness.OrderRing(BaseActivity.this, musicInfoItem);
					break;
				case 1:
					final Dialog dialog = new Dialog(BaseActivity.this,
							R.style.MyDialog);
					dialog.setContentView(R.layout.give_choose_dialog);
					dialog.findViewById(R.id.btnCancel).setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// This button gifts the recorded song without supplying a
									// phone number.
									CommonBusiness.GiveRing(BaseActivity.this,mSelectMusiciInfoID);
									dialog.dismiss();
								}
							});
					// 点击选择本地联系人
					dialog.findViewById(R.id.btnConfirm).setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent contactIntent = new Intent(
											Intent.ACTION_PICK,
											ContactsContract.Contacts.CONTENT_URI);
									startActivityForResult(contactIntent,
											REQUEST_CODE_SELECT_CONTACT);
								}
							});
					dialog.show();
					break;
				case 2:
					Intent intent = new Intent(BaseActivity.this,
							RingManage.class);
					startActivity(intent);
					break;
				case 3:
					new CheckUser().execute();
					break;
				default:
					break;
				}
				// Every choice closes the popup; the field is cleared and rebuilt on the next
				// showPopWindow call.
				popupWindow.dismiss();
				popupWindow = null;
			}
		});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_SELECT_CONTACT:
			if (resultCode == RESULT_OK) {
				Uri contactData = data.getData();
				// The picked contact's cursor is moved to its first row before CommonBusiness
				// reads the phone number from it.
				Cursor c = managedQuery(contactData, null, null, null, null);
				c.moveToFirst();
				final String phoneNum = CommonBusiness.getContactPhone(this, c);
				CommonBusiness.GiveRing(BaseActivity.this,mSelectMusiciInfoID,phoneNum);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The id was written with putSerializable but is a String, so getString reads it back.
		mSelectMusiciInfoID=savedInstanceState.getString("select_music");
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("select_music",
				mSelectMusiciInfoID);
	}

	private class CheckUser extends AsyncTask<Void, Void, GetUserInfoRsp> {

		private ProgressDialog mPd;

		@Override
		protected GetUserInfoRsp doInBackground(Void... voids) {
			System.out.println("doInBackground##############");
			return UserManagerInterface.getUserInfo(BaseActivity.this);
		}

		@Override
		protected void onPostExecute(GetUserInfoRsp rsp) {
			System.out.println("onPostExecute##############判断特会");
			// The progress dialog created in onPreExecute is closed before the result is acted on.
			mPd.dismiss();
			// A member level of "3" is treated as already top tier. Any other level, or no user
			// info, starts the membership flow.
			if (rsp != null && rsp.getUserInfo() != null && rsp.getUserInfo().getMemLevel().equals("3")) {
				Toast.makeText(BaseActivity.this, "您已经是特级会员了!", Toast.LENGTH_LONG)
						.show();
			} else {
				CommonBusiness.DredgeRing(BaseActivity.this);
			}
		}

		@Override
		protected void onPreExecute() {
			System.out.println("onPreExecute##############");
			super.onPreExecute();
			mPd = new ProgressDialog(BaseActivity.this);
			mPd.setMessage("正在获取信息,请稍后...");
			mPd.show();
		}
	}

}
