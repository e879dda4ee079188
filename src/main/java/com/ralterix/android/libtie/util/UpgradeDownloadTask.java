/*
 * Downloads an update file in the background for an UpgradeService, writing it to the service's
 * temporary file and reporting progress as a percentage in the service's shared notification. The
 * service's fileName, fileSize and downloadedSize are set here on the worker thread and read by
 * the progress and completion callbacks. When the download ends, the temporary file is renamed to
 * the APK file, installation starts if the rename succeeded, and the service stops itself.
 */
package com.ralterix.android.libtie.util;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

class UpgradeDownloadTask extends AsyncTask {

	final UpgradeService service;
	
	/**
	 * Last percentage shown, so the notification is rebuilt only when the whole-number percentage
	 * changes.
	 */
	int lastPercent = 0;
	
	UpgradeDownloadTask(UpgradeService service) {
		this.service = service;
	}

	protected String downloadFile(String... sUrl) {

		try {
			// Takes the name after the last slash, so ".../files/app.apk" gives "app.apk".
			service.fileName = sUrl[0].substring(sUrl[0].lastIndexOf("/") + 1);
			Log.e("LLL", "---fileName = "+service.fileName);
			URL url = new URL(sUrl[0]);
			URLConnection connection = url.openConnection();
			connection.setDoInput(true);
			connection.connect();

			InputStream input = connection.getInputStream();
			service.fileSize = connection.getContentLength();
			// A positive length is required because updateProgress divides by fileSize.
			if (service.fileSize <= 0) {
				throw new IOException("无法获知文件大小 ");
			}
			if (input == null) {
				throw new IOException("stream is null");
			}
			FileOutputStream output;
			if (!service.downloadDir.exists()) {
				service.downloadDir.mkdirs();
			}
			output = new FileOutputStream(service.tempFile);

			byte[] buffer = new byte[1024 * 200];
			int length = 0;
			service.downloadedSize = 0;

			while ((length = input.read(buffer)) != -1) {
				output.write(buffer, 0, length);
				service.downloadedSize += length;
				// Sends the running total rather than the chunk size, so each update carries the
				// full byte count so far.
				publishProgress(new Long[]{service.downloadedSize});
			}
			try {
				input.close();
				output.close();
			} catch (Exception e) {
				Log.e("tag", "error: " + e.getMessage());
			}

		} catch (IOException e1) {
			e1.printStackTrace();
			// Removing the partial file leaves nothing to rename in onPostExecute, so no install
			// is attempted.
			service.tempFile.delete();
			return "下载失败，请稍后重试";
		}
		return "下载完成，请点击安装更新即可";
	}

	@Override
	protected void onPostExecute(Object obj) {
		String result = (String)obj;
		
		// Move the finished temporary download to its final file name; a failed download deleted it
		boolean downloaded = false;
		if(service.tempFile.exists()){
			downloaded = service.tempFile.renameTo(service.apkFile);
		}
		Toast.makeText(service, result, Toast.LENGTH_SHORT).show();
		UpgradeService.notificationBuilder.setContentText(result).setProgress(100,100,false);
        UpgradeService.notificationManager.cancel(0);
		if (downloaded) {
			service.installApk(service, UpgradeService.storagePath +"000c/download/"+ service.fileName);
		}
		// Runs after both success and failure.
		service.stopSelf();
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();

		Toast.makeText(service, "开始下载", Toast.LENGTH_SHORT).show();

	}

	@Override
	protected void onProgressUpdate(Object... progress) {

		updateProgress((Long[])progress);
	
	}
	
	protected void updateProgress(Long... progress){
		super.onProgressUpdate(progress);
		
		// Multiplies as a long before dividing, so 51200 of 204800 bytes gives 25.
		int percent = (int) (progress[0] * 100 / service.fileSize);
		if (percent != lastPercent) {

			UpgradeService.notificationBuilder.setProgress(100, percent, false).setContentText("已下载" + percent + "%");
	        UpgradeService.notificationManager.notify(0, UpgradeService.notificationBuilder.build());
			
			lastPercent = percent;
		}
	}

	@Override
	protected Object doInBackground(Object... sUrl) {

		return downloadFile((String[])sUrl);
		 
	}

}
