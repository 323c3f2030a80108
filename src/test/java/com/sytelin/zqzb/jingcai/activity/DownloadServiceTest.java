/*
 * Tests DownloadService by building it on an intent with a "url" extra and calling onHandleIntent
 * directly, so the download finishes before the asserts. The installer screen is read from the
 * application's queue of started activities. The first test gets a url the backend serves by
 * uploading an image through HttpUtil.postMultipart. The second uses a url with no file behind it.
 */
package com.sytelin.zqzb.jingcai.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import com.sytelin.zqzb.jingcai.JcTest;
import com.sytelin.zqzb.jingcai.helper.HttpUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The upgrade dialog's download (MainTabActivity_JC's "立刻下载" starts DownloadService with the
 * version's url): the file is saved as update.apk and handed to the installer; a missing file
 * starts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest extends JcTest {

	private DownloadService download(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class);
		intent.putExtra("url", url);
		DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().get();
		// onHandleIntent runs on the test thread here, not on the service's worker.
		service.onHandleIntent(intent);
		return service;
	}

	@Test
	public void savesTheFileAndOpensTheInstaller() throws Exception {
		// Any file the server serves will do: an uploaded image stands for the apk.
		Map<String, Bitmap> files = new HashMap<String, Bitmap>();
		// A 20 by 20 ARGB bitmap is the uploaded file.
		files.put("image", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
		String answer = HttpUtil.postMultipart("https://www.sportsapp.example/I/v1.php/SuperLive3/UploadImage.json",
				new HashMap<String, String>(), files);
		// The upload answer carries the served file's url in img_url.
		String url = new JSONObject(answer).getString("img_url");

		DownloadService service = download(url);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file to install is read from the path in the intent's data.
		File saved = new File(install.getData().getPath());
		assertEquals(new File(service.getExternalFilesDir(null), "update.apk"), saved);
		// The saved file is the served JPEG.
		byte[] savedBytes = Files.readAllBytes(saved.toPath());
		// Only the first two bytes are compared, so the check does not depend on the rest of the
		// encoded image.
		assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xD8 }, java.util.Arrays.copyOf(savedBytes, 2));
	}

	@Test
	public void aMissingFileStartsNothing() {
		// Nothing is served at this url.
		download("http://api.example/img/none.apk");
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
