/*
 * Launches the help and teaching screens with the extras they read, then checks what each screen
 * shows and that its close action finishes it. On the help screen, the title extra fills the title
 * bar and also picks which bundled asset page the WebView loads; any other title leaves the
 * WebView without a load. The teaching screen takes a drawable resource id and sets it as the
 * background of its content view.
 */
package com.sytelin.zqzb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.sytelin.zqzb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bundled agreement page chosen by title, and the teaching picture. */
@RunWith(RobolectricTestRunner.class)
public class HelpTeachingTest {

	@Test
	public void agreementTitleLoadsTheBundledPage() {
		Intent intent = new Intent();
		intent.putExtra("title", "代购协议");
		HelpActivity a = OldScreens.launch(HelpActivity.class, intent);
		assertEquals("代购协议", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		WebView web = (WebView) a.findViewById(R.id.webview);
		assertEquals("file:///android_asset/html/goucaixieyi.html", shadowOf(web).getLastLoadedUrl());
		a.findViewById(R.id.btn_back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void otherTitleLoadsNoPage() {
		Intent intent = new Intent();
		intent.putExtra("title", "帮助");
		HelpActivity a = OldScreens.launch(HelpActivity.class, intent);
		assertEquals("", shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void teachingShowsThePictureAndATapCloses() {
		Intent intent = new Intent();
		intent.putExtra("id", R.drawable.teaching);
		TeachingActivity a = OldScreens.launch(TeachingActivity.class, intent);
		android.view.View content = ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		// getCreatedFromResId links the background drawable back to the resource id that was
		// passed in the id extra.
		assertEquals(R.drawable.teaching, shadowOf(content.getBackground()).getCreatedFromResId());
		content.performClick();
		assertTrue(a.isFinishing());
	}
}
