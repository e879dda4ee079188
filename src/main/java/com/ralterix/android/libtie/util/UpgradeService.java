/*
 * Started service that reads a download address from its intent, derives a file name plus temp and
 * final files under external storage, posts an ongoing progress notification and hands the address
 * to UpgradeDownloadTask. installApk opens the system installer on an APK path. The storage path,
 * notification manager and builder are static, so each start replaces them.
 */
package com.ralterix.android.libtie.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;

/**
 * Downloads the APK at the start intent's "address" with a progress notification, then starts the
 * installer on it.
 */
public class UpgradeService extends Service {
	public static final String EXTRA_ADDRESS = "address";

	static String storagePath;
	static NotificationManager notificationManager;
	static Notification.Builder notificationBuilder;

	File downloadDir;
	String fileName;
	File tempFile;
	File apkFile;
	long fileSize;
	long downloadedSize;

	@Override
	public IBinder onBind(Intent intent) {
		// The service cannot be bound; it is only started.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String address = intent.getStringExtra(EXTRA_ADDRESS);
		storagePath = Environment.getExternalStorageDirectory().getPath() + "/";
		downloadDir = new File(storagePath + "000c/download/");
		// The file name is the text after the last slash, so …/files/app.apk gives app.apk, which
		// is downloaded first as app.apk.tmp.
		fileName = address.substring(address.lastIndexOf("/") + 1);
		tempFile = new File(downloadDir, fileName + ".tmp");
		apkFile = new File(downloadDir, fileName);
		fileSize = 0;
		downloadedSize = 0;

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationBuilder = new Notification.Builder(this).setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(fileName).setContentText("开始下载").setProgress(100, 0, false).setOngoing(true);
		// Uses notification id 0, so a later notify with the same id replaces this notification.
		notificationManager.notify(0, notificationBuilder.build());

		new UpgradeDownloadTask(this).execute((Object[]) new String[]{address});
		// START_NOT_STICKY: if the process is killed, the system does not restart the service with
		// a null intent.
		return START_NOT_STICKY;
	}

	public void installApk(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		// NEW_TASK is required when the context is not an activity, as with this service.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
