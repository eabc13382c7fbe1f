/*
 * Chart category screen: shows TypeListFragment in R.id.content under a title set through
 * setTitle. The back label finishes the activity.
 */
package com.velneza.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.velneza.R;

public class TypeListAty extends FragmentActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_type_list);

		findViewById(R.id.txt_type_return).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		setTitle("分类");

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content, new TypeListFragment()).commit();
	}

	/**
	 * A String argument selects this overload over Activity.setTitle(CharSequence), so the text
	 * goes to the layout's txt_title view, not the window title.
	 */
	public void setTitle(String title) {
		((TextView) findViewById(R.id.txt_title)).setText(title);
	}
}
