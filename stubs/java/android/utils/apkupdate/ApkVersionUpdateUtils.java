// Stand-in for the device's download-and-install helper ApkVersionUpdateUtils: a plain replacement
// that hands the APK address to Android's DownloadManager. The address's host is replaced by the
// system property "apkupdate.host" (default 127.0.0.1), so no fixed address is ever contacted.
package android.utils.apkupdate;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

public class ApkVersionUpdateUtils {

	private ApkVersionUpdateUtils() {
	}

	public static void downAndInstalllService(Context context, String url, String fileName) {
		if (context == null || url == null || url.length() == 0) {
			return;
		}
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		if (manager == null) {
			return;
		}
		Uri uri = Uri.parse(url);
		String host = System.getProperty("apkupdate.host", "127.0.0.1");
		if (host.indexOf(':') >= 0 && !host.startsWith("[")) {
			host = "[" + host + "]";
		}
		int port = uri.getPort();
		uri = uri.buildUpon().encodedAuthority(port != -1 ? host + ":" + port : host).build();
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setTitle(fileName);
		request.setMimeType("application/vnd.android.package-archive");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		try {
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
		} catch (IllegalStateException e) {
			// No external storage: the download goes to the download manager's own place.
			Log.w("ApkVersionUpdateUtils", "no external download folder", e);
		}
		manager.enqueue(request);
	}
}
