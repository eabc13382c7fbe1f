package com.velneza;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cmsc.cmmusic.common.data.MusicInfo;
import com.norvemex.adapter.BasePlayAdapter;
import com.norvemex.adapter.RingManagerAdapter;
import com.norvemex.cache.GlobalCache;
import com.norvemex.xmlutil.CollectXMLUtil;
import com.norvemex.xmlutil.DownXMLUtil;
import com.norvemex.xmlutil.RintoneSetXmlUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared set-up for the job tests: the phone's part (every audio source plays), fresh app state
 * for each test, and waiting for the app's background threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

	@Before
	public void resetState() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
		restart();
		GlobalCache cache = GlobalCache.getInstance();
		for (List<?> list : new List<?>[] { cache.getGAlbumList(), cache.getGHotList(), cache.getGNewList(),
				cache.getGTopList(), cache.getGMusicList() }) {
			list.clear();
		}
		BasePlayAdapter.player = null;
		BasePlayAdapter.PlayInfo = null;
		RingManagerAdapter.player = null;
		RingManagerAdapter.PlayInfo = null;
		setPaid(false);
		Method reset = Class.forName("com.cmsc.cmmusic.common.RingbackManagerInterface").getDeclaredMethod("reset");
		reset.setAccessible(true);
		reset.invoke(null);
	}

	/** A restarted app: the saved lists are read again from their files. */
	protected static void restart() throws Exception {
		for (Class<?> util : new Class<?>[] { CollectXMLUtil.class, DownXMLUtil.class, RintoneSetXmlUtil.class }) {
			setStatic(util, "mInstance", null);
		}
	}

	/** Test-only switch of the billing stand-in. */
	protected static void setPaid(boolean paid) throws Exception {
		setStatic(Class.forName("com.cmsc.cmmusic.common.Billing"), "paid", paid);
	}

	private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** The field of that name that the screen holds, such as its list adapter. */
	@SuppressWarnings("unchecked")
	protected static <T> T field(Object owner, String name) throws Exception {
		for (Class<?> c = owner.getClass();; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(owner);
			} catch (NoSuchFieldException e) {
				if (c.getSuperclass() == null) {
					throw e;
				}
			}
		}
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		T activity = Robolectric.buildActivity(cls).setup().get();
		idle();
		return activity;
	}

	/** Runs the main looper while background threads finish their work. */
	protected static void idle() {
		for (int i = 0; i < 5; i++) {
			ShadowLooper.idleMainLooper();
			sleep(20);
		}
	}

	protected static void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			sleep(20);
		}
		ShadowLooper.idleMainLooper();
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** The texts shown under view, in layout order. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/**
	 * A row's preview plays again after pause(), after a server-died or any other player error,
	 * and a second tap while it buffers leaves it to start once prepared.
	 */
	protected static void previewRecovers(ListView lv, Supplier<MediaPlayer> player, Runnable pause) {
		tapRow(lv, 0, player);
		waitUntil("playing", () -> player.get().isPlaying());
		pause.run();
		tapRow(lv, 0, player);
		waitUntil("playing after pause", () -> player.get().isPlaying());
		for (int what : new int[] { MediaPlayer.MEDIA_ERROR_SERVER_DIED, MediaPlayer.MEDIA_ERROR_UNKNOWN }) {
			ShadowToast.reset();
			shadowOf(player.get()).invokeErrorListener(what, 0);
			assertTrue(ShadowToast.showedToast("播放错误"));
			tapRow(lv, 1, player);
			waitUntil("playing after error " + what, () -> player.get().isPlaying());
		}
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 1000));
		tapRow(lv, 2, player);
		tapRow(lv, 2, player);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(player.get().isPlaying());
	}

	/** A tap on row i; the player then answers a call in the wrong state with an error, as a phone's does. */
	private static void tapRow(ListView lv, int i, Supplier<MediaPlayer> player) {
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		shadowOf(player.get()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
	}

	protected static List<String> songNames(List<MusicInfo> musics) {
		List<String> names = new ArrayList<String>();
		for (MusicInfo m : musics) {
			names.add(m.getSongName());
		}
		return names;
	}
}
