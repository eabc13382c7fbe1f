/*
 * Shows the tracks of one album. It reads the album id and name from the launching Intent, puts
 * the name in the title bar and hands the id to an AlbumMusicFragment, which is placed in
 * R.id.content. The back label finishes the activity.
 */
package com.velneza.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.velneza.R;

public class MusicListAty extends FragmentActivity {
	private String mAlbumId;
	private String mAlbumName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_music_list);

		TextView txt_return = (TextView) findViewById(R.id.txt_type_return);
		txt_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mAlbumId = getIntent().getStringExtra("album_id");
		mAlbumName = getIntent().getStringExtra("album_name");
		((TextView) findViewById(R.id.txt_title)).setText(mAlbumName);

		AlbumMusicFragment albumMusicFragment = new AlbumMusicFragment();
		Bundle bundle = new Bundle();
		// The id is forwarded under the same "album_id" key it arrived with.
		bundle.putString("album_id", mAlbumId);
		albumMusicFragment.setArguments(bundle);

		getSupportFragmentManager().beginTransaction().replace(R.id.content, albumMusicFragment).commit();
	}
}
