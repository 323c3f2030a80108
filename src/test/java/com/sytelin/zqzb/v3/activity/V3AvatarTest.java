/*
 * Drives the avatar screen end to end. A sign-in gives the screen a session, and a tap on the
 * grid's first cell asks for a camera shot. The test writes a JPEG at the path the camera was
 * asked to use and returns RESULT_OK. The crop fragment is then confirmed and its result uploaded.
 * The check is an UploadImage request that carries a file, followed by an EditUserInfo request
 * whose photo parameter becomes AppConfig.headPhoto once the screen finishes.
 */
package com.sytelin.zqzb.v3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.activity.OldScreens;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** A photo from the camera is cropped, uploaded and made the user's avatar. */
@RunWith(RobolectricTestRunner.class)
public class V3AvatarTest extends Screens {

	@Test
	public void cameraPhotoIsCroppedUploadedAndSet() throws Exception {
		Screens.signOut();
		// The nanoTime suffix, at most five digits, gives the run its own user name, so the
		// account it signs in with is not one an earlier run left behind.
		Screens.signIn(server, "avatar" + System.nanoTime() % 100000, "pw");
		final V3_UpdataPhotoActivity a = OldScreens.launch(V3_UpdataPhotoActivity.class, null);
		Screens.settle(200);

		// The grid's first cell is the camera; the camera writes its shot where it was asked to.
		V3_UpdataPhotoActivity.photosFragment.onItemClick(null, null, 0, 0);
		ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The shot has to land at the EXTRA_OUTPUT path of the captured intent. mkdirs covers a
		// parent directory that does not exist yet, since FileOutputStream would otherwise fail to
		// open the file.
		File shot = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shot.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(shot);
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());

		final V3_UpdataPhotoActivity.UploadPhotoFragment crop = V3_UpdataPhotoActivity.uploadFragment;
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return crop.cropView.getParent() != null;
			}
		});
		// Nothing to upload before 确认.
		assertEquals(View.GONE, crop.resultLayout.getVisibility());
		// The frame is placed on the first draw.
		crop.cropView.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
		crop.getView().findViewById(R.id.tv_v3title_right).performClick();
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return crop.resultLayout.getVisibility() == View.VISIBLE;
			}
		});

		// Taking the log size before the tap makes both waits below skip requests already logged,
		// such as the sign-in.
		int from = server.requests().size();
		crop.getView().findViewById(R.id.upfr_ok).performClick();
		BackendServer.Request upload = Screens.waitForRequest(server, "UploadImage", from);
		assertEquals("www.sportsapp.example", upload.host);
		assertFalse(upload.files.isEmpty());
		BackendServer.Request edit = Screens.waitForRequest(server, "EditUserInfo", from);
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		assertFalse("".equals(edit.param("photo")));
		assertEquals(edit.param("photo"), AppConfig.headPhoto);
	}
}
