/*
 * Opens the act_local layout and does nothing else; all content comes from that layout.
 */
package com.velneza.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.velneza.R;

/**
 * 收藏
 */
public class MyStyleAty extends FragmentActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_local);
	}
}
