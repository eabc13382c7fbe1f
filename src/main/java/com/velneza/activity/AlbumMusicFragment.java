/*
 * Supplies an album-based music query to BaseNetFragment: the album id comes from the "album_id"
 * argument, and loads fetch NUMBERPER songs of that album at the inherited pageNum.
 */
package com.velneza.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cmsc.cmmusic.common.MusicQueryInterface;
import com.cmsc.cmmusic.common.data.MusicInfo;
import com.cmsc.cmmusic.common.data.MusicListRsp;
import com.velneza.R;
import com.velneza.activity.index.BaseNetFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑歌曲列表Fragment
 * 
 */
public class AlbumMusicFragment extends BaseNetFragment {
	private String mAlbumId;

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		// Read as soon as arguments are set, so the bundle must be non-null and carry the id
		// before any load runs.
		mAlbumId = args.getString("album_id");
	}

	@Override
	protected int getType() {
		return 0;
	}

	@Override
	protected List<MusicInfo> getList() {
		return new ArrayList<MusicInfo>();
	}

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.act_category_type, null);
		return mView;
	}

	@Override
	protected MusicListRsp getNetMusic() {
		return MusicQueryInterface.getMusicsByAlbumId(getActivity(), mAlbumId,
				pageNum, NUMBERPER);
	}

	@Override
	protected MusicListRsp getNetMusicMore() {
		return MusicQueryInterface.getMusicsByAlbumId(getActivity(), mAlbumId,
				pageNum, NUMBERPER);
	}
}
