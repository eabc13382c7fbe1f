// Local stand-in for the music platform SDK's AlbumListRsp (a result carrying a page of AlbumInfo).
package com.cmsc.cmmusic.common.data;

import java.util.ArrayList;
import java.util.List;

public class AlbumListRsp extends Result {
	private List<AlbumInfo> albumInfos = new ArrayList<>();

	/** Never null. */
	public List<AlbumInfo> getAlbumInfos() { return albumInfos; }
	public void setAlbumInfos(List<AlbumInfo> albumInfos) { this.albumInfos = albumInfos == null ? new ArrayList<>() : albumInfos; }
}
