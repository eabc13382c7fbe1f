// Local stand-in for the music platform SDK's album bean (the app's MyAlbumInfo extends it).
package com.cmsc.cmmusic.common.data;

public class AlbumInfo {
	private String albumId;
	private String name;
	private String singerName;
	private String albumPicDir;

	public AlbumInfo() {}

	public String getAlbumId() { return albumId; }
	public void setAlbumId(String albumId) { this.albumId = albumId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getSingerName() { return singerName; }
	public void setSingerName(String singerName) { this.singerName = singerName; }
	public String getAlbumPicDir() { return albumPicDir; }
	public void setAlbumPicDir(String albumPicDir) { this.albumPicDir = albumPicDir; }
}
