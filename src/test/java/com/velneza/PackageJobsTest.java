/*
 * Drives the package screens, the tones screen and its fragment, and gifting a tone to a picked
 * contact. It also holds the static row, dialog and toast helpers that LocalJobsTest imports. The
 * base set-up turns billing off, so order, download and give actions end in the UNPAID toast until
 * setPaid(true) is called. Those answers arrive from background threads, so toastAwaited polls
 * instead of asserting at once.
 */
package com.velneza;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;
import com.cmsc.cmmusic.common.MusicQueryInterface;
import com.norvemex.adapter.RingManagerAdapter;
import com.norvemex.util.CommonBusiness;
import com.velneza.activity.*;
import com.velneza.activity.index.RingManage;
import com.velneza.activity.index.RingManageFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PackageJobsTest extends JobTestBase {
	/**
	 * Toast text shown when billing is off; download refusals prefix it and append a code.
	 */
	static final String UNPAID = "计费服务不可用，未订购";

	/**
	 * Builds a fresh row with no convertView, so the result reflects the adapter's current data;
	 * clicks go to the listeners that getView sets.
	 */
	static View row(ListView lv, int i) {
		return lv.getAdapter().getView(i, null, lv);
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Searches only the most recent dialog's visible texts.
	 */
	static boolean dialogShows(String text) {
		return texts(dialog().getWindow().getDecorView()).contains(text);
	}

	static void toastAwaited(String text) {
		waitUntil(text, () -> ShadowToast.showedToast(text));
	}

	/**
	 * Returns the resource id that a view's background was created from, which tells which menu
	 * entry is highlighted.
	 */
	static int bg(Activity a, int id) {
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/**
	 * Cell 4 of the home grid opens a popup. Each of its two buttons closes the popup and starts
	 * its own box screen.
	 */
	@Test
	public void memberTileOpensPackageScreens() {
		MainActivity main = start(MainActivity.class);
		int[] ids = { R.id.btn_take_photo, R.id.btn_pick_photo };
		Class<?>[] screens = { HYWXBoxActivity.class, HWFCBoxActivity.class };
		for (int i = 0; i < 2; i++) {
			((PagedDragDropGrid) main.findViewById(R.id.vPager)).onCellClick(4);
			PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(pop.isShowing());
			pop.getContentView().findViewById(ids[i]).performClick();
			assertFalse(pop.isShowing());
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}

		HWFCBoxActivity box = start(HWFCBoxActivity.class);
		ListView lv = box.findViewById(R.id.lv);
		// The HWFC box lists 42 songs; row 0 begins with title and singer, and row 41 is "芬芳".
		assertEquals(42, lv.getAdapter().getCount());
		assertEquals(java.util.Arrays.asList("阳光下", "葛赞"), texts(row(lv, 0)).subList(0, 2));
		assertEquals("芬芳", texts(row(lv, 41)).get(0));

		// Ordering shows a confirm dialog, and confirming ends in the unpaid toast.
		box.findViewById(R.id.btnOrder).performClick();
		assertTrue(dialogShows("欢迎订购中国移动专属音乐包：50首"));
		dialog().findViewById(R.id.btnConfirm).performClick();
		toastAwaited(UNPAID);

		// Resetting first means showedToast sees only this step's toasts. Unsubscribing shows
		// "退订成功" at once, and the unpaid toast follows later.
		ShadowToast.reset();
		box.findViewById(R.id.btnUnOrder).performClick();
		dialog().findViewById(R.id.btnConfirm).performClick();
		assertTrue(ShadowToast.showedToast("退订成功"));
		toastAwaited(UNPAID);

		row(lv, 0).findViewById(R.id.btnDownload).performClick();
		toastAwaited("普通用户:" + UNPAID + ":999001");

		// Tapping menuType highlights it and unfocuses the other four; menuHome starts
		// MainActivity and finishes the box.
		box.findViewById(R.id.menuType).performClick();
		assertEquals(R.drawable.bg_menu, bg(box, R.id.menuType));
		for (int id : new int[] { R.id.menuHome, R.id.menuSearch, R.id.menuDianbo, R.id.menuVip }) {
			assertEquals(R.drawable.bg_menu_unfocus, bg(box, id));
		}
		box.findViewById(R.id.menuHome).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(box).getNextStartedActivity().getComponent().getClassName());
		assertTrue(box.isFinishing());
	}

	/**
	 * Order, row download and the search menu on the HYWX box each reach the user as toasts.
	 */
	@Test
	public void unpaidAnswersReachTheUserAsToasts() {
		HYWXBoxActivity box = start(HYWXBoxActivity.class);
		box.findViewById(R.id.btnOrder).performClick();
		assertTrue(dialogShows("欢迎订购中国移动专属音乐包：30首"));
		dialog().findViewById(R.id.btnConfirm).performClick();
		toastAwaited(UNPAID);
		ShadowToast.reset();
		row(box.findViewById(R.id.lv), 1).findViewById(R.id.btnDownload).performClick();
		toastAwaited("普通用户:" + UNPAID + ":999001");
		ShadowToast.reset();
		box.findViewById(R.id.menuSearch).performClick();
		toastAwaited(UNPAID);
	}

	@Test
	public void myTonesPreviewSetDefaultGiveDeleteShare() throws Exception {
		RingManage a = start(RingManage.class);
		ListView lv = a.findViewById(R.id.lv_hot);
		// The default marker and the rows load asynchronously, so the test waits for both before
		// checking titles.
		waitUntil("default tone", () -> lv.getAdapter().getCount() == 4
				&& row(lv, 0).findViewById(R.id.item_default).getVisibility() == View.VISIBLE);
		assertEquals("晨光", texts(row(lv, 0)).get(1));
		assertEquals("远方的信", texts(row(lv, 3)).get(1));

		// A second tap on the same row pauses the preview it started.
		lv.performItemClick(row(lv, 1), 1, 1);
		idle();
		assertTrue(RingManagerAdapter.player.isPlaying());
		lv.performItemClick(row(lv, 1), 1, 1);
		assertFalse(RingManagerAdapter.player.isPlaying());

		// Setting row 1 as default moves the marker off row 0.
		row(lv, 1).findViewById(R.id.ring_item_set_default).performClick();
		toastAwaited("设置默认铃声成功！");
		assertEquals(View.VISIBLE, row(lv, 1).findViewById(R.id.item_default).getVisibility());
		assertEquals(View.GONE, row(lv, 0).findViewById(R.id.item_default).getVisibility());

		row(lv, 2).findViewById(R.id.ring_item_give).performClick();
		toastAwaited(UNPAID);

		row(lv, 3).findViewById(R.id.ring_item_delete).performClick();
		assertTrue(dialogShows("删除确认"));
		dialog().findViewById(R.id.btnConfirm).performClick();
		toastAwaited("删除成功");
		assertEquals(3, lv.getAdapter().getCount());

		row(lv, 0).findViewById(R.id.ring_item_share).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("晨光"));

		// The adapter is read reflectively so that previewRecovers can call its pause().
		RingManagerAdapter tones = field(a, "mAdapter");
		previewRecovers(lv, () -> RingManagerAdapter.player, tones::pause);
	}

	@Test
	public void myTonesFragmentConfirmsDeleteAndGivesWithoutNumber() {
		// A bare FragmentActivity hosts the fragment; executePendingTransactions makes its view
		// exist before findViewById.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RingManageFragment()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		ListView lv = host.findViewById(R.id.lv_hot);
		waitUntil("tones", () -> lv.getAdapter().getCount() == 4);

		// The row stays until the dialog is confirmed, so the count is still 4 while it shows.
		row(lv, 1).findViewById(R.id.ring_item_delete).performClick();
		assertTrue(dialogShows("删除确认"));
		assertEquals(4, lv.getAdapter().getCount());
		dialog().findViewById(R.id.btnConfirm).performClick();
		toastAwaited("删除成功");
		assertEquals(3, lv.getAdapter().getCount());

		// Cancelling the give dialog still ends in the unpaid toast. The same holds when
		// ShowGiveDlg is called directly with tone m1003.
		row(lv, 0).findViewById(R.id.ring_item_give).performClick();
		assertTrue(dialogShows("直接赠送"));
		dialog().findViewById(R.id.btnCancel).performClick();
		toastAwaited(UNPAID);

		ShadowToast.reset();
		CommonBusiness.ShowGiveDlg(host, MusicQueryInterface.getMusicInfoByMusicId(host, "m1003").getMusicInfo());
		assertTrue(dialogShows("直接赠送"));
		dialog().findViewById(R.id.btnCancel).performClick();
		toastAwaited(UNPAID);
	}

	/**
	 * Answers contact queries for the gifting test. URIs whose path contains "phones" get one row
	 * with a number and type 2. Any other URI gets has_phone_number 1 and _id "7", which matches
	 * the picked URI contacts/7.
	 */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			boolean phones = uri.getPath().contains("phones");
			MatrixCursor c = new MatrixCursor(phones ? new String[] { "data1", "data2" } : new String[] { "has_phone_number", "_id" });
			c.addRow(phones ? new Object[] { "13800000000", 2 } : new Object[] { 1, "7" });
			return c;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void pickedContactGetsTheSelectedTone() throws Exception {
		// Registering it under the com.android.contacts authority routes the app's contact queries
		// to this provider.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		Intent picked = new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7"));
		HomeActivity home = start(HomeActivity.class);
		// SELECT_ID picks the tone to give.
		CommonBusiness.SELECT_ID = "m1003";
		// A cancelled pick with null data must give no unpaid toast, even after idling.
		home.onActivityResult(CommonBusiness.REQUEST_CODE_SELECT_CONTACT, Activity.RESULT_CANCELED, null);
		idle();
		assertFalse(ShadowToast.showedToast(UNPAID));
		home.onActivityResult(CommonBusiness.REQUEST_CODE_SELECT_CONTACT, Activity.RESULT_OK, picked);
		toastAwaited(UNPAID);
		// The same pick succeeds once billing is on.
		setPaid(true);
		home.onActivityResult(CommonBusiness.REQUEST_CODE_SELECT_CONTACT, Activity.RESULT_OK, picked);
		toastAwaited("赠送彩铃成功");

		ShadowToast.reset();
		MyStyleAty aty = start(MyStyleAty.class);
		Fragment f = aty.getSupportFragmentManager().findFragmentById(R.id.fragment_local_host);
		// The pick is started from the fragment, and the result is delivered back through the
		// activity; the success toast shows this path also gifts.
		f.startActivityForResult(new Intent(Intent.ACTION_PICK), CommonBusiness.REQUEST_CODE_SELECT_CONTACT);
		shadowOf(aty).receiveResult(shadowOf(aty).getNextStartedActivity(), Activity.RESULT_OK, picked);
		toastAwaited("赠送彩铃成功");
	}
}
