/*
 * Runs on the IntentService worker thread. It fetches the url with a client from HttpClientFactory
 * and writes the body to update.apk in the app's external files directory. It then asks the
 * package installer to open that file. A status other than 200 ends the work and starts no
 * installer.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;

import com.sytelin.zqzb.net.HttpClientFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Downloads the new app version named by extra "url" in the background, then hands the file to
 * the installer.
 */
public class DownloadService extends IntentService {

	public DownloadService() {
		super("DownloadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String url = intent.getStringExtra("url");
		// The same file name is used every time, so each download overwrites the previous file.
		File file = new File(getExternalFilesDir(null), "update.apk");
		try {
			HttpResponse response = HttpClientFactory.create().execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() != 200) {
				return;
			}
			InputStream in = response.getEntity().getContent();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int length;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			// A failed download leaves nothing to install.
			return;
		}
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// This flag is needed because the activity is started from a service, which has no task of
		// its own.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(install);
	}
}
