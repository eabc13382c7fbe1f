/*
 * Activity that only sets the act_dowload layout as its content when created.
 */
package com.velneza.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.velneza.R;

public class DownloadAty extends FragmentActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_dowload);
	}

}
