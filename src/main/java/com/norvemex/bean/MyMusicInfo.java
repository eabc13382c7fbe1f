/*
 * Holds one music item's text fields and its download status, and is mapped to the element name
 * MusicInfo for XStream. Each overriding getter and setter reads and writes this class's own
 * public field without calling MusicInfo's version. equals compares thirteen string fields plus
 * music_type, and hashCode mixes the same thirteen. Neither looks at musicId or down_status.
 */
package com.norvemex.bean;

import com.cmsc.cmmusic.common.data.MusicInfo;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("MusicInfo")
public class MyMusicInfo extends MusicInfo implements Serializable{

	/**
	 * down_status starts at STATUS_NOTDOWN and takes no part in equals or hashCode, so changing it
	 * never changes an item's identity in a set or map.
	 */
	public static final int					STATUS_NOTDOWN		= -1;
	public static final int					STATUS_DOWNLOADING	= 0;
	public static final int					STATUS_DOWNLOADED	= 1;
	public static final String				TYPE_QUANQU			= "全曲";
	public static final String				TYPE_ZHENLING		= "振铃";
	public static final String				TYPE_CAILING		= "彩铃";

	/**  下载状态: 未下载 —1，下载中——0，已下载——1  **/
	public int								down_status			= STATUS_NOTDOWN;

	/**
	 * Every value is kept as a string, including count and price, so equality compares text: a
	 * price of "1.0" and one of "1" differ.
	 */
	public String							count;
	public String							crbtValidity;

	public String							price;

	public String							songName;
	public String							singerName;

	public String							singerId;

	public String							ringValidity;

	public String							songValidity;

	public String							albumPicDir;
	public String							crbtListenDir;
	public String							ringListenDir;
	public String							songListenDir;
	public String							lrcDir;

	/**
	 * musicId is ignored by equals, hashCode and toString, so two items that differ only in
	 * musicId compare equal.
	 */
	public String							musicId;

	/**
	 * equals checks music_type but hashCode leaves it out; equal items still get equal hashes, and
	 * items that differ only in type share a hash.
	 */
	public String							music_type;

	@Override
	public int hashCode() {
		// Standard 31-multiplier hash over the thirteen fields in order, where a null field adds
		// 0; with albumPicDir null the first step gives 31 * 1 + 0 = 31, and int overflow wraps.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((albumPicDir == null) ? 0 : albumPicDir.hashCode());
		result = prime * result + ((count == null) ? 0 : count.hashCode());
		result = prime * result
				+ ((crbtListenDir == null) ? 0 : crbtListenDir.hashCode());
		result = prime * result
				+ ((crbtValidity == null) ? 0 : crbtValidity.hashCode());
		result = prime * result + ((lrcDir == null) ? 0 : lrcDir.hashCode());
		result = prime * result + ((price == null) ? 0 : price.hashCode());
		result = prime * result
				+ ((ringListenDir == null) ? 0 : ringListenDir.hashCode());
		result = prime * result
				+ ((ringValidity == null) ? 0 : ringValidity.hashCode());
		result = prime * result
				+ ((singerId == null) ? 0 : singerId.hashCode());
		result = prime * result
				+ ((singerName == null) ? 0 : singerName.hashCode());
		result = prime * result
				+ ((songListenDir == null) ? 0 : songListenDir.hashCode());
		result = prime * result
				+ ((songName == null) ? 0 : songName.hashCode());
		result = prime * result
				+ ((songValidity == null) ? 0 : songValidity.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// The same reference returns true at once; null or a different class returns false before
		// any field is read.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The classes must match exactly, so a MyMusicInfo never equals a subclass instance such
		// as HWFSSongListInfo, even when every field is identical.
		if (getClass() != obj.getClass())
			return false;
		MyMusicInfo other = (MyMusicInfo) obj;
		// A field pair counts as equal when both are null or when equals holds on the non-null
		// one; the first mismatch returns false.
		if (albumPicDir == null) {
			if (other.albumPicDir != null)
				return false;
		} else if (!albumPicDir.equals(other.albumPicDir))
			return false;
		if (count == null) {
			if (other.count != null)
				return false;
		} else if (!count.equals(other.count))
			return false;
		if (crbtListenDir == null) {
			if (other.crbtListenDir != null)
				return false;
		} else if (!crbtListenDir.equals(other.crbtListenDir))
			return false;
		if (crbtValidity == null) {
			if (other.crbtValidity != null)
				return false;
		} else if (!crbtValidity.equals(other.crbtValidity))
			return false;
		if (lrcDir == null) {
			if (other.lrcDir != null)
				return false;
		} else if (!lrcDir.equals(other.lrcDir))
			return false;
		if (price == null) {
			if (other.price != null)
				return false;
		} else if (!price.equals(other.price))
			return false;
		if (ringListenDir == null) {
			if (other.ringListenDir != null)
				return false;
		} else if (!ringListenDir.equals(other.ringListenDir))
			return false;
		if (ringValidity == null) {
			if (other.ringValidity != null)
				return false;
		} else if (!ringValidity.equals(other.ringValidity))
			return false;
		if (singerId == null) {
			if (other.singerId != null)
				return false;
		} else if (!singerId.equals(other.singerId))
			return false;
		if (singerName == null) {
			if (other.singerName != null)
				return false;
		} else if (!singerName.equals(other.singerName))
			return false;
		if (songListenDir == null) {
			if (other.songListenDir != null)
				return false;
		} else if (!songListenDir.equals(other.songListenDir))
			return false;
		if (songName == null) {
			if (other.songName != null)
				return false;
		} else if (!songName.equals(other.songName))
			return false;
		if (songValidity == null) {
			if (other.songValidity != null)
				return false;
		} else if (!songValidity.equals(other.songValidity))
			return false;
		if (music_type == null) {
			if (other.music_type != null)
				return false;
		} else if (!music_type.equals(other.music_type))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Prints only the thirteen hashed fields; musicId, music_type and down_status are left
		// out.
		return "MyMusicInfo [count=" + count + ", crbtValidity=" + crbtValidity
				+ ", price=" + price + ", songName=" + songName
				+ ", singerName=" + singerName + ", singerId=" + singerId
				+ ", ringValidity=" + ringValidity + ", songValidity="
				+ songValidity + ", albumPicDir=" + albumPicDir
				+ ", crbtListenDir=" + crbtListenDir + ", ringListenDir="
				+ ringListenDir + ", songListenDir=" + songListenDir
				+ ", lrcDir=" + lrcDir + "]";
	}

	/**
	 * These overrides send MusicInfo's getters and setters to this class's fields, so callers that
	 * hold the item as a MusicInfo see the values set here.
	 */
	@Override
	public String getCount() {
		return count;
	}

	@Override
	public void setCount(String count) {
		this.count = count;
	}

	@Override
	public String getCrbtValidity() {
		return crbtValidity;
	}

	@Override
	public void setCrbtValidity(String crbtValidity) {
		this.crbtValidity = crbtValidity;
	}

	@Override
	public String getPrice() {
		return price;
	}

	@Override
	public void setPrice(String price) {
		this.price = price;
	}

	@Override
	public String getSongName() {
		return songName;
	}

	@Override
	public void setSongName(String songName) {
		this.songName = songName;
	}

	@Override
	public String getSingerName() {
		return singerName;
	}

	@Override
	public void setSingerName(String singerName) {
		this.singerName = singerName;
	}

	@Override
	public String getSingerId() {
		return singerId;
	}

	@Override
	public void setSingerId(String singerId) {
		this.singerId = singerId;
	}

	@Override
	public String getRingValidity() {
		return ringValidity;
	}

	@Override
	public void setRingValidity(String ringValidity) {
		this.ringValidity = ringValidity;
	}

	@Override
	public String getSongValidity() {
		return songValidity;
	}

	@Override
	public void setSongValidity(String songValidity) {
		this.songValidity = songValidity;
	}

	@Override
	public String getAlbumPicDir() {
		return albumPicDir;
	}

	@Override
	public void setAlbumPicDir(String albumPicDir) {
		this.albumPicDir = albumPicDir;
	}

	@Override
	public String getCrbtListenDir() {
		return crbtListenDir;
	}

	@Override
	public void setCrbtListenDir(String crbtListenDir) {
		this.crbtListenDir = crbtListenDir;
	}

	@Override
	public String getRingListenDir() {
		return ringListenDir;
	}

	@Override
	public void setRingListenDir(String ringListenDir) {
		this.ringListenDir = ringListenDir;
	}

	@Override
	public String getSongListenDir() {
		return songListenDir;
	}

	@Override
	public void setSongListenDir(String songListenDir) {
		this.songListenDir = songListenDir;
	}

	@Override
	public String getLrcDir() {
		return lrcDir;
	}

	@Override
	public void setLrcDir(String lrcDir) {
		this.lrcDir = lrcDir;
	}

	/**
	 * getMusicId and setMusicId use this class's musicId; HWFSSongListInfo overrides both again
	 * with its own private field.
	 */
	@Override
	public String getMusicId() {
		return musicId;
	}

	@Override
	public void setMusicId(String musicId) {
		this.musicId = musicId;
	}

}
