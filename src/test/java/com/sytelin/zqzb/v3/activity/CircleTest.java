/*
 * Robolectric tests drive the circle screens against the shared test backend from Screens. They
 * cover the circles home, a circle's topic list with join and sort, posting with a gallery photo,
 * a post's replies and photo viewer, and another user's page. Two circles are seeded once per
 * class. Each test starts signed out and signs in a fresh user when it needs one. Several checks
 * read the server's request log: a log size taken before a click lets waitForRequest match only
 * requests made after it.
 */
package com.sytelin.zqzb.v3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.activity.OldScreens;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.helper.HttpUtil;
import com.sytelin.zqzb.net.HttpClientFactory;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshListView;
import com.sytelin.zqzb.server.BackendServer;
import com.sytelin.zqzb.v3.model.CircleInfo;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** The circles home, a circle's posts, posting, reading a post, another user's posts. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest extends Screens {

	/**
	 * Counts users created in this class so each sign-in name differs between tests.
	 */
	private static int users;

	@BeforeClass
	public static void seed() throws Exception {
		// Seeded once for the class in this order, so c1 is the first circle row and c2 the
		// second.
		server.seed("circles", new JSONArray()
				.put(new JSONObject().put("id", "c1").put("type", "1").put("name", "英超圈").put("logo", ""))
				.put(new JSONObject().put("id", "c2").put("type", "1").put("name", "中超圈").put("logo", "")));
	}

	@Before
	public void setUp() {
		// Every test begins without a session, which postTopicRefusals relies on to reach the
		// login prompt.
		Screens.signOut();
		// The host's bitmap shadow makes a 100px bitmap for any path; a device's cached avatar is
		// full size.
		ShadowBitmapFactory.provideWidthAndHeightHints(AppConfig.imageCacheDir + "".hashCode(), 200, 200);
	}

	private static String newUser() {
		// The name is "circle", the counter, then the nano time modulo 100000; for the third user
		// at a reading ending in 12345 that is "circle312345".
		String name = "circle" + (++users) + System.nanoTime() % 100000;
		Screens.signIn(server, name, "pw");
		return name;
	}

	/** Posts a topic as the signed-in user through the app's own facade. */
	private static void postTopic(String circleId, String content, String img, String thumb) throws Exception {
		SuperLiveApplication app = (SuperLiveApplication) RuntimeEnvironment.getApplication();
		// A null image or thumbnail becomes an empty list; otherwise the comma-joined urls are
		// split one per entry, so "a,b" gives two. "_0000" in the name field is the success code
		// the facade returns.
		assertEquals("_0000", app.getApi().submitOrder(AppConfig.token, circleId, content,
				img == null ? new ArrayList<String>() : Arrays.asList(img.split(",")),
				thumb == null ? new ArrayList<String>() : Arrays.asList(thumb.split(","))).getName());
	}

	/** Uploads a photo as PostTopicActivity uploads it; the reply holds its urls. */
	private static JSONObject upload() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", AppConfig.token);
		Map<String, Bitmap> files = new HashMap<String, Bitmap>();
		// A blank 40x30 bitmap under the "image" field, with the token as a form parameter.
		files.put("image", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		return new JSONObject(HttpUtil.postMultipart(
				"http://upload.example/I/v1.php/SuperLive3/UploadImage.json", params, files));
	}

	/** Posts a topic with an uploaded photo. */
	private static void postPhotoTopic(String circleId, String content) throws Exception {
		JSONObject up = upload();
		// The reply's img_url and thumbnail_url are posted as the topic's photo and thumbnail.
		postTopic(circleId, content, up.getString("img_url"), up.getString("thumbnail_url"));
	}

	/** The row shows the photo's thumbnail, fetched from where the server's head and path point. */
	private static ImageView thumbnailLoads(View row) throws Exception {
		LinearLayout images = (LinearLayout) row.findViewById(R.id.ll_image1);
		// One uploaded photo must give exactly one image view in the row.
		assertEquals(1, images.getChildCount());
		// The row keeps the image's url as a tag under R.id.image_url.
		String url = (String) images.getChildAt(0).getTag(R.id.image_url);
		assertTrue(url, url.startsWith("http://upload.example/img/"));
		// the host's bitmap shadow decodes any cache path, so the loader never fetches; fetch here
		assertEquals(200, HttpClientFactory.create().execute(new HttpGet(url)).getStatusLine().getStatusCode());
		return (ImageView) images.getChildAt(0);
	}

	private static String latestTopicId() {
		String id = null;
		// posts are numbered in order; the newest topic is the highest id
		for (BackendServer.Request r : server.requests()) {
			if (r.path.contains("TopicSpam")) {
				id = String.valueOf(countPosts());
			}
		}
		return id;
	}

	private static int countPosts() {
		int n = 0;
		for (BackendServer.Request r : server.requests()) {
			// Topics and replies share one numbering, so both kinds count.
			if (r.path.contains("TopicSpam") || r.path.contains("ReplySpam")) {
				n++;
			}
		}
		return n;
	}

	/**
	 * Depth-first search that stops at the first TextView whose text contains the string.
	 */
	private static boolean containsText(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (containsText(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The circles home lists the circles and the newest topics; a circle opens its list. */
	@Test
	public void circlesHomeListsCirclesAndTopics() throws Exception {
		newUser();
		postPhotoTopic("c1", "周末谁赢");
		// The home screen needs no extras, so it is launched with a null intent.
		final QuanZiActivity a = OldScreens.launch(QuanZiActivity.class, null);
		final LinearLayout circles = (LinearLayout) a.findViewById(R.id.qzll_circle);
		// The circles arrive from an asynchronous load, so the test waits for the first row before
		// asserting.
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return circles.getChildCount() > 0;
			}
		});
		assertTrue(containsText(circles, "英超圈"));
		assertTrue(containsText(a.findViewById(R.id.qzll_hot), "周末谁赢"));
		thumbnailLoads(a.findViewById(R.id.qzll_hot));

		// The first child is c1's row, so the started intent must carry c1.
		circles.getChildAt(0).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(CircleListActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("c1", ((CircleInfo) open.getSerializableExtra("info")).getId());
	}

	/** A circle lists its topics; the star joins the circle. */
	@Test
	public void circleListsTopicsAndJoins() throws Exception {
		newUser();
		postPhotoTopic("c2", "国安加油");
		final QuanZiActivity home = OldScreens.launch(QuanZiActivity.class, null);
		final LinearLayout circles = (LinearLayout) home.findViewById(R.id.qzll_circle);
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Row index 2 is c2, so the wait needs more than two children before the click.
				return circles.getChildCount() > 2;
			}
		});
		// rows alternate with dividers: c1, line, c2, line
		circles.getChildAt(2).performClick();
		// Opens the circle screen with the intent the home screen just started, so it receives
		// c2's info.
		final CircleListActivity a = OldScreens.launch(CircleListActivity.class, shadowOf(home).getNextStartedActivity());
		final ListView list = ((PullToRefreshListView) a.findViewById(R.id.refreshlistview)).getRefreshableView();
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The list counts its header views as items; data has arrived once the count
				// exceeds them.
				return list.getAdapter().getCount() > list.getHeaderViewsCount();
			}
		});
		// The first topic row sits right after the headers.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("国安加油", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
		thumbnailLoads(row);

		// Log size before the tap, so only the join request made by the tap can match.
		int from = server.requests().size();
		a.findViewById(R.id.ib_attention).performClick();
		BackendServer.Request join = Screens.waitForRequest(server, "AttentionCircle", from);
		// Action 1 is the join; FollowTask sets followState to 2 when the join succeeds.
		assertEquals("1", join.param("action"));
		assertEquals("c2", join.param("circleId"));
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.followState == 2;
			}
		});
	}

	/** Picking another order while the first load is still under way lists the circle in that order. */
	@Test
	public void sortPickedWhileLoadingReloadsInThatOrder() throws Exception {
		newUser();
		postTopic("c1", "换个排序", null, null);
		CircleInfo c1 = new CircleInfo();
		c1.setId("c1");
		// the first load is still under way: its task never gets to run
		ShadowPausedAsyncTask.overrideExecutor(r -> { });
		final CircleListActivity a = OldScreens.launch(CircleListActivity.class, new Intent().putExtra("info", c1));
		ShadowPausedAsyncTask.reset();
		// Tapping the title opens the sort popup whose options are found by tag.
		a.findViewById(R.id.tv_title).performClick();
		int from = server.requests().size();
		// The option tagged pop_tv2 must reload c1 with "2" as the sixth path segment.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewWithTag("pop_tv2").performClick();
		assertEquals("2", Screens.waitForRequest(server, "OneCircle/1/c1/", from).seg(6));
		// The progress cover hides once the new load has finished, and by then the list holds the
		// topic.
		OldScreens.waitFor(() -> a.progressBg.getVisibility() == View.GONE);
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.refreshlistview)).getRefreshableView();
		assertTrue(list.getAdapter().getCount() > list.getHeaderViewsCount());
	}

	/** A gallery that answers the columns asked for; all of them list the name before the path. */
	public static class Gallery extends ContentProvider {
		/**
		 * Set by the test before the provider is created; every query answers with it.
		 */
		static String path;
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A null projection gets the default columns. Each cell holds "photo.jpg" except the
			// DATA column, which holds the path.
			String[] columns = projection != null ? projection
					: new String[] { "_id", "_display_name", MediaStore.Images.Media.DATA };
			MatrixCursor cursor = new MatrixCursor(columns);
			Object[] row = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				row[i] = MediaStore.Images.Media.DATA.equals(columns[i]) ? path : "photo.jpg";
			}
			cursor.addRow(row);
			return cursor;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** A topic with a photo is uploaded first, then posted with the photo's URLs. */
	@Test
	public void postTopicUploadsPhotoThenPosts() throws Exception {
		newUser();
		File photo = File.createTempFile("photo", ".jpg");
		FileOutputStream out = new FileOutputStream(photo);
		// Writes a real 300x200 JPEG so the picked file exists on disk.
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();

		Intent intent = new Intent();
		intent.putExtra("circleId", "c1");
		final PostTopicActivity a = OldScreens.launch(PostTopicActivity.class, intent);
		((EditText) a.findViewById(R.id.et_input)).setText("看球了");
		// the photo comes back from the gallery picker and shows in the grid
		a.findViewById(R.id.ib_photo).performClick();
		String path = photo.getAbsolutePath();
		Uri picked = Uri.parse("content://gallery/images/7");
		Gallery.path = path;
		// Registered under the authority "gallery", which the picked content uri names.
		Robolectric.buildContentProvider(Gallery.class).create("gallery");
		// Delivers the picker's result to the activity as if a photo had been chosen.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
		// Lets the grid lay out the picked photo before it is counted.
		Screens.settle(100);
		assertEquals(1, ((GridView) a.findViewById(R.id.gv)).getChildCount());
		assertEquals(path, ((GridView) a.findViewById(R.id.gv)).getAdapter().getItem(0));
		int from = server.requests().size();
		a.findViewById(R.id.tv_v3title_right).performClick();
		BackendServer.Request topic = Screens.waitForRequest(server, "TopicSpam", from);
		assertEquals("看球了", topic.param("content"));
		// Non-empty photo fields show that the upload finished before the topic was sent.
		assertFalse("".equals(topic.param("imgUrl")));
		assertFalse("".equals(topic.param("thumbnail")));
		// The screen closes itself once the post succeeds.
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	/** Posting rules: empty text is refused on the screen; without a session the login opens. */
	@Test
	public void postTopicRefusals() {
		Intent intent = new Intent();
		intent.putExtra("circleId", "c1");
		PostTopicActivity a = OldScreens.launch(PostTopicActivity.class, intent);
		// The first tap comes with empty text, so the screen refuses it locally.
		a.findViewById(R.id.tv_v3title_right).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.et_input)).setText("无名");
		a.findViewById(R.id.tv_v3title_right).performClick();
		// With text but no session, since setUp signed out, the screen asks for login and opens
		// it.
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());
		assertEquals(V3_LoginActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/** A post shows with its replies; a reply is sent for it and appears; a photo enlarges. */
	@Test
	public void readPostReplyAndEnlargePhoto() throws Exception {
		newUser();
		// Two uploads, joined with commas, give the post two photos and two thumbnails.
		JSONObject a1 = upload(), b1 = upload();
		postTopic("c1", "今晚德比", a1.getString("img_url") + "," + b1.getString("img_url"),
				a1.getString("thumbnail_url") + "," + b1.getString("thumbnail_url"));
		// Right after posting, the latest topic id is this post's id.
		String postId = latestTopicId();
		Intent intent = new Intent();
		intent.putExtra("title", "英超圈");
		intent.putExtra("postId", postId);
		final CircleContentActivity a = OldScreens.launch(CircleContentActivity.class, intent);
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.post != null;
			}
		});
		final ListView list = ((PullToRefreshListView) a.findViewById(R.id.pullView)).getRefreshableView();
		// The post itself is drawn as the last header, at index headerViewsCount - 1.
		assertTrue(containsText(list.getAdapter().getView(list.getHeaderViewsCount() - 1, null, list), "今晚德比"));

		int liked = server.requests().size();
		// Tapping the like count sends a Praise request for this post.
		a.zanCountView.performClick();
		assertEquals(postId, Screens.waitForRequest(server, "Praise", liked).param("postId"));

		a.inputEdit.setText("主队必胜");
		int from = server.requests().size();
		a.findViewById(R.id.btn_huifu).performClick();
		BackendServer.Request reply = Screens.waitForRequest(server, "ReplySpam", from);
		assertEquals(postId, reply.param("topicId"));
		assertEquals("主队必胜", reply.param("content"));
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter holds only replies, so a count of 1 means the new reply has
				// appeared.
				return a.adapter.getCount() == 1;
			}
		});
		assertEquals("主队必胜", ((TextView) a.adapter.getView(0, null, list).findViewById(R.id.tv_content))
				.getText().toString());

		LinearLayout row = (LinearLayout) a.findViewById(R.id.ll_image1);
		assertEquals(2, row.getChildCount());
		((ImageView) row.getChildAt(1)).performClick();
		Intent big = shadowOf(a).getNextStartedActivity();
		assertEquals(V3_EnlargePhotoActivity.class.getName(), big.getComponent().getClassName());
		V3_EnlargePhotoActivity viewer = OldScreens.launch(V3_EnlargePhotoActivity.class, big);
		assertEquals("2/2", viewer.indexView.getText().toString());
		// the page of the tapped photo fetches it and shows it
		final View page = viewer.findViewById(R.id.vp).findViewWithTag(b1.getString("img_url"));
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ImageView) page).getDrawable() != null;
			}
		});
		// Passing no start index lets the wait match the image fetch anywhere in the log.
		Screens.waitForRequest(server, Uri.parse(b1.getString("img_url")).getPath());
	}

	/** Another user's page shows the name and that user's topics. */
	@Test
	public void otherUserPageListsTheirTopics() throws Exception {
		String name = newUser();
		postPhotoTopic("c2", "我的第一帖");
		String userId = null;
		SuperLiveApplication app = (SuperLiveApplication) RuntimeEnvironment.getApplication();
		// Reads the author's user id from the first post the facade returns for the latest topic.
		userId = app.getApi().fetchLiveStats(AppConfig.token, latestTopicId(), 1, 1).getPosts().get(0).getUserId();

		// Signed out again, so the page must load another user's data without a session.
		Screens.signOut();
		Intent intent = new Intent();
		intent.putExtra("userId", userId);
		final OtherUserInfoActivity a = OldScreens.launch(OtherUserInfoActivity.class, intent);
		final ListView list = ((PullToRefreshListView) a.findViewById(R.id.pulllistview)).getRefreshableView();
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > list.getHeaderViewsCount();
			}
		});
		assertEquals(name, ((TextView) a.findViewById(R.id.look_tv_userName)).getText().toString());
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("我的第一帖", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
		// Tapping the thumbnail opens the enlarged photo.
		thumbnailLoads(row).performClick();
		assertEquals(V3_EnlargePhotoActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
