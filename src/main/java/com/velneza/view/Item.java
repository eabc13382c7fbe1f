/*
 * Holds one grid entry: an id, a label, an image resource, an optional background resource and
 * album, and a callback run by OnClick(); the two-album constructors set the callback, while the
 * three-argument one leaves album and callback null.
 */
package com.velneza.view;

import com.norvemex.bean.MyAlbumInfo;

public class Item {

	private long id;
	private String name;
	private int drawable;
	/**
	 * Stays 0 unless the six-argument constructor sets it.
	 */
	private int bg;
	private MyAlbumInfo album;

	// 单击事件接口
	public interface OnClick {
		public void onClick();
	}

	public OnClick mOnClick;

	/**
	 * The int id is widened to long on assignment.
	 */
	public Item(int id, String name, int drawable) {
		this.id = id;
		this.name = name;
		this.drawable = drawable;
	}

	public Item(MyAlbumInfo album, long id, String name, int drawable, int bg,
			OnClick onClickListener) {
		this.album = album;
		this.id = id;
		this.name = name;
		this.drawable = drawable;
		this.bg = bg;
		this.mOnClick = onClickListener;
	}

	public Item(MyAlbumInfo album, long id, String name, int drawable,
			OnClick onClickListener) {
		this.album = album;
		this.id = id;
		this.name = name;
		this.drawable = drawable;
		this.mOnClick = onClickListener;
	}

	public MyAlbumInfo getAlbum() {
		return album;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getDrawable() {
		return drawable;
	}

	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}

	public int getBg() {
		return bg;
	}

	/**
	 * 实现单击事件
	 */
	public void OnClick() {
		// Forwards to whatever callback the constructor stored.
		mOnClick.onClick();
	}
}
