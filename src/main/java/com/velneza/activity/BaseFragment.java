/*
 * Fragment base that keeps the selected song id across state saves and handles the contacts-picker
 * result by passing the picked contact to CommonBusiness.AfterChooseResult.
 */
package com.velneza.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norvemex.util.CommonBusiness;

public class BaseFragment extends Fragment {
	private String mSelectMusiciInfoID;
	/**
	 * Differs from BaseActivity's 0x1100 code, so picker results meant for a fragment and for its
	 * activity are told apart.
	 */
	private static final int REQUEST_CODE_SELECT_CONTACT = 0x1200;
	private String[] title = new String[] { "订购彩铃", "赠送彩铃", "EEE我的彩铃", "开通彩铃会员" };
	private PopupWindow popupWindow;
	private LinearLayout layout;
	private ListView listView;


	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The id is restored only when saved state exists; on a fresh start it stays null.
		if (savedInstanceState != null) {
			mSelectMusiciInfoID = savedInstanceState.getString("select_music");
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_SELECT_CONTACT:
			if (resultCode == Activity.RESULT_OK) {
				// Handling of the picked contact is passed to CommonBusiness along with the music id
				// that the ring popup recorded.
				CommonBusiness.AfterChooseResult(getActivity(),resultCode,data,CommonBusiness.SELECT_ID);
			}
			break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored with putSerializable; because it is a String, onActivityCreated reads it back
		// with getString.
		outState.putSerializable("select_music",
				mSelectMusiciInfoID);
	}

}
