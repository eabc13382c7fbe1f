// Stand-in for the music platform SDK's catalogue queries (charts, songs, albums, search),
// answered locally from the catalogue file instead of the platform's server.
package com.cmsc.cmmusic.common;

import android.content.Context;

import com.cmsc.cmmusic.common.data.AlbumInfo;
import com.cmsc.cmmusic.common.data.AlbumListRsp;
import com.cmsc.cmmusic.common.data.ChartInfo;
import com.cmsc.cmmusic.common.data.ChartListRsp;
import com.cmsc.cmmusic.common.data.MusicInfo;
import com.cmsc.cmmusic.common.data.MusicInfoRsp;
import com.cmsc.cmmusic.common.data.MusicListRsp;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class MusicQueryInterface {
	private MusicQueryInterface() {}

	public static ChartListRsp getChartInfo(Context ctx, int pageNum, int numberPerPage) {
		List<ChartInfo> all = new ArrayList<>();
		for (ChartInfo s : Catalogue.get().charts.values()) {
			ChartInfo c = new ChartInfo();
			c.setChartCode(s.getChartCode());
			c.setChartName(s.getChartName());
			all.add(c);
		}
		ChartListRsp r = new ChartListRsp();
		r.setChartInfos(Catalogue.page(all, pageNum, numberPerPage));
		return Catalogue.paged(r, r.getChartInfos());
	}

	public static MusicListRsp getMusicsByChartId(Context ctx, String chartCode, int pageNum, int numberPerPage) {
		List<String> ids = chartCode == null ? null : Catalogue.get().chartSongs.get(chartCode);
		if (ids == null) return Catalogue.answer(new MusicListRsp(), Catalogue.NOT_FOUND, "榜单不存在");
		return songPage(Catalogue.get().songs(ids), pageNum, numberPerPage);
	}

	/** A song matches when its name contains songKey or its singer contains singerKey (case-insensitive; keys may be URL-encoded). */
	public static MusicListRsp getMusicsByKey(Context ctx, String songKey, String singerKey, int pageNum, int numberPerPage) {
		String song = key(songKey), singer = key(singerKey);
		List<String> ids = new ArrayList<>();
		for (MusicInfo m : Catalogue.get().songs.values())
			if (contains(m.getSongName(), song) || contains(m.getSingerName(), singer)) ids.add(m.getMusicId());
		return songPage(Catalogue.get().songs(ids), pageNum, numberPerPage);
	}

	public static MusicListRsp getMusicsByAlbumId(Context ctx, String albumId, int pageNum, int numberPerPage) {
		Catalogue c = Catalogue.get();
		if (albumId == null || !c.albums.containsKey(albumId)) return Catalogue.answer(new MusicListRsp(), Catalogue.NOT_FOUND, "专辑不存在");
		List<String> ids = new ArrayList<>();
		for (String id : c.songAlbum.keySet())
			if (albumId.equals(c.songAlbum.get(id))) ids.add(id);
		return songPage(c.songs(ids), pageNum, numberPerPage);
	}

	public static AlbumListRsp getAlbumsByMusicId(Context ctx, String musicId, int pageNum, int numberPerPage) {
		Catalogue c = Catalogue.get();
		if (musicId == null || !c.songs.containsKey(musicId)) return Catalogue.answer(new AlbumListRsp(), Catalogue.NOT_FOUND, "歌曲不存在");
		List<AlbumInfo> all = new ArrayList<>();
		if (c.songAlbum.containsKey(musicId)) all.add(c.album(c.songAlbum.get(musicId)));
		AlbumListRsp r = new AlbumListRsp();
		r.setAlbumInfos(Catalogue.page(all, pageNum, numberPerPage));
		return Catalogue.paged(r, r.getAlbumInfos());
	}

	public static MusicInfoRsp getMusicInfoByMusicId(Context ctx, String musicId) {
		MusicInfoRsp r = new MusicInfoRsp();
		r.setMusicInfo(Catalogue.get().song(musicId));
		return r.getMusicInfo() == null ? Catalogue.answer(r, Catalogue.NOT_FOUND, "歌曲不存在")
				: Catalogue.answer(r, Catalogue.OK, Catalogue.OK_MSG);
	}

	private static MusicListRsp songPage(List<MusicInfo> all, int pageNum, int numberPerPage) {
		MusicListRsp r = new MusicListRsp();
		r.setMusics(Catalogue.page(all, pageNum, numberPerPage));
		return Catalogue.paged(r, r.getMusics());
	}

	private static String key(String k) {
		if (k == null) return "";
		try {
			k = URLDecoder.decode(k, StandardCharsets.UTF_8.name());
		} catch (Exception e) {
			// not URL-encoded: use as given
		}
		return k.trim().toLowerCase(Locale.ROOT);
	}

	private static boolean contains(String text, String key) {
		return !key.isEmpty() && text != null && text.toLowerCase(Locale.ROOT).contains(key);
	}
}
