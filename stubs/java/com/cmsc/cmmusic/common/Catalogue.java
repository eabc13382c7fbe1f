// Stand-in for the music platform's server-side catalogue: loads stubs/catalogue/catalogue.json
// (system property "cmmusic.catalogue") once, caches it, and hands out fresh copies and result codes.
package com.cmsc.cmmusic.common;

import com.cmsc.cmmusic.common.data.AlbumInfo;
import com.cmsc.cmmusic.common.data.ChartInfo;
import com.cmsc.cmmusic.common.data.MusicInfo;
import com.cmsc.cmmusic.common.data.Result;
import com.cmsc.cmmusic.common.data.ToneInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Catalogue {
	static final String OK = "000000", OK_MSG = "成功";
	static final String NOT_FOUND = "300001";
	static final String NO_MORE = "300002", NO_MORE_MSG = "无更多数据";

	private static Catalogue cached;

	final Map<String, MusicInfo> songs = new LinkedHashMap<>();
	final Map<String, String> songAlbum = new LinkedHashMap<>();
	final Map<String, AlbumInfo> albums = new LinkedHashMap<>();
	final Map<String, ChartInfo> charts = new LinkedHashMap<>();
	final Map<String, List<String>> chartSongs = new LinkedHashMap<>();
	final List<String> toneIds = new ArrayList<>();
	String defaultTone;

	static synchronized Catalogue get() {
		if (cached == null) {
			File file = new File(System.getProperty("cmmusic.catalogue", "stubs/catalogue/catalogue.json")).getAbsoluteFile();
			try {
				cached = new Catalogue(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)), file.getParentFile());
			} catch (Exception e) {
				throw new IllegalStateException("cannot read the music catalogue " + file + ": " + e, e);
			}
		}
		return cached;
	}

	/** Drops the cache; the next get() reads the file again. */
	static synchronized void reload() { cached = null; }

	private Catalogue(JSONObject root, File dir) throws JSONException {
		JSONObject def = root.optJSONObject("defaults");
		if (def == null) def = new JSONObject();
		JSONArray a = root.getJSONArray("albums");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			AlbumInfo al = new AlbumInfo();
			al.setAlbumId(o.getString("id"));
			al.setName(str(o, null, "name"));
			al.setSingerName(str(o, null, "singer"));
			al.setAlbumPicDir(url(dir, str(o, null, "pic")));
			albums.put(al.getAlbumId(), al);
		}
		a = root.getJSONArray("songs");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			MusicInfo m = new MusicInfo();
			m.setMusicId(o.getString("id"));
			m.setSongName(str(o, def, "name"));
			m.setSingerName(str(o, def, "singer"));
			m.setSingerId(str(o, def, "singerId"));
			m.setCount(str(o, def, "count"));
			m.setPrice(str(o, def, "price"));
			m.setCrbtValidity(str(o, def, "crbtValidity"));
			m.setRingValidity(str(o, def, "ringValidity"));
			m.setSongValidity(str(o, def, "songValidity"));
			m.setCrbtListenDir(url(dir, str(o, def, "crbt")));
			m.setRingListenDir(url(dir, str(o, def, "ring")));
			m.setSongListenDir(url(dir, str(o, def, "song")));
			m.setLrcDir(url(dir, str(o, def, "lrc")));
			String album = str(o, null, "album");
			if (album != null && albums.containsKey(album)) {
				songAlbum.put(m.getMusicId(), album);
				m.setAlbumPicDir(albums.get(album).getAlbumPicDir());
			}
			songs.put(m.getMusicId(), m);
		}
		a = root.getJSONArray("charts");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			ChartInfo c = new ChartInfo();
			c.setChartCode(o.getString("code"));
			c.setChartName(o.getString("name"));
			charts.put(c.getChartCode(), c);
			chartSongs.put(c.getChartCode(), ids(o.getJSONArray("songs")));
		}
		JSONArray t = root.optJSONArray("tones");
		if (t != null) toneIds.addAll(ids(t));
		defaultTone = str(root, null, "defaultTone");
	}

	private List<String> ids(JSONArray a) throws JSONException {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < a.length(); i++)
			if (songs.containsKey(a.getString(i))) out.add(a.getString(i));
		return out;
	}

	private static String str(JSONObject o, JSONObject def, String key) {
		if (o.has(key) && !o.isNull(key)) return o.optString(key);
		return def != null && def.has(key) && !def.isNull(key) ? def.optString(key) : null;
	}

	private static String url(File dir, String rel) {
		return rel == null || rel.isEmpty() ? null : new File(dir, rel).toURI().toString();
	}

	/** A fresh copy of a song, or null when the id is unknown. */
	MusicInfo song(String id) {
		MusicInfo s = id == null ? null : songs.get(id);
		if (s == null) return null;
		MusicInfo m = new MusicInfo();
		m.setMusicId(s.getMusicId());
		m.setSongName(s.getSongName());
		m.setSingerName(s.getSingerName());
		m.setSingerId(s.getSingerId());
		m.setCount(s.getCount());
		m.setPrice(s.getPrice());
		m.setCrbtValidity(s.getCrbtValidity());
		m.setRingValidity(s.getRingValidity());
		m.setSongValidity(s.getSongValidity());
		m.setAlbumPicDir(s.getAlbumPicDir());
		m.setCrbtListenDir(s.getCrbtListenDir());
		m.setRingListenDir(s.getRingListenDir());
		m.setSongListenDir(s.getSongListenDir());
		m.setLrcDir(s.getLrcDir());
		return m;
	}

	List<MusicInfo> songs(Iterable<String> ids) {
		List<MusicInfo> out = new ArrayList<>();
		for (String id : ids) out.add(song(id));
		return out;
	}

	AlbumInfo album(String id) {
		AlbumInfo s = albums.get(id), a = new AlbumInfo();
		a.setAlbumId(s.getAlbumId());
		a.setName(s.getName());
		a.setSingerName(s.getSingerName());
		a.setAlbumPicDir(s.getAlbumPicDir());
		return a;
	}

	/** The song as a CRBT tone: the tone id is the song id. */
	ToneInfo tone(String id) {
		MusicInfo m = songs.get(id);
		ToneInfo t = new ToneInfo();
		t.setToneID(m.getMusicId());
		t.setToneName(m.getSongName());
		t.setSingerName(m.getSingerName());
		t.setPrice(m.getPrice());
		t.setTonePreListenAddress(m.getCrbtListenDir());
		return t;
	}

	static <R extends Result> R answer(R r, String code, String msg) {
		r.setResCode(code);
		r.setResMsg(msg);
		return r;
	}

	/** Page pageNum (from 1) of numberPerPage items; empty past the end. */
	static <T> List<T> page(List<T> all, int pageNum, int numberPerPage) {
		long from = (Math.max(pageNum, 1) - 1L) * numberPerPage;
		if (numberPerPage <= 0 || from >= all.size()) return new ArrayList<>();
		return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + numberPerPage)));
	}

	/** "000000" for a page with items, "300002" (no more data) for an empty one. */
	static <R extends Result> R paged(R r, List<?> page) {
		return page.isEmpty() ? answer(r, NO_MORE, NO_MORE_MSG) : answer(r, OK, OK_MSG);
	}
}
