/*
 * Opens another user's profile the way the share hall does, by tapping the face on its newest
 * plan, and builds the profile Activity from the Intent that tap started. The setup seeds a match
 * so that shared plans can be placed and settled on the test server. The tests cover the profile's
 * name, fan count and plan list, opening a plan's detail, and following and unfollowing. They also
 * check the owner's own view, the login redirect for a signed-out viewer, and the error for an
 * unknown user.
 */
package com.sytelin.zqzb.jingcai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.activity.OldScreens;
import com.sytelin.zqzb.jingcai.HallScreens;
import com.sytelin.zqzb.jingcai.JcScreens;
import com.sytelin.zqzb.jingcai.JcTest;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Another user's profile, opened from the share hall, and following that user. */
@RunWith(RobolectricTestRunner.class)
public class JC_LookOtherActivityTest extends JcTest {

	@Before
	public void seed() throws Exception {
		// as on a device, an avatar that is not in the cache decodes to nothing and is fetched
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		HallScreens.seedMatch(server);
	}

	/** The profile of the hall's newest plan's owner, as tapping the face opens it. */
	static JC_LookOtherActivity openOwner() {
		JC_ShareHallActivity hall = HallScreens.hall();
		HallScreens.next();
		HallScreens.click(hall.findViewById(R.id.rl_facelogo));
		// A null Intent here means tapping the face started no profile, and the assertion stops
		// the test.
		Intent intent = HallScreens.next(JC_LookOtherActivity.class);
		assertNotNull(intent);
		JC_LookOtherActivity profile = Robolectric.buildActivity(JC_LookOtherActivity.class, intent).setup().get();
		JcScreens.idle();
		return profile;
	}

	@Test
	public void showsTheUserAndTheirPlans() throws Exception {
		HallScreens.share(server, "老司机", 1, "");
		// The second plan is settled with a 30 yuan prize, which the list shows as "30.00元". The
		// first plan stays unsettled.
		server.settle(HallScreens.share(server, "老司机", 2, "").betId, 30);
		// The visitor signs in after the plans are shared, so the profile is seen by someone other
		// than its owner.
		HallScreens.signIn(server, "访客", 0);

		JC_LookOtherActivity profile = openOwner();
		List<String> shown = OldScreens.texts(HallScreens.layoutLong(profile));
		assertEquals("老司机", ((TextView) profile.findViewById(R.id.look_tv_userName)).getText().toString());
		assertEquals("0", profile.fansText.getText().toString());
		assertEquals("关注Ta", profile.followButton.getText().toString());
		// both plans, the won one with its prize
		assertTrue(shown.toString(), shown.contains("已中奖"));
		assertTrue(shown.contains("30.00元"));
		assertTrue(shown.contains("未开奖"));

		// a plan opens at its detail
		ListView plans = ((PullToRefreshListView) profile.findViewById(R.id.look_pull)).getRefreshableView();
		// The row at position 2 is clicked. The test checks only that a non-empty plan number
		// reaches the detail screen.
		plans.performItemClick(plans.getChildAt(2), 2, 0);
		assertTrue(HallScreens.next(JC_FangAnXQActivity.class).getStringExtra("planNo").length() > 0);
	}

	@Test
	public void followAndUnfollowTheUser() throws Exception {
		HallScreens.share(server, "被关注者", 1, "");
		HallScreens.signIn(server, "关注者", 0);
		JC_LookOtherActivity profile = openOwner();

		// Each click toggles the follow state on the server and the button text. Three clicks
		// leave the user followed.
		HallScreens.click(profile.followButton);
		assertEquals("取消关注", profile.followButton.getText().toString());
		HallScreens.click(profile.followButton);
		assertEquals("关注Ta", profile.followButton.getText().toString());
		HallScreens.click(profile.followButton);

		// the profile opened again counts the new fan
		assertEquals("1", openOwner().fansText.getText().toString());
	}

	@Test
	public void ownProfileHasNoFollowButtonAndStrangersMustLogIn() throws Exception {
		// No other user signs in after sharing, so the profile opened is the viewer's own. The
		// follow button is hidden and the plan heading changes.
		HallScreens.share(server, "自己", 1, "");
		JC_LookOtherActivity own = openOwner();
		assertEquals(View.GONE, own.followButton.getVisibility());
		assertEquals("我的方案", ((TextView) own.findViewById(R.id.look_tv_pro)).getText().toString());

		HallScreens.signOut();
		JC_LookOtherActivity seen = openOwner();
		// Signed out, the follow click opens the login screen and leaves the button's text
		// unchanged.
		HallScreens.click(seen.followButton);
		assertNotNull(HallScreens.next(MyCenterActivity.class));
		assertEquals("关注Ta", seen.followButton.getText().toString());
	}

	@Test
	public void unknownUserIsReported() throws Exception {
		HallScreens.signIn(server, "查无此人者", 0);
		// The task is run directly with an empty first argument and a user the server does not
		// know, so the server's not-found message is shown as a toast.
		new com.sytelin.zqzb.jingcai.helper.LookOtherTask(HallScreens.hall(), "", "nobody", "无名").execute();
		JcScreens.idle();
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
	}
}
