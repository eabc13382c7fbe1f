/*
 * Started service that downloads one song per start request, each on its own thread.
 * onStartCommand reads downloadUrl, the optional musicinfo record and set_rintone. The worker then
 * saves the file to the download directory and moves the matching DownXMLUtil record through
 * downloading to either downloaded or not downloaded. After that it may hand the file to
 * RintoneManager, broadcasts DOWNLOAD_COMPLETE and stops its start id. Binding returns null.
 */
package com.norvemex.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import com.norvemex.bean.MyMusicInfo;
import com.norvemex.manage.RintoneManager;
import com.norvemex.util.CommonBusiness;
import com.norvemex.util.MP3Downloader;
import com.norvemex.xmlutil.DownXMLUtil;

import java.io.File;

/**
 * 下载服务：把 downloadUrl 下载到下载目录（文件名取 URL 的最后一段），在 DownXMLUtil 中把记录标为下载中、已下载，
 * 完成后广播 DOWNLOAD_COMPLETE；set_rintone 为 0、1、2 时再把文件设为来电、短信、通知铃声。
 */
public class DownLoadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// The intent can be null; without extras or a URL the request ends at once.
		Bundle extras = intent == null ? null : intent.getExtras();
		if (extras == null || extras.getString("downloadUrl") == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		final String url = extras.getString("downloadUrl");
		final MyMusicInfo musicInfo = (MyMusicInfo) extras.getSerializable("musicinfo");
		// -1 when absent, which skips the ringtone step.
		final int setRintone = extras.getInt("set_rintone", -1);
		new Thread() {
			@Override
			public void run() {
				// For a URL ending in /music/abc.mp3 the file is abc.mp3; two URLs with the same
				// last segment write the same file.
				String fileName = Uri.parse(url).getLastPathSegment();
				File file = new File(CommonBusiness.GetDownloadDir(DownLoadService.this), fileName);
				// Marked before the network call, so the record shows the download while it runs.
				setStatus(musicInfo, MyMusicInfo.STATUS_DOWNLOADING);
				if (MP3Downloader.download(url, file)) {
					setStatus(musicInfo, MyMusicInfo.STATUS_DOWNLOADED);
					if (setRintone >= 0) {
						RintoneManager.setRintone(DownLoadService.this, file.getAbsolutePath(), fileName, setRintone);
					}
				} else {
					setStatus(musicInfo, MyMusicInfo.STATUS_NOTDOWN);
				}
				// Sent after success and failure alike, so receivers read the record's status to
				// tell them apart.
				sendBroadcast(new Intent("DOWNLOAD_COMPLETE"));
				// stopSelf with a start id stops the service only if no later start has arrived,
				// so overlapping downloads keep it alive until the last one ends.
				stopSelf(startId);
			}
		}.start();
		return START_NOT_STICKY;
	}

	/**
	 * 更新下载记录中与 musicInfo 相同的那一条
	 */
	private void setStatus(MyMusicInfo musicInfo, int status) {
		if (musicInfo == null) {
			return;
		}
		DownXMLUtil util = DownXMLUtil.getInstance(this);
		// Locks the DownXMLUtil object, so threads that get the same object do not interleave
		// edits of mList with update2XML.
		synchronized (util) {
			for (Object o : util.mList) {
				// Every record equal to musicInfo is updated, then the whole list is written once.
				if (musicInfo.equals(o)) {
					((MyMusicInfo) o).down_status = status;
				}
			}
			util.update2XML();
		}
	}
}
