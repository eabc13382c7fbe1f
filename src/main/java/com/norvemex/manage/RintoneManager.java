/*
 * Registers an audio file with MediaStore and makes it the phone's default ringtone or
 * notification sound, then tells the user by toast. setRintone builds the column values, inserts a
 * row into external audio, copies the file's bytes into that row's stream and points
 * RingtoneManager at its URI. Any failure along the way is caught, logged and reported as failure.
 * The toast is posted to the main looper, so callers may run this from a worker thread.
 */
package com.norvemex.manage;

import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import com.norvemex.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 设置手机铃声：文件复制到 MediaStore，再由 RingtoneManager 设为默认铃声。type：0 来电，1 短信，2 通知。
 */
public class RintoneManager {

	/**
	 * Indexed by type for the toast text, so a type outside 0 to 2 throws from the message line,
	 * which lies outside the try.
	 */
	private static final String[] NAMES = { "来电铃声", "短信铃声", "通知铃声" };

	/**
	 * 设为来电铃声
	 */
	public static void setMyRingtone(Context ctx, String path) {
		// The file name, extension included, becomes the title.
		setRintone(ctx, path, new File(path).getName(), 0);
	}

	public static boolean setRintone(final Context ctx, String path, String name, int type) {
		boolean ok = false;
		try {
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
			values.put(MediaStore.MediaColumns.TITLE, name);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
			// Type 0 is flagged as a ringtone, and types 1 and 2 both as notifications; below,
			// both also set TYPE_NOTIFICATION, so 短信 and 通知 end up as the same default.
			values.put(MediaStore.Audio.Media.IS_RINGTONE, type == 0);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, type != 0);
			values.put(MediaStore.Audio.Media.IS_ALARM, false);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);
			// Opened before the insert, so a missing file fails before any MediaStore row is
			// created.
			InputStream in = new FileInputStream(path);
			Uri uri = ctx.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
			// Utils.copy closes both streams when it is done.
			Utils.copy(in, ctx.getContentResolver().openOutputStream(uri));
			RingtoneManager.setActualDefaultRingtoneUri(ctx,
					type == 0 ? RingtoneManager.TYPE_RINGTONE : RingtoneManager.TYPE_NOTIFICATION, uri);
			ok = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// For example, type 1 with ok true gives 设置短信铃声成功.
		final String msg = "设置" + NAMES[type] + (ok ? "成功" : "失败");
		// Toasts need a looper thread, and DownLoadService calls this from its own worker thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
			}
		});
		return ok;
	}
}
