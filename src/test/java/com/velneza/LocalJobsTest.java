/*
 * Covers the screens that list songs already on the device: the downloads list, the collected
 * songs list, and the tones list once a row is deleted. Each test first writes its records through
 * CommonBusiness and the XML list helpers. It then calls restart() so the screen it starts reads
 * those records back from the saved files. Row, dialog and service steps reuse the static helpers
 * of PackageJobsTest, which are imported statically, and those of SongRowJobsTest. Audio, toast,
 * dialog and settings results are checked through Robolectric shadows.
 */
package com.velneza;

import static com.velneza.PackageJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cmsc.cmmusic.common.MusicQueryInterface;
import com.cmsc.cmmusic.common.data.MusicInfo;
import com.norvemex.adapter.BasePlayAdapter;
import com.norvemex.bean.MyMusicInfo;
import com.norvemex.service.DownLoadService;
import com.norvemex.util.CommonBusiness;
import com.norvemex.xmlutil.CollectXMLUtil;
import com.norvemex.xmlutil.DownXMLUtil;
import com.velneza.activity.DownloadAty;
import com.velneza.activity.HWFCBoxActivity;
import com.velneza.activity.HYWXBoxActivity;
import com.velneza.activity.MyStyleAty;
import com.velneza.activity.index.RingManage;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class LocalJobsTest extends JobTestBase {
	final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Takes the first two songs of chart C1001, page 1 of 25; the tests below expect them to be
	 * "阳光下" then "春风里", in that order.
	 */
	List<MusicInfo> songs() {
		return MusicQueryInterface.getMusicsByChartId(ctx, "C1001", 1, 25).getMusics().subList(0, 2);
	}

	/**
	 * Measures and lays out the list at an exact 1600 by 1600 so that it builds child rows. It
	 * then collects texts from the root view, so screen titles such as "我的下载" are returned along
	 * with the row texts.
	 */
	static List<String> shown(ListView lv) {
		int spec = View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY);
		lv.measure(spec, spec);
		lv.layout(0, 0, 1600, 1600);
		return texts(lv.getRootView());
	}

	/**
	 * Reads a saved list file from MusicDownloadAnt under external storage, so asserts check what
	 * was written to disk and not only the in-memory list.
	 */
	static String file(String name) throws Exception {
		return Files.readString(new File(Environment.getExternalStorageDirectory(), "MusicDownloadAnt/" + name).toPath());
	}

	/**
	 * Confirms that the delete dialog appears before confirming, then idles so background work and
	 * list updates finish before the caller asserts.
	 */
	static void confirmDelete(ListView lv, int i) {
		row(lv, i).findViewById(R.id.ring_item_delete).performClick();
		assertTrue(dialogShows("删除确认"));
		dialog().findViewById(R.id.btnConfirm).performClick();
		idle();
	}

	static void playFirst(ListView lv) {
		lv.performItemClick(row(lv, 0), 0, 0);
		idle();
	}

	/**
	 * Counts the receivers registered for DOWNLOAD_COMPLETE; the first test compares this count
	 * before and after a screen is destroyed.
	 */
	static int downloadReceivers() {
		return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("DOWNLOAD_COMPLETE")).size();
	}

	/**
	 * Writes two "振铃" download records and resets their status to 0. With that status both rows
	 * show "下载中", which the first test counts.
	 */
	DownloadAty downloads() throws Exception {
		for (MusicInfo m : songs()) {
			CommonBusiness.downloadXML(ctx, "振铃", m);
		}
		DownXMLUtil util = DownXMLUtil.getInstance(ctx);
		for (MusicInfo m : util.mList) {
			((MyMusicInfo) m).down_status = 0;
		}
		// Saves before restart(); otherwise the zeroed statuses would live only in the singleton
		// that restart() drops.
		util.update2XML();
		restart();
		return start(DownloadAty.class);
	}

	@Test
	public void myDownloadsListPlaySetRingtoneDeleteAndRefresh() throws Exception {
		DownloadAty a = downloads();
		ListView lv = a.findViewById(R.id.listView);
		List<String> shown = shown(lv);
		assertTrue(shown.containsAll(List.of("我的下载", "阳光下-振铃", "春风里-振铃")));
		assertEquals(2, Collections.frequency(shown, "下载中"));

		playFirst(lv);
		assertTrue(BasePlayAdapter.player.isPlaying());

		row(lv, 0).findViewById(R.id.ring_item_set_rintone).performClick();
		assertTrue(dialogShows("来电铃声"));

		// On this screen, the share button sets the call ringtone. Row 0's song file is not on
		// disk yet, so the failure toast appears and RINGTONE stays null.
		row(lv, 0).findViewById(R.id.ring_item_share).performClick();
		idle();
		assertEquals("设置来电铃声失败", ShadowToast.getTextOfLatestToast());
		assertNull(Settings.System.getString(ctx.getContentResolver(), Settings.System.RINGTONE));
		// An empty file at the song's path is enough for row 1 to succeed and for RINGTONE to be
		// written.
		new File(CommonBusiness.getSongPath(ctx, "春风里")).createNewFile();
		row(lv, 1).findViewById(R.id.ring_item_share).performClick();
		idle();
		assertEquals("设置来电铃声成功", ShadowToast.getTextOfLatestToast());
		assertNotNull(Settings.System.getString(ctx.getContentResolver(), Settings.System.RINGTONE));

		// Deleting row 1 while row 0 plays shrinks the adapter to one row, removes the song from
		// download.xml and leaves playback running.
		confirmDelete(lv, 1);
		assertEquals(1, lv.getAdapter().getCount());
		assertFalse(file("download.xml").contains("春风里"));
		assertTrue(BasePlayAdapter.player.isPlaying());

		((MyMusicInfo) DownXMLUtil.getInstance(ctx).mList.get(0)).down_status = 1;
		// The remaining record is marked with status 1 and then the broadcast is sent. The
		// broadcast makes the screen refresh, and the in-progress label goes away.
		ctx.sendBroadcast(new Intent("DOWNLOAD_COMPLETE"));
		idle();
		assertFalse(shown(lv).contains("下载中"));

		// A second screen is built and destroyed; an unchanged receiver count shows that
		// destroying it unregisters its receiver.
		int receivers = downloadReceivers();
		Robolectric.buildActivity(DownloadAty.class).setup().destroy();
		assertEquals(receivers, downloadReceivers());
	}

	@Test
	public void collectedSongsPlaySetRingtoneAndDelete() throws Exception {
		// changeInfo copies each chart song into a MyMusicInfo before write2XML, and restart()
		// makes MyStyleAty read collect.xml.
		for (MusicInfo m : songs()) {
			MyMusicInfo my = new MyMusicInfo();
			CommonBusiness.changeInfo(m, my);
			CollectXMLUtil.getInstance(ctx).write2XML(my);
		}
		restart();
		MyStyleAty a = start(MyStyleAty.class);
		ListView lv = a.findViewById(R.id.listView);
		List<String> shown = shown(lv);
		assertTrue(shown.containsAll(List.of("我的收藏", "阳光下", "春风里")));
		assertFalse(shown.contains("下载中"));

		playFirst(lv);
		assertTrue(BasePlayAdapter.player.isPlaying());

		// Choosing the call tone for a collected song queues DownLoadService with the song's
		// listen URL and set_rintone 0. The notification choice in SongRowJobsTest sends 2
		// instead.
		row(lv, 1).findViewById(R.id.ring_item_set_rintone).performClick();
		dialog().findViewById(R.id.tvComing).performClick();
		assertEquals("成功添加到我的下载中", ShadowToast.getTextOfLatestToast());
		Intent service = shadowOf(a.getApplication()).getNextStartedService();
		assertEquals(DownLoadService.class.getName(), service.getComponent().getClassName());
		assertEquals(songs().get(1).getRingListenDir(), service.getStringExtra("downloadUrl"));
		assertEquals(0, service.getIntExtra("set_rintone", -1));

		confirmDelete(lv, 1);
		assertEquals(1, lv.getAdapter().getCount());
		assertFalse(file("collect.xml").contains("春风里"));
	}

	@Test
	public void packageAndRowDownloadsAreListedPlayTheirFilesAndSetTheCallRingtone() throws Exception {
		// Saves the first song as a download and runs the queued service at once, so ring1.mp3
		// lands on disk.
		CommonBusiness.downloadXML(ctx, "振铃", songs().get(0));
		SongRowJobsTest.runService(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		// Billing must be on before the package rows are tapped. Row 41 of the HWFC box is "芬芳",
		// as PackageJobsTest asserts. Both package downloads run on background threads, hence the
		// wait below.
		setPaid(true);
		row(start(HWFCBoxActivity.class).findViewById(R.id.lv), 41).findViewById(R.id.btnDownload).performClick();
		row(start(HYWXBoxActivity.class).findViewById(R.id.lv), 16).findViewById(R.id.btnDownload).performClick();
		waitUntil("package downloads", () -> new File(CommonBusiness.getSongPath(ctx, "芬芳")).exists()
				&& new File(CommonBusiness.getSongPath(ctx, "在我身旁")).exists()
				&& ((MyMusicInfo) DownXMLUtil.getInstance(ctx).mList.get(0)).down_status == MyMusicInfo.STATUS_DOWNLOADED);
		restart();
		DownloadAty a = start(DownloadAty.class);
		ListView lv = a.findViewById(R.id.listView);
		assertTrue(shown(lv).containsAll(List.of("阳光下-振铃", "芬芳")));

		playFirst(lv);
		// The preview plays the downloaded file by its local path; the assert compares data
		// sources.
		File ring = SongRowJobsTest.downloaded("ring1.mp3");
		assertEquals(DataSource.toDataSource(ring.getAbsolutePath()), shadowOf(BasePlayAdapter.player).getDataSource());
		assertTrue(BasePlayAdapter.player.isPlaying());

		row(lv, 0).findViewById(R.id.ring_item_share).performClick();
		idle();
		assertEquals("设置来电铃声成功", ShadowToast.getTextOfLatestToast());
		// RINGTONE holds a content URI, and the bytes read through it must equal the downloaded
		// file's bytes.
		Uri tone = Uri.parse(Settings.System.getString(a.getContentResolver(), Settings.System.RINGTONE));
		assertArrayEquals(Files.readAllBytes(ring.toPath()), a.getContentResolver().openInputStream(tone).readAllBytes());

		// The crbt button opens a popup menu, and item 2 of that menu starts RingManage.
		row(lv, 1).findViewById(R.id.ring_item_crbt).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		ListView menu = pop.getContentView().findViewById(R.id.lv_ring);
		menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 2);
		assertEquals(RingManage.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void deletingThePlayingRowStopsPlayback() throws Exception {
		// Deleting the row that is playing stops the player. The row now at index 0 shows no
		// download progress.
		ListView lv = downloads().findViewById(R.id.listView);
		playFirst(lv);
		confirmDelete(lv, 0);
		assertFalse(BasePlayAdapter.player.isPlaying());
		assertEquals(View.INVISIBLE, row(lv, 0).findViewById(R.id.ringitem_download_progress).getVisibility());

		// Tones load in the background: first wait for 4 rows, then after the delete wait for 3.
		ListView tones = start(RingManage.class).findViewById(R.id.lv_hot);
		waitUntil("tones", () -> tones.getAdapter().getCount() == 4);
		playFirst(tones);
		assertTrue(com.norvemex.adapter.RingManagerAdapter.player.isPlaying());
		confirmDelete(tones, 0);
		waitUntil("removed", () -> tones.getAdapter().getCount() == 3);
		assertFalse(com.norvemex.adapter.RingManagerAdapter.player.isPlaying());
		assertEquals(View.INVISIBLE, row(tones, 0).findViewById(R.id.ringitem_download_progress).getVisibility());
	}
}
