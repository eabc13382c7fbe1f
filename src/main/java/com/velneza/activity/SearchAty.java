/*
 * Opens the act_search layout with no further setup; the layout supplies the search UI.
 */
package com.velneza.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.velneza.R;

public class SearchAty extends FragmentActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_search);
	}
}
