// Local stand-in for the music platform SDK's single-song query result (null music info when the id is unknown).
package com.cmsc.cmmusic.common.data;

public class MusicInfoRsp extends Result {
	private MusicInfo musicInfo;

	public MusicInfo getMusicInfo() { return musicInfo; }
	public void setMusicInfo(MusicInfo musicInfo) { this.musicInfo = musicInfo; }
}
