/*
 * Shows a match's odds in one list: each JingCaiOdds entry from the fragment arguments becomes a
 * fixed header row, a blank spacer header follows, and EuropeOddsAdapter supplies one row per
 * EuropeOdds entry. Tapping a row dims the window, opens a popup and starts an OddsFetchTask that
 * downloads that entry's odds history as JSON and fills the popup list through OddsHistoryAdapter.
 * Tapping the popup title opens a second popup listing the names that OddsListLoader collects on a
 * background thread, and picking one fetches history for that entry. tabType and the shared popup
 * fields record which list the open popup belongs to.
 */
package com.sytelin.zqzb.jingcai.detail;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.parser.json.OddsJsonParser;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.EuropeOdds;
import com.sytelin.zqzb.model.JingCaiOdds;
import com.sytelin.zqzb.model.OddsChange;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/** 
 * 赔率视图
 * */
public class OddsFragment extends Fragment implements OnClickListener,
		OnItemClickListener {
	private ListView oddsListView;
	private EuropeOddsAdapter europeAdapter;

	/**
	 * Read from the "asiaOdds" argument in onCreate; one header row is built per entry, so entry i
	 * sits at list position i.
	 */
	BeanList<JingCaiOdds> asiaOdds;
	/**
	 * Filled by OddsListLoader with each asiaOdds team name, in the same order as asiaOdds.
	 */
	List<String> asiaNames;
	BeanList<EuropeOdds> europeOdds;
	/**
	 * Filled by OddsListLoader with each europeOdds maker name, in the same order as europeOdds;
	 * read when the popup title is tapped.
	 */
	List<String> europeNames;
	/**
	 * Screen size and density; popup sizes and offsets are computed from these.
	 */
	private DisplayMetrics metrics;
	/**
	 * The activity window's attributes; alpha is set to 0.4 while the odds popup is open and back
	 * to 1 when it closes.
	 */
	WindowManager.LayoutParams windowParams;
	/**
	 * Bounded in onCreate, because setCompoundDrawables draws a drawable at its own bounds.
	 */
	private Drawable upArrow;
	private Drawable downArrow;

	// 奥盼和亚盘切换的Tab
	TextView tabTitleView;

	/**
	 * Match id from the "id" argument, used in history URLs for the JingCai rows.
	 */
	String matchId;
	/**
	 * The history popup; PopupKeyListener and the close button dismiss it.
	 */
	PopupWindow oddsPopup;
	private ListView popupListView;
	/**
	 * The name-list popup; it is replaced on each title tap and dismissed by the title tap or a
	 * list pick.
	 */
	PopupWindow tabPopup;
	private OddsHistoryAdapter historyAdapter;
	/**
	 * Spinner in the history popup; hidden only after a non-empty history arrives.
	 */
	private ProgressBar progressBar;
	/**
	 * History URLs append "<match id>/<0 for JingCai, 1 for Europe>/<key>.json" to this prefix.
	 */
	private final String baseUrl = "http://www.sportsodds.example/I/v1.php/SuperLive/OddsInfo/";

	/**
	 * "jc" while the popup shows a JingCai row's history and "op" for a Europe row; it picks the
	 * name list and the URL form.
	 */
	String tabType = "";

	/**
	 * Page name from the "myTab" argument, passed to the analytics start and end calls.
	 */
	private String pageName = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must carry both odds lists; onCreateView and the click handlers use them
		// without null checks.
		Bundle bundle = this.getArguments();
		asiaOdds = (BeanList<JingCaiOdds>) bundle.getSerializable("asiaOdds");
		europeOdds = (BeanList<EuropeOdds>) bundle.getSerializable("europeOdds");
		matchId = bundle.getString("id");
		pageName = bundle.getString("myTab");

		// 加载箭头图标
		upArrow = getActivity().getResources().getDrawable(
				R.drawable.ssxq_odds_arrow_up);
		downArrow = getActivity().getResources().getDrawable(
				R.drawable.ssxq_odds_arrow_down);
		// Bounds are set to the drawables' minimum size so the arrows show beside the odds text.
		upArrow.setBounds(0, 0, upArrow.getMinimumWidth(),
				upArrow.getMinimumHeight());
		downArrow.setBounds(0, 0, downArrow.getMinimumWidth(),
				downArrow.getMinimumHeight());

		// The same attributes object is edited later and handed back with setAttributes to dim or
		// restore the window.
		windowParams = getActivity().getWindow().getAttributes();
		metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.jc_ssxq_odds_fragment, null);
		oddsListView = (ListView) view.findViewById(R.id.odds_oupei);
		europeAdapter = new EuropeOddsAdapter(getActivity(), europeOdds);
		// Headers are added before setAdapter; header i holds asiaOdds entry i, so header
		// positions come before every adapter row.
		for (int i = 0; i < asiaOdds.size(); i++) {
			oddsListView.addHeaderView(createOddsRow(asiaOdds.get(i), i));
		}
		// This spacer takes position asiaOdds.size(), which onItemClick ignores.
		oddsListView.addHeaderView(createWhiteHeader());
		oddsListView.setAdapter(europeAdapter);
		oddsListView.setOnItemClickListener(this);
		oddsListView.setDividerHeight(0);
		// Starts the thread that fills the two name lists used by the title popup.
		loadOdds();
		return view;
	}

	public View createWhiteHeader() {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.ssxq_odds_jc_op_white, null);
		ImageView iv = (ImageView) view.findViewById(R.id.jc_op_white);
		iv.setBackgroundColor(Color.WHITE);

		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Builds one JingCai header row; id is the row's index and only chooses the alternating
	 * background.
	 */
	public View createOddsRow(JingCaiOdds dis, int id) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.ssxq_odds_jcitem, null);
		TextView nameView = (TextView) view.findViewById(R.id.jc_name);
		TextView mainView = (TextView) view.findViewById(R.id.jc_main);
		TextView pingView = (TextView) view.findViewById(R.id.jc_ping);
		TextView keView = (TextView) view.findViewById(R.id.jc_ke);
		TextView pflView = (TextView) view.findViewById(R.id.jc_pfl);

		LinearLayout ll = (LinearLayout) view.findViewById(R.id.jc_ll);
		ImageView mainGuo = (ImageView) view.findViewById(R.id.jc_main_iv);
		ImageView pingGuo = (ImageView) view.findViewById(R.id.jc_ping_iv);
		ImageView keGuo = (ImageView) view.findViewById(R.id.jc_ke_iv);

		TextView jang = (TextView) view.findViewById(R.id.jc_main_left);

		// A result that is missing or not an integer leaves winner at -1, so no column gets the
		// mark.
		int winner = -1;
		try {
			winner = Integer.parseInt(dis.getResult());
		} catch (Exception e) {
		}

		// Result 0 marks the away column, 1 the draw column and 3 the home column; any other value
		// marks none, and each column is reset when not chosen.
		if (winner == 0) {
			keGuo.setImageResource(R.drawable.ssxq_odds_jc_guo);
			keView.setTextColor(Color.argb(255, 244, 67, 54));
		} else {
			keGuo.setImageBitmap(null);
			keView.setTextColor(Color.argb(255, 147, 147, 147));
		}
		if (winner == 1) {
			pingGuo.setImageResource(R.drawable.ssxq_odds_jc_guo);
			pingView.setTextColor(Color.argb(255, 244, 67, 54));
		} else {
			pingGuo.setImageBitmap(null);
			pingView.setTextColor(Color.argb(255, 147, 147, 147));
		}
		if (winner == 3) {
			mainGuo.setImageResource(R.drawable.ssxq_odds_jc_guo);
			mainView.setTextColor(Color.argb(255, 244, 67, 54));
		} else {
			mainGuo.setImageBitmap(null);
			mainView.setTextColor(Color.argb(255, 147, 147, 147));
		}
		String temp = dis.getTeamName();
		// Only the row with this name shows its handicap in brackets, e.g. "(-1)"; every other row
		// gets an empty text.
		if ("竞彩让球".equals(temp)) {
			jang.setText("(" + dis.getHandicap() + ")");
			jang.setTextColor(-4128768);
		} else {
			jang.setText("");
		}
		// Odd indexes use the plain selector and even indexes the white one, so header rows
		// alternate.
		if ((id % 2) == 1) {
			ll.setBackgroundResource(R.drawable.ssxq_selector_op_item);
		} else {
			ll.setBackgroundResource(R.drawable.ssxq_selector_op_item_white);
		}

		nameView.setText(dis.getTeamName());
		mainView.setText(dis.getHomeOdds());
		pingView.setText(dis.getDrawOdds());
		keView.setText(dis.getAwayOdds());
		pflView.setText(dis.getPayoutRate());

		return view;
	}

	/**
	 * The loader is a Thread, so the name lists are filled off the main thread after the view is
	 * built.
	 */
	public void loadOdds() {
		OddsListLoader loader = new OddsListLoader(OddsFragment.this);
		loader.start();

	}

	/**
	 * Opens the history popup titled with name and binds its views into the shared fields that
	 * OddsFetchTask and onClick use.
	 */
	public void showOddsPopup(String name) {
		LayoutInflater layoutInflater = LayoutInflater
				.from(getActivity());
		View view = layoutInflater.inflate(R.layout.ssxq_odds_op_pop, null);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		// On a 1080x1920 screen the popup is 972x1152, placed at (54, 384): a 5% margin on each
		// side and 20% down.
		int width = metrics.widthPixels * 9 / 10;
		int height = metrics.heightPixels * 6 / 10;
		oddsPopup = new PopupWindow(view, width, height);
		oddsPopup.setFocusable(true);
		oddsPopup.showAtLocation(getView(), Gravity.LEFT | Gravity.TOP,
				metrics.widthPixels / 20, metrics.heightPixels / 5);

		ImageButton closeBtn = (ImageButton) view
				.findViewById(R.id.odd_pop_close);
		tabTitleView = (TextView) view.findViewById(R.id.odds_pop_tab);
		popupListView = (ListView) view.findViewById(R.id.odds_pop_lv);

		progressBar = (ProgressBar) view.findViewById(R.id.odds_pop_pb);
		tabTitleView.setText(name);
		// Tag true means a title tap opens the name list.
		tabTitleView.setTag(true);
		tabTitleView.setOnClickListener(this);
		closeBtn.setOnClickListener(this);

		// The back key closes this popup and restores the window alpha.
		view.setOnKeyListener(new PopupKeyListener(this));

		// Dims the whole activity window behind the popup.
		windowParams.alpha = 0.4f;
		getActivity().getWindow().setAttributes(windowParams);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position n = asiaOdds.size() is the spacer, so Europe rows start at n+1; with n = 2,
		// position 3 maps to europeOdds index 0.
		if (position > asiaOdds.size()) {
			tabType = "op";
			showOddsPopup(europeOdds.get(position - asiaOdds.size() - 1)
					.getMakerCnName());
			// The Europe URL uses the entry's own match id with type 1 and the maker id.
			new OddsFetchTask()
					.execute(baseUrl
							+ europeOdds.get(position - asiaOdds.size() - 1)
									.getMatchId()
							+ "/1/"
							+ europeOdds.get(position - asiaOdds.size() - 1)
									.getMakerId() + ".json");

		}
		// Positions below n are the JingCai headers, whose index equals the position.
		if (position < asiaOdds.size()) {
			tabType = "jc";
			showOddsPopup(asiaOdds.get(position).getTeamName());
			// The JingCai URL uses the fragment's match id with type 0 and the entry's match key.
			fetchUrl(baseUrl + matchId + "/0/"
					+ asiaOdds.get(position).getMatchKey() + ".json");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 赔率弹窗的标题
		case R.id.odds_pop_tab:
			// The current title is looked up in the matching name list; if it is not found, index
			// 0 is highlighted.
			if ((Boolean) tabTitleView.getTag()) {
				if (tabType.equals("op")) {
					int selected = 0;
					for (int i = 0; i < europeNames.size(); i++) {
						if (europeNames.get(i).equals(
								tabTitleView.getText().toString())) {
							selected = i;
							break;
						}
					}
					// The name lists are only set once OddsListLoader has run.
					showTabPopup(selected, europeNames);
				} else if (tabType.equals("jc")) {
					int selected = 0;
					for (int i = 0; i < asiaNames.size(); i++) {
						if (asiaNames.get(i).equals(
								tabTitleView.getText().toString())) {
							selected = i;
							break;
						}
					}
					showTabPopup(selected, asiaNames);
				}
			} else {
				tabPopup.dismiss();
			}
			break;
		case R.id.odd_pop_close:
			oddsPopup.dismiss();
			// Restores full window opacity dimmed in showOddsPopup.
			windowParams.alpha = 1f;
			getActivity().getWindow().setAttributes(windowParams);
			break;
		}
	}

	/**
	 * Shows the name list under the popup title with entry selected highlighted; a tap on an entry
	 * goes to TabItemClickListener.
	 */
	public void showTabPopup(int selected, List<String> names) {
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.ssxq_odds_pop_tab, null);
		// 150dp by 240dp, converted to pixels with the screen density.
		tabPopup = new PopupWindow(view, (int) (metrics.density * 150),
				(int) (metrics.density * 240));
		tabPopup.setFocusable(true);
		tabPopup.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_odds_pop_tab));
		tabPopup.setOnDismissListener(new PopupDismissListener(this));
		// Placed 5px right of the history popup's left edge and 43dp below its top, so it drops
		// down beneath the title.
		tabPopup.showAtLocation(getView(), Gravity.LEFT | Gravity.TOP,
				metrics.widthPixels / 20 + 5,
				(int) (metrics.heightPixels / 5 + metrics.density * 43));
		ListView lv = (ListView) view.findViewById(R.id.odds_pop_tab_lv);
		lv.setDividerHeight(0);
		OddsTabAdapter adapter = new OddsTabAdapter(getActivity(), names,
				selected);
		lv.setAdapter(adapter);
		// Scrolls so the highlighted entry is in view.
		lv.setSelection(selected);
	}

	public void fetchUrl(String url) {
		OddsFetchTask task = new OddsFetchTask();
		task.execute(url);
	}

	/**
	 * Returns the response body only for HTTP 200 and null for any other status; network failures
	 * are thrown to the caller.
	 */
	public String httpGet(String url) throws ClientProtocolException,
			IOException {
		HttpGet request = new HttpGet(url);
		HttpClient httpClient = com.sytelin.zqzb.net.HttpClientFactory.create();
		HttpResponse resonse = (HttpResponse) httpClient.execute(request);
		if (resonse.getStatusLine().getStatusCode() == 200) {
			String vaule = EntityUtils.toString(resonse.getEntity());
			return vaule;
		}
		return null;
	}

	/**
	 * Downloads and parses a history URL on a background thread, then fills the popup list on the
	 * main thread.
	 */
	private class OddsFetchTask extends AsyncTask<String, String, Object> {
		@Override
		protected Object doInBackground(String... params) {
			return fetchHistory(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			// Called on the main thread, so the adapter can be set on the popup list here.
			showHistory((BeanList<OddsChange>) result);
		}

		/**
		 * Only urls[0] is used; any exception is printed and treated as no data.
		 */
		protected BeanList<OddsChange> fetchHistory(String... urls) {
			BeanList<OddsChange> result = null;
			try {
				result = new OddsJsonParser().parse(httpGet(urls[0]));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// An empty result is reported as null, the same as a failure.
			if (result == null || result.isEmpty()) {
				return null;
			}
			return result;
		}

		protected void showHistory(BeanList<OddsChange> history) {
			// On null the spinner keeps showing and the list keeps its previous adapter.
			if (history != null) {
				historyAdapter = new OddsHistoryAdapter(getActivity(), history);
				popupListView.setAdapter(historyAdapter);
				progressBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * =========================================================================
	 * 玩法历史列表数据适配器
	 * =========================================================================
	 */
	private class OddsHistoryAdapter extends BaseAdapter {
		Context context;
		BeanList<OddsChange> historyList;

		public OddsHistoryAdapter(Context c, BeanList<OddsChange> l) {
			context = c;
			historyList = l;
		}

		@Override
		public int getCount() {
			return historyList.size();
		}

		@Override
		public Object getItem(int position) {
			return historyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OddsHistoryViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.ssxq_odds_pop_list_item, null);
				holder = new OddsHistoryViewHolder();
				holder.timeView = (TextView) convertView
						.findViewById(R.id.odds_pop_item_list_tvTime);
				holder.value0View = (TextView) convertView
						.findViewById(R.id.odds_pop_item_list_tv0);
				holder.value1View = (TextView) convertView
						.findViewById(R.id.odds_pop_item_list_tv1);
				holder.value2View = (TextView) convertView
						.findViewById(R.id.odds_pop_item_list_tv2);
				holder.value3View = (TextView) convertView
						.findViewById(R.id.odds_pop_item_list_tv3);
				holder.icon0View = (ImageView) convertView
						.findViewById(R.id.odds_pop_item_list_iv0);
				holder.icon1View = (ImageView) convertView
						.findViewById(R.id.odds_pop_item_list_iv1);
				holder.icon2View = (ImageView) convertView
						.findViewById(R.id.odds_pop_item_list_iv2);
				// The layout's own text colours are kept so a recycled row can be reset to them
				// before the change arrows are applied.
				holder.color0 = holder.value0View.getTextColors();
				holder.color1 = holder.value1View.getTextColors();
				holder.color2 = holder.value2View.getTextColors();
				convertView.setTag(holder);
			} else {
				holder = (OddsHistoryViewHolder) convertView.getTag();
			}
			OddsChange go = new OddsChange();
			go = historyList.get(position);
			holder.timeView.setText(go.getTime());
			holder.value0View.setText(go.getHomeOdds());
			holder.value2View.setText(go.getAwayOdds());
			holder.value1View.setText(go.getDrawOdds());
			holder.value3View.setText(go.getPayoutRate());
			// The change values are parsed as floats; a missing or non-numeric value throws here.
			// The arrow and colour are reset first and only set when a value rises or falls.
			holder.icon0View.setImageDrawable(null);
			holder.icon1View.setImageDrawable(null);
			holder.icon2View.setImageDrawable(null);
			holder.value0View.setTextColor(holder.color0);
			holder.value1View.setTextColor(holder.color1);
			holder.value2View.setTextColor(holder.color2);
			// A value cannot be both above and below zero, so at most one of the up and down
			// blocks fires per column; zero keeps the reset look. The payout column has no arrow.
			if (Float.parseFloat(go.getHomeChange()) > 0) {
				holder.icon0View
						.setImageResource(R.drawable.ssxq_odds_arrow_up);

				holder.value0View.setTextColor(Color.argb(255, 244, 67, 54));
			}
			if (Float.parseFloat(go.getDrawChange()) > 0) {
				holder.icon1View
						.setImageResource(R.drawable.ssxq_odds_arrow_up);
				holder.value1View.setTextColor(Color.argb(255, 244, 67, 54));

			}
			if (Float.parseFloat(go.getAwayChange()) > 0) {
				holder.icon2View
						.setImageResource(R.drawable.ssxq_odds_arrow_up);
				holder.value2View.setTextColor(Color.argb(255, 244, 67, 54));

			}

			// Falling values get the down arrow and the colour (74, 176, 244).
			if (Float.parseFloat(go.getHomeChange()) < 0) {
				holder.icon0View
						.setImageResource(R.drawable.ssxq_odds_arrow_down);
				holder.value0View.setTextColor(Color.argb(255, 74, 176, 244));
			}
			if (Float.parseFloat(go.getDrawChange()) < 0) {
				holder.icon1View
						.setImageResource(R.drawable.ssxq_odds_arrow_down);
				holder.value1View.setTextColor(Color.argb(255, 74, 176, 244));
			}
			if (Float.parseFloat(go.getAwayChange()) < 0) {
				holder.icon2View
						.setImageResource(R.drawable.ssxq_odds_arrow_down);
				holder.value2View.setTextColor(Color.argb(255, 74, 176, 244));
			}

			return convertView;
		}

		class OddsHistoryViewHolder {
			TextView timeView;
			ImageView icon0View;
			ImageView icon1View;
			ImageView icon2View;
			TextView value0View;
			TextView value1View;
			TextView value2View;
			TextView value3View;
			ColorStateList color0;
			ColorStateList color1;
			ColorStateList color2;
		}
	}

	/**
	 * =========================================================================
	 * 玩法标题选券弹窗数据适配器
	 * =========================================================================
	 */
	public class OddsTabAdapter extends BaseAdapter {
		// 供独立的点击监听器访问所属的 Fragment
		final OddsFragment fragment = OddsFragment.this;
		/**
		 * The list shown in the popup; a tapped index is used directly as an index into asiaOdds
		 * or europeOdds.
		 */
		List<String> items;
		Context context;
		/**
		 * Index drawn in the highlight colour.
		 */
		int selectedIndex;

		public OddsTabAdapter(Context c, List<String> items, int selected) {
			this.items = items;
			context = c;
			this.selectedIndex = selected;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OddsTabViewHolder holder;
			if (convertView == null) {
				holder = new OddsTabViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.ssxq_odds_pop_tab_item, null);
				holder.labelView = (TextView) convertView
						.findViewById(R.id.odds_pop_tab_item);
				convertView.setTag(holder);
			} else {
				holder = (OddsTabViewHolder) convertView.getTag();
			}
			holder.labelView.setText(items.get(position));
			// 选中状态的Tab和正常的Tab需要变换颜色
			holder.labelView.setTextColor(Color.argb(255, 147, 147, 147));
			// Both branches set a colour, so a recycled row never keeps an old highlight.
			if (position == selectedIndex) {
				holder.labelView.setTextColor(Color.argb(255, 23, 159, 165));
			} else {
				holder.labelView.setTextColor(Color.argb(255, 147, 147, 147));
			}
			// Each bind adds a new listener holding this row's position, so recycled rows act on
			// the position they now show.
			holder.labelView.setOnClickListener(new TabItemClickListener(this,
					position));
			return convertView;
		}

		class OddsTabViewHolder {
			TextView labelView;
		}
	}

	/**
	 * =========================================================================
	 * 欧赔数据适配器
	 * =========================================================================
	 */
	class EuropeOddsAdapter extends BaseAdapter {
		/**
		 * Rows here follow the JingCai headers and the spacer, so list position = index +
		 * asiaOdds.size() + 1.
		 */
		private BeanList<EuropeOdds> oddsList;
		private Context context;

		public EuropeOddsAdapter(Context c, BeanList<EuropeOdds> data) {
			this.context = c;
			this.oddsList = data;
		}

		@Override
		public int getCount() {
			return oddsList.size();
		}

		@Override
		public Object getItem(int position) {
			return oddsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EuropeOddsViewHolder holder;
			if (convertView == null) {
				holder = new EuropeOddsViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.ssxq_odds_opitem, null);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.op_name);
				holder.mainView = (TextView) convertView
						.findViewById(R.id.op_main);
				holder.pingView = (TextView) convertView
						.findViewById(R.id.op_ping);
				holder.keView = (TextView) convertView.findViewById(R.id.op_ke);
				holder.pflView = (TextView) convertView
						.findViewById(R.id.op_pfl);
				holder.layoutView = (LinearLayout) convertView
						.findViewById(R.id.op_ll);
				convertView.setTag(holder);
			} else {
				holder = (EuropeOddsViewHolder) convertView.getTag();
			}
			EuropeOdds data = oddsList.get(position);
			// Even indexes use the plain selector and odd ones the white one.
			if (position % 2 == 0) {
				holder.layoutView
						.setBackgroundResource(R.drawable.ssxq_selector_op_item);
			} else {
				holder.layoutView
						.setBackgroundResource(R.drawable.ssxq_selector_op_item_white);
			}
			holder.nameView.setText(data.getMakerCnName());
			holder.mainView.setText(data.getHomeOdds());
			holder.pingView.setText(data.getDrawOdds());
			holder.keView.setText(data.getAwayOdds());
			holder.pflView.setText(data.getPayoutRate());

			// Each column takes an up arrow and the highlight colour for a rise, a down arrow and
			// blue for a fall, and no arrow and grey for zero; all three branches set both, so
			// recycled rows lose stale arrows.
			if (data.getHomeChange() > 0) {
				holder.mainView.setCompoundDrawables(null, null, upArrow, null);
				holder.mainView.setTextColor(Color.argb(255, 244, 67, 54));
			} else if (data.getHomeChange() < 0) {
				holder.mainView
						.setCompoundDrawables(null, null, downArrow, null);
				holder.mainView.setTextColor(Color.argb(255, 74, 176, 244));
			} else {
				holder.mainView.setCompoundDrawables(null, null, null, null);
				holder.mainView.setTextColor(Color.argb(255, 159, 177, 178));
			}
			if (data.getDrawChange() > 0) {
				holder.pingView.setCompoundDrawables(null, null, upArrow, null);
				holder.pingView.setTextColor(Color.argb(255, 244, 67, 54));
			} else if (data.getDrawChange() < 0) {
				holder.pingView
						.setCompoundDrawables(null, null, downArrow, null);
				holder.pingView.setTextColor(Color.argb(255, 74, 176, 244));
			} else {
				holder.pingView.setCompoundDrawables(null, null, null, null);
				holder.pingView.setTextColor(Color.argb(255, 159, 177, 178));
			}
			if (data.getAwayChange() > 0) {
				holder.keView.setCompoundDrawables(null, null, upArrow, null);
				holder.keView.setTextColor(Color.argb(255, 244, 67, 54));
			} else if (data.getAwayChange() < 0) {
				holder.keView.setCompoundDrawables(null, null, downArrow, null);
				holder.keView.setTextColor(Color.argb(255, 74, 176, 244));
			} else {
				holder.keView.setCompoundDrawables(null, null, null, null);
				holder.keView.setTextColor(Color.argb(255, 159, 177, 178));
			}
			return convertView;
		}

		/**
		 * view CacheHodler
		 * */
		class EuropeOddsViewHolder {
			TextView nameView;
			TextView mainView;
			TextView pingView;
			TextView keView;
			TextView pflView;
			LinearLayout layoutView;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so analytics tracks time on this page by pageName.
		MobclickAgent.onPageStart(pageName);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
	}

}
