package com.sytelin.zqzb.jingcai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.jingcai.JcScreens;
import com.sytelin.zqzb.jingcai.helper.PreferenceHelper;
import com.sytelin.zqzb.jingcai.model.MainInfo;
import com.sytelin.zqzb.server.BackendServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Job 56 from the user centre's edit screen: a changed sex is saved through EditUserInfo, a photo
 * picked and cropped on MyUpdataPhotoActivity is uploaded as its "photo" part, and a stale token
 * ends in the failure toast.
 */
@RunWith(RobolectricTestRunner.class)
public class MyEditDataActivityTest {

	private static BackendServer server;

	@BeforeClass
	public static void startServer() {
		server = JcScreens.start();
	}

	@Before
	public void setUp() {
		JcScreens.reset();
	}

	@After
	public void tearDown() {
		JcScreens.finish();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private MyEditDataActivity open() {
		MainInfo info = new MainInfo();
		info.setSex("M");
		info.setAddress("北京");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyEditDataActivity.class);
		intent.putExtra("mainInfo", info);
		return Robolectric.buildActivity(MyEditDataActivity.class, intent).setup().get();
	}

	private BackendServer.Request lastRequest() {
		return server.requests().get(server.requests().size() - 1);
	}

	@Test
	public void savesAChangedSex() {
		JcScreens.login(server, "editor", 0);
		MyEditDataActivity edit = open();
		TextView sex = (TextView) edit.findViewById(R.id.editData_tv_sex);
		assertEquals("男", sex.getText().toString());
		sex.setText("女");
		edit.findViewById(R.id.editData_ok).performClick();
		assertTrue(JcScreens.waitFor(edit::isFinishing));
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("女", lastRequest().p("str"));
	}

	@Test
	public void uploadsAPickedAndCroppedPhoto() throws Exception {
		JcScreens.login(server, "photoer", 0);
		MyEditDataActivity edit = open();
		edit.findViewById(R.id.editData_rl_photo).performClick();
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(MyUpdataPhotoActivity.class.getName(), pick.getComponent().getClassName());

		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		MyUpdataPhotoActivity photo = Robolectric.buildActivity(MyUpdataPhotoActivity.class, pick).setup().get();
		photo.crop(file.getPath());
		JcScreens.idle();
		MyUpdataPhotoActivity.CropFragment crop = (MyUpdataPhotoActivity.CropFragment) photo
				.getSupportFragmentManager().findFragmentByTag("crop");
		assertTrue(JcScreens.waitFor(() -> crop.bitmap != null && crop.cropView.getParent() != null));
		// The first draw places the crop square over the middle of the photo.
		crop.cropView.draw(new android.graphics.Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
		crop.getView().findViewById(R.id.jc_head_tvRight).performClick();
		assertTrue(JcScreens.waitFor(() -> crop.resultLayout.getVisibility() == android.view.View.VISIBLE));
		crop.getView().findViewById(R.id.cropphoto_ok).performClick();
		assertTrue(photo.isFinishing());
		Intent result = shadowOf(photo).getResultIntent();
		assertNotNull(result.getByteArrayExtra("headPhoto"));

		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, result);
		edit.findViewById(R.id.editData_ok).performClick();
		assertTrue(JcScreens.waitFor(edit::isFinishing));
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		BackendServer.Request sent = lastRequest();
		assertTrue(sent.files.get("photo").length > 0);
		assertTrue(PreferenceHelper.getString(edit, "imagePath").contains("/img/"));
	}

	@Test
	public void aStaleTokenFailsTheSave() {
		JcScreens.login(server, "staler", 0);
		PreferenceHelper.putValue(RuntimeEnvironment.getApplication(), "token", "gone");
		MyEditDataActivity edit = open();
		((TextView) edit.findViewById(R.id.editData_tv_address)).setText("上海");
		edit.findViewById(R.id.editData_ok).performClick();
		assertTrue(JcScreens.waitFor(() -> "提交失败！".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(edit.isFinishing());
	}
}
