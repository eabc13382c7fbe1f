/*
 * Robolectric tests of the home screen run by MainActivity: the fixed and pinned-album tiles of
 * the paged drag-and-drop grid, the fly-in add buttons, the client download, the album choosing
 * screen, and the exit and about screens. Helpers turn a cell index into grid coordinates, two
 * columns by four rows per page. They send real touch events through the window, so taps,
 * long-press drags and swipes take the path a finger would. Pinned albums are read back from
 * FinalDb by position, and main keeps the controller so a test can pause, resume or recreate the
 * same activity.
 */
package com.velneza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;

import com.cmsc.cmmusic.common.data.MusicInfo;
import com.norvemex.bean.MyAlbumInfo;
import com.velneza.activity.AboutDingdingActivity;
import com.velneza.activity.AlbumChooseAty;
import com.velneza.activity.DownloadAty;
import com.velneza.activity.HomeActivity;
import com.velneza.activity.MusicListAty;
import com.velneza.activity.SearchAty;
import com.velneza.activity.TypeListAty;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class HomeJobsTest extends JobTestBase {
	/**
	 * Texts of the six fixed tiles, first on page one; pinned album tiles follow from index 6.
	 */
	private static final List<String> FIXED = Arrays.asList("排行榜", "搜索", "分类查看", "咪咕客户端", "会员服务", "我的下载");
	private ActivityController<MainActivity> main;

	private MainActivity home() {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		// Waits until a dialog has been shown and has closed again, which is the sign-in step,
		// before the grid is used.
		waitUntil("sign-in", () -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
		return main.get();
	}

	private PagedDragDropGrid grid() {
		return main.get().findViewById(R.id.vPager);
	}

	private List<String> tiles() {
		return texts(grid());
	}

	private List<String> albumTiles() {
		List<String> t = tiles();
		assertEquals(FIXED.get(0), t.get(0));
		// Skips the six fixed tiles.
		return t.subList(6, t.size());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A touch at (x, y) on the grid, sent through the whole window as a finger would. */
	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		int[] at = new int[2];
		grid().getLocationInWindow(at);
		// Grid coordinates are shifted by the grid's position in the window and sent to the decor
		// view, so the grid gets them through normal dispatch.
		main.get().getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x + at[0], y + at[1], 0));
	}

	private float cx(int i) {
		// Two columns, even i on the left and odd i on the right, each at its centre: i 7 gives
		// 0.75 of the width.
		return (i % 2 + 0.5f) * grid().getWidth() / 2;
	}

	private float cy(int i) {
		// Four rows and eight cells per page: i 7 is row 3 at 0.875 of the height, and i 8 lands
		// where i 0 does, on the next page.
		return (i / 2 % 4 + 0.5f) * grid().getHeight() / 4;
	}

	private void tap(int i) {
		touch(MotionEvent.ACTION_DOWN, cx(i), cy(i));
		touch(MotionEvent.ACTION_UP, cx(i), cy(i));
	}

	/** Long press on cell i of the shown page, then drag to (x, y) and lift. */
	private void drag(int i, float x, float y) {
		touch(MotionEvent.ACTION_DOWN, cx(i), cy(i));
		// Idling the main looper for one second lets the long-press timeout fire, so drag mode
		// starts before the move.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		touch(MotionEvent.ACTION_MOVE, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private void swipeLeft() {
		float w = grid().getWidth(), y = cy(2);
		// Moves right to left across the row of cell 2, from 90 to 10 percent of the width.
		touch(MotionEvent.ACTION_DOWN, w * 0.9f, y);
		touch(MotionEvent.ACTION_MOVE, w * 0.5f, y);
		touch(MotionEvent.ACTION_MOVE, w * 0.1f, y);
		touch(MotionEvent.ACTION_UP, w * 0.1f, y);
	}

	private ListView albumList(Intent intent) {
		ListView lv = Robolectric.buildActivity(AlbumChooseAty.class, intent).setup().get().findViewById(R.id.lvAlbum);
		// Waits for the three albums, then lays the list out at 480 by 800 so getChildAt returns
		// the rows.
		waitUntil("albums", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 800);
		return lv;
	}

	private static String check(ListView lv, int row) {
		// Clicking the checkbox pins or unpins the row's album; the row's first text is the album
		// name.
		lv.getChildAt(row).findViewById(R.id.cb).performClick();
		return texts(lv.getChildAt(row)).get(0);
	}

	/** Pins the albums of the given rows through the album screen and comes back home. */
	private List<String> pin(int... rows) {
		ListView lv = albumList(new Intent(main.get(), AlbumChooseAty.class));
		List<String> names = new ArrayList<String>();
		for (int r : rows) {
			names.add(check(lv, r));
		}
		// Pausing and resuming makes the home screen reload the pinned albums into the grid.
		main.pause().resume();
		return names;
	}

	private List<String> pinned() {
		List<String> names = new ArrayList<String>();
		// Ordering by position gives the order the grid shows.
		for (MyAlbumInfo a : FinalDb.create(main.get()).findAll(MyAlbumInfo.class, "position asc")) {
			names.add(a.getName());
		}
		return names;
	}

	/**
	 * Two drawing passes over the window at the current time, as the phone draws it: the add
	 * buttons' view animations start and end only when drawn, and Robolectric neither draws nor
	 * advances the window's drawing time.
	 */
	private static void drawButtons(ViewGroup wrapper) throws Exception {
		Field attachInfo = View.class.getDeclaredField("mAttachInfo");
		attachInfo.setAccessible(true);
		Object window = attachInfo.get(wrapper);
		Field drawingTime = window.getClass().getDeclaredField("mDrawingTime");
		drawingTime.setAccessible(true);
		// The window's drawing time is set to the Robolectric clock, which idleFor advances, so
		// animations drawn now see the elapsed time.
		drawingTime.setLong(window, SystemClock.uptimeMillis());
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		for (int pass = 0; pass < 2; pass++) {
			wrapper.getRootView().draw(canvas);
		}
	}

	private static List<Integer> visibility(ViewGroup wrapper) {
		List<Integer> out = new ArrayList<Integer>();
		for (int i = 0; i < wrapper.getChildCount(); i++) {
			out.add(wrapper.getChildAt(i).getVisibility());
		}
		return out;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void startShowsTilesAndAddControlFliesButtonsInAndOut() throws Exception {
		MainActivity m = home();
		assertEquals("1", text(m, R.id.mynum));
		ViewGroup wrapper = m.findViewById(R.id.buttons_wrapper);
		View control = m.findViewById(R.id.button_control_show_hide);
		control.performClick();
		// Drawing starts the IN animations, and each button shows itself at its start.
		drawButtons(wrapper);
		assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.VISIBLE), visibility(wrapper));
		// Two seconds is past every duration, 300 to 400 ms, so the buttons rest where they are
		// laid out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Set<Integer> tops = new HashSet<Integer>();
		for (int i = 0; i < wrapper.getChildCount(); i++) {
			tops.add(wrapper.getChildAt(i).getTop());
		}
		// Three different tops: each button rests at its own height.
		assertEquals(3, tops.size());
		control.performClick();
		// This draw starts the OUT animations; after two more seconds the next draw ends them, and
		// each button becomes GONE.
		drawButtons(wrapper);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		drawButtons(wrapper);
		assertEquals(Arrays.asList(View.GONE, View.GONE, View.GONE), visibility(wrapper));
		assertEquals(FIXED, tiles());
	}

	@Test
	public void tilesAndSearchButtonOpenTheirScreens() {
		MainActivity m = home();
		// Cells 0, 1, 2 and 5 are the 排行榜, 搜索, 分类查看 and 我的下载 tiles.
		int[] cells = { 0, 1, 2, 5 };
		Class<?>[] screens = { HomeActivity.class, SearchAty.class, TypeListAty.class, DownloadAty.class };
		for (int i = 0; i < cells.length; i++) {
			tap(cells[i]);
			assertEquals(screens[i].getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		}
		m.findViewById(R.id.btn_search2).performClick();
		assertEquals(SearchAty.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void clientTileAndButtonDownloadClientThroughDownloadManager() {
		MainActivity m = home();
		tap(3);
		assertEquals("开始下载并安装咪咕客户端", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		m.findViewById(R.id.btn_vip2).performClick();
		assertEquals("开始下载并安装咪咕客户端", ShadowToast.getTextOfLatestToast());
		Cursor c = ((DownloadManager) m.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
		// One DownloadManager request per click, so two rows, both for the same client package.
		assertEquals(2, c.getCount());
		while (c.moveToNext()) {
			Uri uri = Uri.parse(c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)));
			assertEquals("https", uri.getScheme());
			assertEquals("127.0.0.1", uri.getHost());
			assertEquals("/app/migu_my_v1.0.apk", uri.getPath());
		}
	}

	@Test
	public void albumPinnedFromAlbumScreenOpensItsSongs() {
		MainActivity m = home();
		m.findViewById(R.id.add).performClick();
		Intent intent = shadowOf(m).getNextStartedActivity();
		assertEquals(AlbumChooseAty.class.getName(), intent.getComponent().getClassName());
		ListView lv = albumList(intent);
		assertEquals(Arrays.asList("阳光下", "城市民谣", "爱你一千年"), texts(lv));
		int row = texts(lv).indexOf("城市民谣");
		// (row + 1) % 3 is another row, wrapping to 0 after 2: it is checked, then 城市民谣 is
		// checked, then the other is unchecked, leaving one album pinned.
		check(lv, (row + 1) % 3);
		check(lv, row);
		check(lv, (row + 1) % 3);
		assertEquals(Arrays.asList("城市民谣"), pinned());
		main.pause().resume();
		// After pause and resume the grid shows the album first after the fixed tiles.
		assertEquals(Arrays.asList("城市民谣"), albumTiles());
		tap(6);
		Intent open = shadowOf(m).getNextStartedActivity();
		assertEquals(MusicListAty.class.getName(), open.getComponent().getClassName());
		// Tapping the album tile passes the album's id and name.
		assertEquals("al03", open.getStringExtra("album_id"));
		assertEquals("城市民谣", open.getStringExtra("album_name"));
		MusicListAty list = Robolectric.buildActivity(MusicListAty.class, open).setup().get();
		ListView songs = list.findViewById(R.id.lv_hot);
		waitUntil("songs", () -> songs.getAdapter().getCount() > songs.getFooterViewsCount());
		// Footer rows are subtracted, leaving the 25 songs.
		assertEquals(25, songs.getAdapter().getCount() - songs.getFooterViewsCount());
		assertEquals("美好生活", ((MusicInfo) songs.getAdapter().getItem(0)).getSongName());
		assertEquals("城市民谣", text(list, R.id.txt_title));
	}

	@Test
	public void gridSwipesDragsToSwapKeptOnPauseAndDeletesPinnedAlbum() {
		MainActivity m = home();
		// Three pinned albums make nine tiles, one more than the eight cells of a page.
		List<String> names = pin(0, 1, 2);
		assertEquals(names, albumTiles());
		swipeLeft();
		assertEquals("2", text(m, R.id.mynum));
		grid().scrollToPage(0);
		assertEquals("1", text(m, R.id.mynum));
		// Dropping the first album on the second swaps them.
		drag(6, cx(7), cy(7));
		List<String> swapped = Arrays.asList(names.get(1), names.get(0), names.get(2));
		assertEquals(swapped, albumTiles());
		main.pause();
		// Pausing writes the new order to FinalDb as positions.
		assertEquals(swapped, pinned());
		main.resume();
		// A drop near the top edge (y 10) deletes the album in cell 7, names.get(0) after the
		// swap, from FinalDb and from the grid.
		drag(7, cx(7), 10);
		assertEquals(Arrays.asList(names.get(1), names.get(2)), pinned());
		assertEquals(pinned(), albumTiles());
		ListView lv = albumList(new Intent());
		for (int r = 0; r < 3; r++) {
			View row = lv.getChildAt(r);
			// Each row's checkbox must match whether its album is still pinned.
			assertEquals(pinned().contains(texts(row).get(0)), ((CheckBox) row.findViewById(R.id.cb)).isChecked());
		}
	}

	@Test
	public void albumScreenAsksTheNextPageAtEachScrollToTheEnd() throws Exception {
		// 45 albums, each with one song, and one chart holding all 45 songs.
		JSONArray albums = new JSONArray(), songs = new JSONArray(), chart = new JSONArray();
		for (int i = 0; i < 45; i++) {
			albums.put(new JSONObject().put("id", "a" + i).put("name", "专辑" + i));
			songs.put(new JSONObject().put("id", "s" + i).put("name", "歌" + i).put("album", "a" + i));
			chart.put("s" + i);
		}
		File file = new File("target/three-pages.json");
		Files.write(file.toPath(), new JSONObject().put("albums", albums).put("songs", songs).put("charts",
				new JSONArray().put(new JSONObject().put("code", "C1").put("name", "金曲榜").put("songs", chart)))
				.toString().getBytes(StandardCharsets.UTF_8));
		Method reload = Class.forName("com.cmsc.cmmusic.common.Catalogue").getDeclaredMethod("reload");
		reload.setAccessible(true);
		System.setProperty("cmmusic.catalogue", file.getPath());
		// Reloaded after the property points at the file, and again in finally once it is cleared,
		// so later tests get the usual catalogue back.
		reload.invoke(null);
		// AsyncTask work runs inline, so each page load finishes as soon as it starts.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		try {
			AlbumChooseAty a = start(AlbumChooseAty.class);
			ListView lv = a.findViewById(R.id.lvAlbum);
			// Pages of 20: 20, then 40, then the last 5 making 45.
			for (int count : new int[] { 20, 40, 45 }) {
				waitUntil(count + " albums", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == count);
				lv.setSelection(count - 1);
				lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
				lv.layout(0, 0, 480, 800);
				a.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
				// The scroll callback adds the loading row at once, so there are count + 1 rows
				// before the next page lands.
				assertEquals("the list changes on the main thread only", count + 1, lv.getAdapter().getCount());
				lv.performItemClick(lv.getAdapter().getView(count, null, lv), count, count);
			}
			assertEquals("专辑44", ((MyAlbumInfo) lv.getAdapter().getItem(44)).getName());
		} finally {
			ShadowPausedAsyncTask.reset();
			System.clearProperty("cmmusic.catalogue");
			reload.invoke(null);
		}
	}

	@Test
	public void albumScreenAndGridRules() {
		home();
		ListView lv = albumList(new Intent());
		// c is pinned, then a; unpinning c and pinning it again puts it after b, so the order is
		// a, b, c.
		String c = check(lv, 2), a = check(lv, 0);
		check(lv, 2);
		String b = check(lv, 1);
		c = check(lv, 2);
		assertEquals(Arrays.asList(a, b, c), pinned());
		// The row click and then the checkbox unpin and re-pin b, so b moves last: a, c, b.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		check(lv, 1);
		assertEquals(Arrays.asList(a, c, b), pinned());
		main.pause().resume();
		List<String> start = tiles();
		// Fixed tile 0 is neither deleted by a drop at the top edge nor moved by a drop at the
		// left edge.
		drag(0, cx(0), 10);
		drag(0, 5, cy(0));
		assertEquals(start, tiles());
		// Dropping the first album on the right edge moves it to the end.
		drag(6, grid().getWidth() - 5, cy(6));
		assertEquals(Arrays.asList(c, b, a), albumTiles());
		grid().scrollToPage(1);
		drag(0, grid().getWidth() - 5, cy(0));
		// On the last page a right-edge drop changes nothing.
		assertEquals(Arrays.asList(c, b, a), albumTiles());
		drag(1, 5, cy(1));
		// A left-edge drop from page two gives c, a, b.
		assertEquals(Arrays.asList(c, a, b), albumTiles());
	}

	@Test
	public void exitButtonAndBackAskToConfirm() {
		MainActivity m = home();
		m.findViewById(R.id.btn_exit).performClick();
		Dialog exit = ShadowDialog.getLatestDialog();
		m.onBackPressed();
		Dialog back = ShadowDialog.getLatestDialog();
		// The exit button and the back key each open their own dialog.
		assertNotSame(exit, back);
		for (Dialog d : Arrays.asList(exit, back)) {
			assertTrue(d.isShowing());
			assertEquals("退出确认", ((TextView) d.findViewById(R.id.dlgTitle)).getText().toString());
			assertEquals("确认退出蚂蚁音乐?", ((TextView) d.findViewById(R.id.tvMsg)).getText().toString());
			d.findViewById(R.id.btnCancel).performClick();
			assertFalse(d.isShowing());
		}
		// Cancel closes each dialog, and the activity keeps running.
		assertFalse(m.isFinishing());
		main.recreate();
		// Recreating the activity brings back the fixed tiles.
		assertEquals(FIXED, tiles());
	}

	@Test
	public void aboutScreenShowsTitleAndReturnCloses() {
		AboutDingdingActivity about = start(AboutDingdingActivity.class);
		assertEquals("关于蚂蚁音乐", text(about, R.id.txt_title));
		about.findViewById(R.id.txt_type_return).performClick();
		// The return button finishes the screen.
		assertTrue(about.isFinishing());
	}
}
