/*
 * Tests the profile editing screens reached from the 我 tab: MyEditDataActivity for sex, address
 * and photo, MyAlterPwdActivity for the password, and MyRealNameActivity for the real-name form.
 * open() reads the current profile from the server and passes it as the "mainInfo" extra, so the
 * user must be signed in first. Saving runs in the background and reports by toast. Tests
 * therefore wait for the toast, then read the profile again to see what the server stored and
 * compare it with UserSession.mainInfo. Wheel pickers open in a popup and are confirmed through
 * the popup's OK button.
 */
package com.sytelin.zqzb.jingcai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.PopupWindow;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.helper.UserSession;
import com.sytelin.zqzb.jingcai.model.MainInfo;
import com.sytelin.zqzb.jingcai.wheelview.WheelView;
import com.sytelin.zqzb.server.BackendServer;
import com.sytelin.zqzb.util.Md5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

/**
 * Editing sex, address and photo on the 我 tab, changing the password, and the real-name
 * form.
 */
@RunWith(RobolectricTestRunner.class)
public class MyEditDataActivityTest extends MyScreensBase {

	private static MainInfo profile(String token) throws Exception {
		// Reads the profile for the token; it is used both to open the editor and to check what a
		// save stored.
		return ((SuperLiveApplication) RuntimeEnvironment.getApplication()).getApi().fetchTicket(token);
	}

	/** Opened from the profile as MyCenterActivity opens it. */
	private static MyEditDataActivity open(String token) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyEditDataActivity.class);
		intent.putExtra("mainInfo", profile(token));
		return Robolectric.buildActivity(MyEditDataActivity.class, intent).setup().get();
	}

	private static void waitForToast() throws InterruptedException {
		// Polls up to 500 times at 20 ms, about 10 seconds, and runs the main looper each round so
		// background results can post their toast; it stops at the first toast of any text.
		for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(20);
			idle();
		}
	}

	private static void confirm(Activity a) {
		// The wheel popup is not among the activity's views, so it is found through the
		// application shadow as the latest popup.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.jc_pop_wheel_ok).performClick();
	}

	@Test
	public void sexAndAddressPickedAreSavedToTheProfile() throws Exception {
		String name = newName();
		String token = signIn(name);
		MyEditDataActivity a = open(token);
		click(a, R.id.editData_rl_sex);
		// The sex wheel opens on its second entry, 女; confirming it unturned keeps 女.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Item 1 of the sex wheel is 女, as the label read after confirming shows.
		assertEquals(1, ((WheelView) popup.getContentView().findViewById(R.id.jc_pop_wheel_0)).getCurrentItem());
		confirm(a);
		assertEquals("女", text(a, R.id.editData_tv_sex));
		// The city list loads in the background, so the loop waits until cityNames is set or the
		// row is gone, for about 10 seconds at most, before the address wheel is opened.
		for (int i = 0; i < 500 && a.findViewById(R.id.editData_rl_address) != null && !cityListRead(a); i++) {
			Thread.sleep(20);
		}
		click(a, R.id.editData_rl_address);
		confirm(a);
		String address = text(a, R.id.editData_tv_address);
		// The address text joins the picked parts with a space.
		assertTrue(address.contains(" "));
		click(a, R.id.editData_ok);
		waitForToast();

		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		MainInfo saved = profile(token);
		// The 女 shown on screen is stored as "F", and the session's profile copy takes the new
		// address too.
		assertEquals("F", saved.getSex());
		assertEquals(address, saved.getAddress());
		assertEquals(address, UserSession.mainInfo.getAddress());
	}

	private static boolean cityListRead(MyEditDataActivity a) {
		// Reads the private field by reflection, since the activity offers no other way to tell
		// that the city names have arrived.
		return org.robolectric.util.ReflectionHelpers.getField(a, "cityNames") != null;
	}

	@Test
	public void newPhotoIsUploadedWithTheEdit() throws Exception {
		String token = signIn(newName());
		MyEditDataActivity a = open(token);
		// A 150 × 150 bitmap compressed to JPEG at quality 90 gives the bytes returned as
		// "headPhoto", as the photo screen's result would.
		Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		click(a, R.id.editData_rl_photo);
		Intent pick = next(a);
		assertEquals(MyUpdataPhotoActivity.class.getName(), pick.getComponent().getClassName());
		// Delivers the picked photo to the editor as the return from MyUpdataPhotoActivity; the
		// editor sends it on save.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("headPhoto", jpeg.toByteArray()));
		click(a, R.id.editData_ok);
		waitForToast();

		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		BackendServer.Request r = lastTo("SuperBid/EditUserInfo");
		assertEquals(token, r.param("token"));
		// The save posts to SuperBid/EditUserInfo with the token, and with the photo as a file
		// part named "photo".
		assertNotNull(r.files.get("photo"));
		String url = profile(token).getImagePath();
		// The server stores the upload under a new .jpg path, and the session's profile copy takes
		// the same path.
		assertTrue(url.endsWith(".jpg"));
		assertEquals(url, UserSession.mainInfo.getImagePath());
	}

	@Test
	public void editWithAnExpiredTokenFails() throws Exception {
		String token = signIn(newName());
		MyEditDataActivity a = open(token);
		// The token is swapped after the editor has loaded the profile, so only the save meets the
		// rejected token.
		setToken("expired", "x");
		click(a, R.id.editData_rl_sex);
		confirm(a);
		click(a, R.id.editData_ok);
		waitForToast();
		assertEquals("提交失败！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void passwordChangeNeedsTheOldPassword() throws Exception {
		String name = newName();
		String token = signIn(name);
		MyEditDataActivity edit = open(token);
		click(edit, R.id.editData_rl_pwd);
		Intent intent = next(edit);
		MyAlterPwdActivity a = Robolectric.buildActivity(MyAlterPwdActivity.class, intent).setup().get();
		// The password screen reuses the registration layout under its own title, and the 注册 label
		// is absent.
		assertEquals("修改密码", text(a, R.id.loginRe_tv_title));
		assertNull(com.sytelin.zqzb.jingcai.JcScreens.findText(a.getWindow().getDecorView(), "注册"));
		// Here loginRe_name holds the old password.
		type(a, R.id.loginRe_name, "nope");
		type(a, R.id.loginRe_Pwd, "newpw");
		type(a, R.id.loginRe_pwdAgin, "newpw");
		click(a, R.id.loginRe_register);
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());

		// "pw" plus the name is the password signIn gave this account, as its acceptance shows.
		type(a, R.id.loginRe_name, "pw" + name);
		click(a, R.id.loginRe_register);
		BackendServer.Request r = lastTo("SuperBid/User.json");
		assertEquals("3", r.param("action"));
		assertEquals(Md5Util.encrypt("newpw"), r.param("NewPassWord"));
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		// The API call with the name and the new password returns the status checked here, showing
		// the server now holds the changed password.
		assertEquals("_0000", ((SuperLiveApplication) RuntimeEnvironment.getApplication()).getApi()
				.fetchAccountBalance(name, "newpw", "", "").getStatus());
	}

	@Test
	public void realNameNeedsBothFields() {
		MyRealNameActivity a = Robolectric.buildActivity(MyRealNameActivity.class, new Intent()).setup().get();
		type(a, R.id.realName_et_realName, "张三");
		// The ID number is left empty, so saving is refused with a toast and the form stays open.
		click(a, R.id.realName_ok);
		assertEquals("姓名和身份证号不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}
}
