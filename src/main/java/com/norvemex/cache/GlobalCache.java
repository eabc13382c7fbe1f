/*
 * Process-wide holder of five lists: the pinned albums and the hot, new, 彩铃榜 and 音乐榜 songs. Each
 * getter hands out the list itself, so screens fill and read the same object and see each other's
 * changes.
 */
package com.norvemex.cache;

import com.cmsc.cmmusic.common.data.MusicInfo;
import com.norvemex.bean.MyAlbumInfo;

import java.util.ArrayList;

/**
 * 全局内存缓存：专辑列表和最热、最新、彩铃榜、音乐榜的歌曲列表。列表对象本身被各界面直接填充。
 */
public class GlobalCache {

	private static GlobalCache mInstance;

	/**
	 * Final and never replaced, so a reference taken once stays the live cache; refresh it with
	 * clear and add rather than with a new list.
	 */
	private final ArrayList<MyAlbumInfo> gAlbumList = new ArrayList<MyAlbumInfo>();
	private final ArrayList<MusicInfo> gHotList = new ArrayList<MusicInfo>();
	private final ArrayList<MusicInfo> gNewList = new ArrayList<MusicInfo>();
	private final ArrayList<MusicInfo> gTopList = new ArrayList<MusicInfo>();
	private final ArrayList<MusicInfo> gMusicList = new ArrayList<MusicInfo>();

	/**
	 * Synchronized so that two threads calling it first at the same moment cannot build two
	 * instances.
	 */
	public static synchronized GlobalCache getInstance() {
		if (mInstance == null) {
			mInstance = new GlobalCache();
		}
		return mInstance;
	}

	public ArrayList<MyAlbumInfo> getGAlbumList() {
		return gAlbumList;
	}

	public ArrayList<MusicInfo> getGHotList() {
		return gHotList;
	}

	public ArrayList<MusicInfo> getGNewList() {
		return gNewList;
	}

	public ArrayList<MusicInfo> getGTopList() {
		return gTopList;
	}

	public ArrayList<MusicInfo> getGMusicList() {
		return gMusicList;
	}
}
