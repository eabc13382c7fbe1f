/*
 * Album pinned to the home grid, holding its own copies of a catalogue AlbumInfo's id, name and
 * picture path; position gives its place among the grid tiles, and isSelect is a public flag left
 * to callers.
 */
package com.norvemex.bean;

import com.cmsc.cmmusic.common.data.AlbumInfo;

/**
 * 首页收藏的专辑，由 FinalDb 按自身声明的字段保存；position 是它在首页网格中的顺序。
 */
public class MyAlbumInfo extends AlbumInfo {

	private String id;
	private String name;
	private String imgUrl;
	private int position;
	public boolean isSelect;

	public MyAlbumInfo() {
	}

	/**
	 * Copies from the given album; position stays 0 and isSelect false until they are set.
	 */
	public MyAlbumInfo(AlbumInfo albumInfo) {
		this.id = albumInfo.getAlbumId();
		this.name = albumInfo.getName();
		this.imgUrl = albumInfo.getAlbumPicDir();
	}

	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
