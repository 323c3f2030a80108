/*
 * Covers the money screens: binding a bank card and then opening withdrawal, the form's own
 * checks, the account records after a paid recharge, a plan's detail and items, and the
 * province-city picker. Every test starts signed out, and most sign in a user made unique by a
 * counter and a time-based suffix. Server state such as balances and paid orders is set directly
 * on the shared backend. Results are read from started intents, recorded requests, toasts and
 * adapters, with a wait wherever a screen loads off the main thread.
 */
package com.sytelin.zqzb.v3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.activity.OldScreens;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.model.ProfileDetail;
import com.sytelin.zqzb.model.UserInfo3;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshListView;
import com.sytelin.zqzb.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.Callable;

/** Bank card, withdrawal, account records and plan detail on the V3 screens. */
@RunWith(RobolectricTestRunner.class)
public class V3MoneyTest extends Screens {

	/**
	 * Counts users made in this run, so two names differ even when their time suffixes match.
	 */
	private static int users;

	@Before
	public void setUp() {
		Screens.signOut();
		// The host's bitmap shadow makes a 100px bitmap for any path; a device's cached avatar is
		// full size.
		ShadowBitmapFactory.provideWidthAndHeightHints(AppConfig.imageCacheDir + "".hashCode(), 200, 200);
	}

	private static String newUser() {
		// Example: the third user with nanoTime ending in 00042 gets suffix 42, so the name is
		// "money342".
		String name = "money" + (++users) + System.nanoTime() % 100000;
		Screens.signIn(server, name, "pw");
		return name;
	}

	/**
	 * Sets text on any TextView, including the bank and address fields that the screen fills from
	 * pickers.
	 */
	private static void type(android.app.Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * Fills every card field with a valid value except the holder's name, which the caller picks
	 * so a test can pass a Latin one; the form is not submitted.
	 */
	private static V3_BankBindActivity fillCard(String name) {
		V3_BankBindActivity a = OldScreens.launch(V3_BankBindActivity.class, null);
		type(a, R.id.bank_tv_bank, "中国工商银行");
		type(a, R.id.bank_tv_address, "广东 深圳");
		type(a, R.id.bank_et_openName, name);
		type(a, R.id.bank_et_openBank, "深圳分行");
		type(a, R.id.bank_et_code, "6222000011112222");
		type(a, R.id.bank_et_idCard, "440300199001011234");
		return a;
	}

	/** A confirmed card is bound, shown, and then lets the user withdraw. */
	@Test
	public void bindCardThenWithdrawalOpens() {
		newUser();
		final V3_BankBindActivity a = fillCard("张三");
		// OK first opens a confirm popup; only its ok button sends the bind.
		a.findViewById(R.id.bank_ok).performClick();
		a.popup.getContentView().findViewById(R.id.jc_pop_hint_ok).performClick();
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		// On success the screen finishes and starts the completion screen with the bound card in
		// the userinfo extra.
		Intent shown = shadowOf(a).getNextStartedActivity();
		assertEquals("com.sytelin.zqzb.activity.CardBindCompleteActivity", shown.getComponent().getClassName());
		UserInfo3 card = (UserInfo3) shown.getSerializableExtra("userinfo");
		assertEquals("中国工商银行", card.getBank());
		assertEquals("6222000011112222", card.getBankNo());
		// The last request with action 5 is taken as the bind.
		BackendServer.Request bind = null;
		for (BackendServer.Request r : server.requests()) {
			if ("5".equals(r.param("action"))) {
				bind = r;
			}
		}
		// The address "广东 深圳" is sent split at the space into province and city.
		assertEquals("广东", bind.param("province"));
		assertEquals("深圳", bind.param("city"));

		// With a card bound, withdraw must open DrawCashActivity carrying that card's number.
		final V3_MyMainActivity main = OldScreens.launch(V3_MyMainActivity.class, null);
		main.findViewById(R.id.btn_drawMoney).performClick();
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(main).peekNextStartedActivity() != null;
			}
		});
		Intent draw = shadowOf(main).getNextStartedActivity();
		assertEquals("com.sytelin.zqzb.activity.DrawCashActivity", draw.getComponent().getClassName());
		assertEquals("6222000011112222", ((UserInfo3) draw.getSerializableExtra("userinfo")).getBankNo());
	}

	/** Card rules checked before sending: a Latin name, and an address that is not "province city". */
	@Test
	public void cardFormRefusals() {
		newUser();
		// A Latin name is refused by the Chinese-name check, the first refusal.
		V3_BankBindActivity a = fillCard("Zhang");
		int before = server.requests().size();
		a.findViewById(R.id.bank_ok).performClick();
		assertEquals("请输入中文名字", ShadowToast.getTextOfLatestToast());
		type(a, R.id.bank_et_openName, "张三");
		// A single word with no space fails the province-city check.
		type(a, R.id.bank_tv_address, "广东");
		a.findViewById(R.id.bank_ok).performClick();
		assertEquals("请填写所在地", ShadowToast.getTextOfLatestToast());
		// No confirm popup was made and no request went out, so both checks run before any network
		// call.
		assertNull(a.popup);
		assertEquals(before, server.requests().size());
	}

	/** The account records list the money movements, income marked "+". */
	@Test
	public void accountRecordsListRecharge() throws Exception {
		newUser();
		SuperLiveApplication app = (SuperLiveApplication) RuntimeEnvironment.getApplication();
		// The message of the returned result is used as the order id of a 30 recharge, which the
		// server then marks paid.
		String order = app.getApi().fetchOdds(AppConfig.token, "zfb", 30).getMessage();
		server.markOrderPaid(order);

		V3_UserManagerActivity a = OldScreens.launch(V3_UserManagerActivity.class, null);
		final ListView list = ((PullToRefreshListView) a.findViewById(R.id.user_lv)).getRefreshableView();
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// More items than header plus footer views means at least one record has loaded.
				return list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
			}
		});
		Adapter adapter = list.getAdapter();
		View row = adapter.getView(list.getHeaderViewsCount(), null, list);
		// Income is prefixed with "+" and shown with two decimals; a new user's balance after
		// recharging 30 is 30.00.
		assertEquals("+30.00", ((TextView) row.findViewById(R.id.user_item_money)).getText().toString());
		assertEquals("充值", ((TextView) row.findViewById(R.id.user_item_type)).getText().toString());
		assertEquals("30.00", ((TextView) row.findViewById(R.id.user_item_balance)).getText().toString());
	}

	/** A plan's detail shows its number, type and money; its items come from the codes. */
	@Test
	public void planDetailAndItems() throws Exception {
		String name = newUser();
		// A balance of 100 is set so the plan can be paid.
		server.setBalance(name, 100);
		SuperLiveApplication app = (SuperLiveApplication) RuntimeEnvironment.getApplication();
		// The code string joins two matches, 001 and 002, in a 2*1 pass; the nickname of the
		// returned detail carries the bet id.
		ProfileDetail bet = app.getApi().submitBet(AppConfig.token, "jczq", "20241201", "2*1",
				"001=3$1.85;002=0$2.10|2*1", 1, 2);
		final String betId = bet.getNickname();

		Intent intent = new Intent();
		intent.putExtra("bet_id", betId);
		final V3_FangAnXQActivity a = OldScreens.launch(V3_FangAnXQActivity.class, intent);
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The detail panel becomes visible only once the plan has loaded.
				return a.findViewById(R.id.ll_all_info).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("竞彩足球", ((TextView) a.findViewById(R.id.tv_type)).getText().toString());
		assertEquals("第20241201期", ((TextView) a.findViewById(R.id.tv_term)).getText().toString());
		assertTrue(((TextView) a.findViewById(R.id.tv_fangan)).getText().toString().startsWith("2场比赛[2*1]"));
		assertEquals(2, a.matches.size());

		// The items button passes the same bet_id; the items screen is launched by hand because
		// only the intent is recorded.
		a.findViewById(R.id.btn_mingxi).performClick();
		Intent mx = shadowOf(a).getNextStartedActivity();
		assertEquals(betId, mx.getStringExtra("bet_id"));
		final V3_FangAnMXActivity items = OldScreens.launch(V3_FangAnMXActivity.class, mx);
		final ListView lv = (ListView) items.findViewById(R.id.lv);
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter().getCount() > 0;
			}
		});
		// Two matches in a 2*1 pass make one combination, so one entry is listed.
		assertEquals(1, lv.getAdapter().getCount());
		// the refresh reloads the entries in place of the shown ones
		items.findViewById(R.id.btn_refresh).performClick();
		// The refresh must replace the entries, not append them, so the count stays 1.
		OldScreens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, lv.getAdapter().getCount());
	}

	/** The city picker reads the GBK city list whole, so 西安 under 陕西 is named right. */
	@Test
	public void cityPickerOffersXiAnUnderShaanxi() {
		// No sign-in is needed: the picker works without a session.
		final V3_BankBindActivity a = OldScreens.launch(V3_BankBindActivity.class, null);
		// the screen reads the city list on its own thread; 台湾 is its last province
		OldScreens.waitFor(() -> ((Map<?, ?>) ReflectionHelpers.getField(a, "cityMap")).containsKey("台湾"));
		a.findViewById(R.id.bank_tv_address).performClick();
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// drag the province wheel up 25 rows, from 北京 to 陕西
		float up = 25 * 40 * a.getResources().getDisplayMetrics().density;
		View wheel = picker.findViewById(R.id.jc_pop_wheel_0);
		long t = SystemClock.uptimeMillis();
		// A down at y = up and an up at y = 0, 20 ms apart, is a quick upward drag over that
		// distance.
		wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, up, 0));
		wheel.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 0, 0));
		// OK writes province and city joined by a space, the same form the card checks require.
		picker.findViewById(R.id.jc_pop_wheel_ok).performClick();
		assertEquals("陕西 西安", ((TextView) a.findViewById(R.id.bank_tv_address)).getText().toString());
	}
}
