/*
 * Robolectric tests of the chart, search and category screens, each driving a song list through
 * its fragment and reading back the names its rows show. Chart pages are taken from the
 * HomeActivity pager's adapter. scrollToEnd lays the list out and reports an idle scroll, so the
 * fragment's load-more path runs as it would after a real fling. Expected names follow the
 * catalogue the app reads; TOP and MUSIC are the full third and fourth charts.
 */
package com.velneza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velneza.activity.HomeActivity;
import com.velneza.activity.HomeFragment;
import com.velneza.activity.SearchAty;
import com.velneza.activity.TypeListAty;
import com.velneza.activity.TypeListFragment;
import com.velneza.activity.index.BaseNetFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ChartJobsTest extends JobTestBase {
	/**
	 * Song names of the 彩铃榜 page, index 2, in row order.
	 */
	static final List<String> TOP = Arrays.asList("晨光", "阳光下", "夜航", "远方的信", "爱你一千年", "灯火");
	/**
	 * Song names of the 音乐榜 page, index 3, which is also the category grid's fourth chart.
	 */
	static final List<String> MUSIC = Arrays.asList("You Said", "星河", "归途", "白鸽", "爱感动了世界", "纸飞机");

	/**
	 * Asks the pager's adapter for the item at position i and casts it to the fragment type the
	 * chart pages use.
	 */
	static BaseNetFragment page(HomeActivity a, int i) {
		ViewPager p = a.findViewById(R.id.v4_pager);
		return (BaseNetFragment) p.getAdapter().instantiateItem(p, i);
	}

	static ListView list(BaseNetFragment f) {
		return f.getView().findViewById(R.id.lv_hot);
	}

	/** The song names the list's rows show. */
	static List<String> names(ListView l) {
		List<String> out = new ArrayList<>();
		ListAdapter a = l.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			// A new row view is built for each position; rows without a song name view, such as a
			// loading footer, are skipped, so footers never count.
			TextView name = a.getView(i, null, l).findViewById(R.id.item_song_name);
			if (name != null) {
				out.add(name.getText().toString());
			}
		}
		return out;
	}

	static void scrollToEnd(BaseNetFragment f, ListView l) {
		// Robolectric does not scroll on its own; measuring and laying out at 480 by 800 makes the
		// selection set lastVisiblePosition.
		l.setSelection(l.getCount() - 1);
		l.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		l.layout(0, 0, 480, 800);
		// Makes sure the last row really is visible, or the idle callback would not see the end.
		assertEquals(l.getCount() - 1, l.getLastVisiblePosition());
		// Called directly because no real scroll produces the idle state.
		f.onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void tabsSelectTheirChartPages() {
		HomeActivity a = start(HomeActivity.class);
		ViewPager p = a.findViewById(R.id.v4_pager);
		RadioButton hot = a.findViewById(R.id.btn_hot), fresh = a.findViewById(R.id.btn_new);
		int pressed = a.getResources().getColor(R.color.top_menu_pressed);
		// The hot tab starts pressed.
		assertEquals(pressed, hot.getCurrentTextColor());

		fresh.performClick();
		idle();
		// Page 1 is the new chart, and the pressed colour moves with the selection.
		assertEquals(1, p.getCurrentItem());
		assertEquals(pressed, fresh.getCurrentTextColor());
		assertNotEquals(pressed, hot.getCurrentTextColor());

		a.findViewById(R.id.btn_top).performClick();
		// Loads are asynchronous, so waitUntil polls until the page shows exactly TOP.
		waitUntil("彩铃榜 songs", () -> names(list(page(a, 2))).equals(TOP));
		a.findViewById(R.id.btn_music).performClick();
		waitUntil("音乐榜 songs", () -> names(list(page(a, 3))).equals(MUSIC));
		assertEquals(3, p.getCurrentItem());
	}

	@Test
	public void scrollingToTheEndLoadsNextPageThenSaysNoMore() {
		HomeActivity a = start(HomeActivity.class);
		BaseNetFragment f = page(a, 0);
		ListView l = list(f);
		// The first page holds 25 songs, from 阳光下 to 夏夜.
		waitUntil("first page", () -> names(l).size() == 25);
		assertEquals("阳光下", names(l).get(0));
		assertEquals("夏夜", names(l).get(24));

		scrollToEnd(f, l);
		// A click on the row after the 25 songs also asks for more; the chart has 28 songs, so
		// page two adds 3.
		l.performItemClick(l.getAdapter().getView(25, null, l), 25, 25);
		waitUntil("second page", () -> names(l).size() == 28);
		assertEquals("Blue Line", names(l).get(27));

		scrollToEnd(f, l);
		// With all 28 shown, another end-of-list scroll only shows the 无更多数据！ toast and adds
		// nothing.
		waitUntil("end of list toast", () -> ShadowToast.showedToast("无更多数据！"));
		assertEquals(28, names(l).size());
	}

	@Test
	public void chartPagesShowAgainWhenTheHomeViewIsRecreated() {
		// HomeFragment is hosted in a bare FragmentActivity, so its view can be destroyed and
		// rebuilt without HomeActivity.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FragmentManager fm = host.getSupportFragmentManager();
		HomeFragment home = new HomeFragment();
		fm.beginTransaction().add(android.R.id.content, home).commit();
		fm.executePendingTransactions();
		idle();
		// Replacing it and then popping the back stack destroys the fragment's view and creates it
		// again.
		fm.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
		fm.executePendingTransactions();
		fm.popBackStackImmediate();
		idle();
		ViewPager p = home.getView().findViewById(R.id.v4_pager);
		// The rebuilt pager must have its pages attached again: the shown one and one neighbour.
		assertEquals(2, p.getChildCount());
		ListView l = p.getChildAt(0).findViewById(R.id.lv_hot);
		waitUntil("first page", () -> names(l).size() == 25);
	}

	@Test
	public void revisitedChartShowsItsCacheOnceAndLoadsTheNextPage() {
		// The first HomeActivity fills the chart cache with page one.
		ListView first = list(page(start(HomeActivity.class), 0));
		waitUntil("first page", () -> names(first).size() == 25);

		HomeActivity a = start(HomeActivity.class);
		BaseNetFragment f = page(a, 0);
		ListView l = list(f);
		// The second activity shows the cached songs once, not twice, and drops its loading row.
		waitUntil("loading row gone", () -> l.getFooterViewsCount() == 0);
		assertEquals(names(first), names(l));
		scrollToEnd(f, l);
		// Loading goes on from page two: 28 songs ending in Blue Line.
		waitUntil("second page", () -> names(l).size() == 28);
		assertEquals("Blue Line", names(l).get(27));
	}

	@Test
	public void newKeywordAfterScrollingStartsAtItsFirstPage() {
		SearchAty s = start(SearchAty.class);
		BaseNetFragment f = (BaseNetFragment) s.getSupportFragmentManager().findFragmentById(R.id.fragment_search_host);
		EditText input = s.findViewById(R.id.search_input);
		ListView l = s.findViewById(R.id.lv_hot);
		input.setText("爱");
		s.findViewById(R.id.search_button).performClick();
		// 爱 matches 3 songs; scrolling to the end then asks for a further page of them.
		waitUntil("results", () -> names(l).size() == 3);
		scrollToEnd(f, l);
		idle();

		input.setText("林晓雨");
		s.findViewById(R.id.search_button).performClick();
		// A new keyword must start again from its first page; 林晓雨 gives exactly these 4 songs,
		// order not checked.
		waitUntil("new results", () -> names(l).size() == 4);
		assertEquals(new HashSet<>(Arrays.asList("春风里", "晨光", "山谷", "夏夜")), new HashSet<>(names(l)));
	}

	@Test
	public void searchFromChartsListsMatchesAndIgnoresBlankInput() {
		HomeActivity h = start(HomeActivity.class);
		h.findViewById(R.id.btn_search).performClick();
		// The search button on the charts screen opens SearchAty.
		assertEquals(SearchAty.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());

		SearchAty s = start(SearchAty.class);
		EditText input = s.findViewById(R.id.search_input);
		ListView l = s.findViewById(R.id.lv_hot);
		input.setText("唐进");
		s.findViewById(R.id.search_button).performClick();
		waitUntil("results", () -> names(l).size() == 2);
		assertEquals(new HashSet<>(Arrays.asList("You Said", "小船")), new HashSet<>(names(l)));

		input.setText("   ");
		s.findViewById(R.id.search_button).performClick();
		idle();
		// Input of only spaces starts no search, so the previous 2 results stay.
		assertEquals(2, names(l).size());
	}

	@Test
	public void categoryGridOpensChartSongsTitledByType() {
		TypeListAty t = start(TypeListAty.class);
		GridView g = t.findViewById(R.id.lsType);
		TypeListFragment types = (TypeListFragment) t.getSupportFragmentManager().findFragmentById(R.id.content);
		waitUntil("chart grid", () -> g.getAdapter() != null);
		List<String> charts = new ArrayList<>();
		for (int i = 0; i < g.getAdapter().getCount(); i++) {
			charts.addAll(texts(g.getAdapter().getView(i, null, g)));
		}
		// One chart name per grid cell, in this order.
		assertEquals(Arrays.asList("金曲榜", "新歌榜", "彩铃榜", "音乐榜"), charts);

		// Position 3 is 音乐榜; its songs open in the same activity, titled with the chart's name.
		g.performItemClick(g.getAdapter().getView(3, null, g), 3, 3);
		idle();
		ListView l = t.findViewById(R.id.lv_hot);
		waitUntil("音乐榜 songs", () -> names(l).equals(MUSIC));
		assertEquals("音乐榜", ((TextView) t.findViewById(R.id.txt_title)).getText().toString());

		// A finished load with null data empties the grid instead of failing.
		types.onLoadFinished(null, null);
		assertEquals(0, g.getAdapter().getCount());
	}
}
