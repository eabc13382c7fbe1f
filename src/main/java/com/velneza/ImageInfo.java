/*
 * Holds one tile's text, image and background resource ids, plus either a plain click callback or
 * an album callback; doClick dispatches to whichever one is set.
 */
package com.velneza;

import com.norvemex.bean.MyAlbumInfo;

public class ImageInfo {

	public int imageId, bgId;
	public String imageMsg;

	public MyAlbumInfo albumInfo;

	public MyAlbumInfo getAlbumInfo() {
		return this.albumInfo;
	}

	public ImageInfo(String imageMsg, int imageId, int bgId) {
		this.imageMsg = imageMsg;
		this.imageId = imageId;
		this.bgId = bgId;
	}

	public ImageInfo(String imageMsg, int imageId, int bgId, OnImageClick onClick) {
		this.imageId = imageId;
		this.imageMsg = imageMsg;
		this.bgId = bgId;
		this.onClick = onClick;
	}

	public OnImageClick onClick;

	/**
	 * The album must be non-null, because its name is copied into imageMsg here.
	 */
	public ImageInfo(MyAlbumInfo album, int imageId, int bgId, OnAlbumClick onALbumClick) {
		this.imageId = imageId;
		this.imageMsg = album.getName();
		this.bgId = bgId;
		this.albumInfo = album;
		this.onALbumClick = onALbumClick;
	}

	public OnAlbumClick onALbumClick;

	/**
	 * If both callbacks are set, only onClick runs; if neither is set, a click does nothing.
	 */
	public void doClick() {
		if (onClick != null) {
			onClick.onClick();
		} else if (onALbumClick != null) {
			onALbumClick.onClick(this.albumInfo);
		}
	}

	public interface OnImageClick {
		void onClick();
	}

	public interface OnAlbumClick {
		void onClick(MyAlbumInfo albumInfo);
	}

}
