/*
 * Hosts the act_home layout and keeps CommonBusiness.SELECT_ID across activity recreation: it is
 * saved under "select_id" in onSaveInstanceState and read back in onCreate, and onActivityResult
 * forwards each result with that id to CommonBusiness.AfterChooseResult.
 */
package com.velneza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.norvemex.util.CommonBusiness;
import com.velneza.R;

public class HomeActivity extends FragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_home);

		if (savedInstanceState != null) {
			// Runs only on recreation; on a first launch SELECT_ID keeps its current static value.
			CommonBusiness.SELECT_ID = savedInstanceState.getString("select_id");
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// 处理选择界面返回的结果
		CommonBusiness.AfterChooseResult(this, resultCode, data,CommonBusiness.SELECT_ID);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		/**
		 * 将记录下的选择结果的唯一ID
		 */
		savedInstanceState.putString("select_id", CommonBusiness.SELECT_ID);
	}

}
