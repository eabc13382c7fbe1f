// Local stand-in for the music platform SDK's MusicListRsp (a result carrying a page of MusicInfo).
package com.cmsc.cmmusic.common.data;

import java.util.ArrayList;
import java.util.List;

public class MusicListRsp extends Result {
	private List<MusicInfo> musics = new ArrayList<>();

	/** Never null. */
	public List<MusicInfo> getMusics() { return musics; }
	public void setMusics(List<MusicInfo> musics) { this.musics = musics == null ? new ArrayList<>() : musics; }
}
