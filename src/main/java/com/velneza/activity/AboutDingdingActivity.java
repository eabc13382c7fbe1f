/*
 * Shows a fixed-title about screen from the act_aboutdingding layout; its only behavior is the
 * return control, which finishes the activity.
 */
package com.velneza.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneza.R;

public class AboutDingdingActivity extends Activity {
	private RelativeLayout rLayoutAbout_dingding;
	private RelativeLayout rLayoutSoft_version;

	TextView titleTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_aboutdingding);
		titleTxt = (TextView) findViewById(R.id.txt_title);
		titleTxt.setText("关于蚂蚁音乐");
		// Finishing pops this screen and returns to the activity that started it.
		findViewById(R.id.txt_type_return).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

}
