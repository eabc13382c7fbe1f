/*
 * Exercises each action on a row of the first chart page of HomeActivity. The @Before step starts
 * the screen, takes the page-0 fragment from the pager and waits until its 25 songs are listed.
 * Tests then press buttons on freshly built rows. Robolectric only records services the app
 * starts, so download tests run the queued DownLoadService with runService. They then detect
 * completion by the saved file, the record status and a DOWNLOAD_COMPLETE broadcast.
 */
package com.velneza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cmsc.cmmusic.common.data.MusicInfo;
import com.norvemex.adapter.BasePlayAdapter;
import com.norvemex.adapter.IndexRingAdapter;
import com.norvemex.bean.MyMusicInfo;
import com.norvemex.service.DownLoadService;
import com.norvemex.util.CommonBusiness;
import com.norvemex.xmlutil.CollectXMLUtil;
import com.norvemex.xmlutil.DownXMLUtil;
import com.velneza.activity.HomeActivity;
import com.velneza.activity.index.RingManage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SongRowJobsTest extends JobTestBase {
	static final String UNPAID = "计费服务不可用，未订购";
	HomeActivity a;
	Application app;
	ListView l;
	IndexRingAdapter adapter;

	@Before
	public void openChart() throws Exception {
		a = start(HomeActivity.class);
		app = a.getApplication();
		ViewPager p = a.findViewById(R.id.v4_pager);
		// instantiateItem returns the fragment the pager holds for page 0. Its mAdapter is read
		// reflectively so previewRecovers can pause it.
		Fragment chart = (Fragment) p.getAdapter().instantiateItem(p, 0);
		l = chart.getView().findViewById(R.id.lv_hot);
		adapter = field(chart, "mAdapter");
		// The chart loads in the background; 25 rows means the first page has arrived.
		waitUntil("chart songs", () -> l.getAdapter().getCount() == 25);
	}


	View row(int i) {
		return l.getAdapter().getView(i, null, l);
	}

	void tap(int row, int action) {
		row(row).findViewById(action).performClick();
	}

	/**
	 * Scans every broadcast the app has sent; one DOWNLOAD_COMPLETE is enough.
	 */
	boolean downloadCompleted() {
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if ("DOWNLOAD_COMPLETE".equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Creates the service and delivers one start command with start id 1, carrying the intent the
	 * app queued.
	 */
	static void runService(Intent intent) {
		Robolectric.buildService(DownLoadService.class, intent).create().startCommand(0, 1);
	}

	static File downloaded(String name) {
		return new File(Environment.getExternalStorageDirectory(), "MusicDownloadAnt/" + name);
	}

	/**
	 * The first tap plays and shows the pause icon. The second tap pauses and swaps the icons
	 * back.
	 */
	@Test
	public void tappingRowPlaysThenPauses() {
		l.performItemClick(row(0), 0, 0);
		waitUntil("playing", () -> BasePlayAdapter.player.isPlaying());
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.ringitem_pause).getVisibility());

		l.performItemClick(row(0), 0, 0);
		idle();
		assertFalse(BasePlayAdapter.player.isPlaying());
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.ringitem_play).getVisibility());
		assertEquals(View.INVISIBLE, row(0).findViewById(R.id.ringitem_pause).getVisibility());

		previewRecovers(l, () -> BasePlayAdapter.player, adapter::pause);
	}

	/**
	 * A second collect of the same song toasts "该数据已存在", then the failure toast, and leaves one
	 * record.
	 */
	@Test
	public void collectingTheSameSongTwiceSaysItExists() {
		tap(0, R.id.ring_item_collect);
		assertEquals("成功添加到我的铃声中", ShadowToast.getTextOfLatestToast());
		tap(0, R.id.ring_item_collect);
		assertTrue(ShadowToast.showedToast("该数据已存在"));
		assertEquals("添加到我的铃声中失败！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, CollectXMLUtil.getInstance(a).mList.size());
	}

	@Test
	public void ringDownloadIsRefusedUnpaidAndDownloadsWhenPaid() throws Exception {
		// Unpaid, the download is refused and no service is started.
		tap(0, R.id.ring_item_ringdown);
		waitUntil("unpaid toast", () -> ShadowToast.showedToast(UNPAID));
		assertNull(shadowOf(app).getNextStartedService());

		setPaid(true);
		tap(0, R.id.ring_item_ringdown);
		waitUntil("download toast", () -> ShadowToast.showedToast("开始下载歌曲"));
		// The download record is saved before the service runs; the wait needs both its status and
		// the broadcast.
		MyMusicInfo record = (MyMusicInfo) DownXMLUtil.getInstance(a).mList.get(0);
		assertEquals("阳光下", record.getSongName());
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(DownLoadService.class.getName(), service.getComponent().getClassName());
		runService(service);
		waitUntil("download done", () -> record.down_status == MyMusicInfo.STATUS_DOWNLOADED && downloadCompleted());
		assertTrue(downloaded("ring1.mp3").exists());

		// Item 1 of the ring download popup saves the second song as a "振铃" record.
		CommonBusiness.showRintoneDownPopup(a, l, 480, (MusicInfo) l.getAdapter().getItem(1));
		ListView menu = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_ring);
		menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
		assertEquals("振铃", ((MyMusicInfo) DownXMLUtil.getInstance(a).mList.get(1)).music_type);
	}

	@Test
	public void setRingtoneDownloadsThenSetsNotificationAndCallTones() {
		tap(0, R.id.ring_item_set_rintone);
		ShadowDialog.getLatestDialog().findViewById(R.id.tvNotification).performClick();
		Intent service = shadowOf(app).getNextStartedService();
		// The notification choice sends set_rintone 2. After the download, only notification_sound
		// is set and ringtone stays null.
		assertEquals(2, service.getIntExtra("set_rintone", -1));
		runService(service);
		waitUntil("notification sound", () -> downloaded("ring1.mp3").exists() && downloadCompleted()
				&& Settings.System.getString(a.getContentResolver(), "notification_sound") != null);
		assertTrue(ShadowToast.showedToast("设置通知铃声成功"));
		assertNull(Settings.System.getString(a.getContentResolver(), "ringtone"));

		// The call tone choice on row 2 downloads ring2.mp3 and then sets ringtone.
		tap(2, R.id.ring_item_set_rintone);
		ShadowDialog.getLatestDialog().findViewById(R.id.tvComing).performClick();
		runService(shadowOf(app).getNextStartedService());
		waitUntil("call ringtone", () -> downloaded("ring2.mp3").exists()
				&& Settings.System.getString(a.getContentResolver(), "ringtone") != null);
	}

	@Test
	public void crbtPopupOrdersUnpaidAndOpensMyTones() {
		tap(0, R.id.ring_item_crbt);
		ListView menu = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_ring);
		List<String> items = new ArrayList<>();
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			items.add(menu.getAdapter().getItem(i).toString());
		}
		// The crbt popup lists four entries. Entry 0 opens an order dialog with its price, and
		// confirming it while unpaid gives the toast.
		assertEquals(Arrays.asList("订购彩铃", "赠送彩铃", "我的彩铃", "开通彩铃会员"), items);
		menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
		Dialog order = ShadowDialog.getLatestDialog();
		assertEquals("资费：¥ 2元/首", ((TextView) order.findViewById(R.id.tvPrice)).getText().toString());
		order.findViewById(R.id.btnConfirm).performClick();
		waitUntil("unpaid toast", () -> ShadowToast.showedToast(UNPAID));

		tap(0, R.id.ring_item_crbt);
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		menu = popup.getContentView().findViewById(R.id.lv_ring);
		menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 2);
		assertEquals(RingManage.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// An empty price hides the crbt button. Passing that row as convertView for row 1 shows
		// the button again, so getView resets visibility on reused rows.
		adapter.musics.get(0).setPrice("");
		View unpriced = row(0);
		assertEquals(View.GONE, unpriced.findViewById(R.id.ring_item_crbt).getVisibility());
		View priced = adapter.getView(1, unpriced, l);
		assertEquals(View.VISIBLE, priced.findViewById(R.id.ring_item_crbt).getVisibility());
		assertEquals(View.VISIBLE, priced.findViewById(R.id.ring_item_ringdown).getVisibility());
	}

	@Test
	public void shareStartsChooserWithTheSongName() {
		// Sharing wraps a send intent in a chooser, and the shared text includes the song name.
		tap(0, R.id.ring_item_share);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("阳光下"));
	}
}
