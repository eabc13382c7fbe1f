/*
 * Base for local ring list screens: onCreate installs a shared layout, asks the subclass to fill
 * musicsList through initData, then builds a LocalRingAdapter over that list. Tapping a row plays
 * its song. Each row's expandable actions either open the inherited ring popup or delete the song
 * from the XML store.
 */
package com.velneza.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norvemex.adapter.LocalRingAdapter;
import com.norvemex.bean.MyMusicInfo;
import com.norvemex.xmlutil.DownXMLUtil;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;
import com.velneza.MainActivity;
import com.velneza.R;

import java.util.List;

public abstract class BaseLocalActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, ActionSlideExpandableListView.OnActionClickListener {
	protected ActionSlideExpandableListView listview;
	protected MyMusicInfo musicInfoItem = null;
	protected List<MyMusicInfo> musicsList;
	protected LocalRingAdapter ringAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_mystyle);
		findViewById(R.id.txt_type_return)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// initData must run first because initView hands musicsList to the adapter.
		initData();
		initView();
	}

	protected abstract String getTitleText();

	protected abstract void initData();

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ringAdapter.play(position);
	}

	protected void initView() {
		((TextView) findViewById(R.id.txt_title)).setText(getTitleText());
		listview = (ActionSlideExpandableListView) findViewById(R.id.listView);
		ringAdapter = new LocalRingAdapter(this, musicsList);
		listview.setOnItemClickListener(this);
		listview.setAdapter(ringAdapter);

		listview.setItemActionListener(this, R.id.ring_item_crbt,
				R.id.ring_item_delete);
	}

	@Override
	public void onClick(View itemView, View clickedView, int position) {
		// Kept in the field before the switch so both actions use the same song.
		musicInfoItem = musicsList.get(position);
		switch (clickedView.getId()) {
		case R.id.ring_item_crbt:
			showPopWindow(clickedView, MainActivity.SW,
					musicsList.get(position));
			break;
		case R.id.ring_item_delete:
			DownXMLUtil.getInstance(BaseLocalActivity.this).removeFromXML(
					musicInfoItem);
			// When the deleted song is the one LocalRingAdapter records as playing, playback is
			// paused, isPrepared is cleared and playIndex is reset to -1.
			if (musicInfoItem.getMusicId().equals(
					LocalRingAdapter.PlayInfo)) {
				ringAdapter.pause();
				ringAdapter.isPrepared = false;
				ringAdapter.playIndex = -1;
			}
			ringAdapter.notifyDataSetChanged();
			break;
		}
	}

}
