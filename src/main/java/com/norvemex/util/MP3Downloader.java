/*
 * Fetches a URL into a local file on the calling thread and reports success as a boolean or,
 * through downLoadFile, as the saved file or null.
 */
package com.norvemex.util;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

/**
 * 下载歌曲文件到 dir/songName.mp3，即 CommonBusiness.getSongPath 查找的位置。
 */
public class MP3Downloader {

	/**
	 * 在调用线程中下载，成功返回保存的文件，失败返回 null。
	 */
	public static File downLoadFile(String url, String dir, String songName) {
		// For songName 晨光 the target is dir/晨光.mp3; an existing file there is overwritten.
		File file = new File(dir, songName + ".mp3");
		return download(url, file) ? file : null;
	}

	public static boolean download(String url, File file) {
		file.getParentFile().mkdirs();
		try {
			Utils.copy(new URL(url).openStream(), new FileOutputStream(file));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// A failed transfer removes the partial file, so nothing half-written is left at the
			// song's path.
			file.delete();
			return false;
		}
	}
}
