package com.norvemex.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载歌曲文件到 dir/songName.mp3，即 CommonBusiness.getSongPath 查找的位置。
 */
public class MP3Downloader {

	/**
	 * 在调用线程中下载，成功返回保存的文件，失败返回 null。
	 */
	public static File downLoadFile(String url, String dir, String songName) {
		File file = new File(dir, songName + ".mp3");
		return download(url, file) ? file : null;
	}

	public static boolean download(String url, File file) {
		file.getParentFile().mkdirs();
		try {
			InputStream in = new URL(url).openStream();
			OutputStream out = new FileOutputStream(file);
			byte[] bt = new byte[8192];
			int c;
			while ((c = in.read(bt)) > 0) {
				out.write(bt, 0, c);
			}
			in.close();
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			return false;
		}
	}
}
