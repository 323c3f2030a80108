/*
 * Drives a looping pager of match header pages, inflating one view per match up front. Each page
 * shows a title, the start time as weekday and time, and, when the match has a live note, a score
 * drawn digit by digit from images along with live time and state texts. Tapping the picture opens
 * a detail screen. That screen gets a MatchInfo filled from the match, plus the type, form type
 * and tab name passed to the constructor. Positions wrap with a modulo, and a page whose pooled
 * view is already attached gets a freshly inflated copy.
 */
package com.sytelin.zqzb.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.activity.SSXQFragmentActivity;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.listener.ImageClickListener;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.MatchDetail3;
import com.sytelin.zqzb.model.MatchInfo;
import com.sytelin.zqzb.util.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HeadPicPagerAdapter extends PagerAdapter {
	private BeanList<MatchDetail3> matches;
	private Context context;
	private ArrayList<View> pageViews;
	private SimpleDateFormat dateParser;
	private SimpleDateFormat weekFormat;
	private SimpleDateFormat timeFormat;
	/**
	 * These view fields are reassigned on every instantiateItem call, so they refer to the page
	 * built most recently, not to the one on screen.
	 */
	private RelativeLayout homeTwoGoalsLayout;
	private RelativeLayout awayTwoGoalsLayout;
	private ImageView homeTwoGoalsIcon;
	private ImageView awayTwoGoalsIcon;

	private ImageView homeGoalsIcon;
	private ImageView awayGoalsIcon;

	private TextView titleView;
	private TextView liveTimeView;
	private TextView liveStateView;

	private String tabName;
	
	/**
	 * Index i holds the image for digit i, so a score character maps straight to its picture.
	 */
	private int[] scoreDigitIds = new int[] { R.drawable.n0, R.drawable.n1,
			R.drawable.n2, R.drawable.n3, R.drawable.n4, R.drawable.n5,
			R.drawable.n6, R.drawable.n7, R.drawable.n8, R.drawable.n9 };
	private SuperLiveApplication app;
	private int type;
	private String formType;

	public HeadPicPagerAdapter(Context context,
			BeanList<MatchDetail3> matches, int type, String formType,
			String tabName) {
		this.type = type;
		this.context = context;
		this.matches = matches;
		this.formType = formType;
		this.tabName = tabName;
		// Parses start times in this pattern; weekFormat then renders them as a short weekday name
		// plus hour and minute, which is the text the page shows.
		dateParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		weekFormat = new SimpleDateFormat("E HH:mm");
		timeFormat = new SimpleDateFormat("HH:mm");
		pageViews = new ArrayList<View>();
		for (int i = 0; i < matches.size(); i++) {
			pageViews.add(LayoutInflater.from(context).inflate(
					R.layout.item_headpic, null, false));
		}
		app = (SuperLiveApplication) context.getApplicationContext();
	}

	// A single match stays put; more matches page around endlessly
	@Override
	public int getCount() {
		return matches.size() == 1 ? matches.size() : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	class MatchClickListener implements View.OnClickListener {
		private MatchDetail3 match;

		MatchClickListener(MatchDetail3 match) {
			this.match = match;
		}

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(context, SSXQFragmentActivity.class);
			MatchInfo info = new MatchInfo();
			info.setLeagueName(match.getAway());
			info.setMatchNo(match.getCount());
			info.setAwayRank(match.getStatus());
			info.setMatchId(match.getTime());
			info.setLeagueName(match.getTimestamp());
			info.setHomeName(match.getCode());
			info.setAwayName(match.getTitle());
			intent.putExtra("matchInfo", info);
			intent.putExtra("type",type);
			intent.putExtra("FormType",formType);
			intent.putExtra("tag", "defult");
			intent.putExtra("tabName",tabName);
			context.startActivity(intent);
		}
	}

	@Override
	public void destroyItem(ViewGroup view, int position, Object video) {
		// Removes the exact view that instantiateItem added for that position.
		view.removeView((View) video);
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		// Maps the large virtual position onto a match: with 3 matches, position 7 shows match 1.
		position %= matches.size();
		View headView = pageViews.get(position);
		// With few matches, nearby virtual positions share one match. With 2 matches, positions 1
		// and 3 both map to view 1, and a view can have only one parent, so the second page
		// inflates its own copy.
		if (headView.getParent() != null) {
			headView = LayoutInflater.from(context).inflate(
					R.layout.item_headpic, null, false);
		}

		MatchDetail3 match = matches.get(position);

		LinearLayout llHeadState = (LinearLayout) headView
				.findViewById(R.id.ll_head_state);
		// The score block and the tens-digit slots start hidden, because a pooled view may keep
		// the visibility from an earlier page.
		llHeadState.setVisibility(View.GONE);
		homeTwoGoalsLayout = (RelativeLayout) headView
				.findViewById(R.id.rl_two_home_goals);
		homeTwoGoalsLayout.setVisibility(View.GONE);

		homeTwoGoalsIcon = (ImageView) headView
				.findViewById(R.id.iv_home_two_goals);
		awayTwoGoalsLayout = (RelativeLayout) headView
				.findViewById(R.id.rl_two_away_goals);
		awayTwoGoalsLayout.setVisibility(View.GONE);

		awayTwoGoalsIcon = (ImageView) headView
				.findViewById(R.id.iv_two_away_goals);
		homeGoalsIcon = (ImageView) headView.findViewById(R.id.iv_home_goals);
		awayGoalsIcon = (ImageView) headView.findViewById(R.id.iv_away_goals);
		liveTimeView = (TextView) headView.findViewById(R.id.tv_live_time);
		liveStateView = (TextView) headView.findViewById(R.id.tv_live_state);

		TextView titleView = (TextView) headView.findViewById(R.id.tv_head_pic);
		TextView timeView = (TextView) headView
				.findViewById(R.id.tv_head_pic_time);
		timeView.setVisibility(View.VISIBLE);
		String matchDate;
		try {
			Date date = dateParser.parse(match.getStartTime());
			String week = weekFormat.format(date);
			timeFormat.format(date);
			matchDate = week;
			timeView.setText(matchDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		titleView.setText(match.getStatus());
		// A non-empty note turns on the score block. Scores are digit strings: "12" shows the tens
		// slot with 1 and the units icon with 2, while "3" leaves the tens slot hidden and shows
		// 3.
		if (match.getNote().length() > 0) {
			llHeadState.setVisibility(View.VISIBLE);
			String homeResult = match.getOdds();
			String awayResult = match.getResult();
			char[] homeResults = homeResult.toCharArray();
			char[] awayResults = awayResult.toCharArray();
			if (homeResults.length == 2) {
				homeTwoGoalsLayout.setVisibility(View.VISIBLE);
				homeTwoGoalsIcon
						.setImageResource(scoreDigitIds[Integer
								.valueOf(String.valueOf(homeResults[0]))
								.intValue()]);
			}
			if (awayResults.length == 2) {
				awayTwoGoalsLayout.setVisibility(View.VISIBLE);
				awayTwoGoalsIcon
						.setImageResource(scoreDigitIds[Integer
								.valueOf(String.valueOf(awayResults[0]))
								.intValue()]);
			}
			homeGoalsIcon
					.setImageResource(scoreDigitIds[Integer.valueOf(String
							.valueOf(homeResults[homeResults.length - 1]))
							.intValue()]);
			awayGoalsIcon
					.setImageResource(scoreDigitIds[Integer.valueOf(String
							.valueOf(awayResults[awayResults.length - 1]))
							.intValue()]);
			liveTimeView.setText(match.getNote());
			liveStateView.setText(match.getExt());
			// The state text is hidden when it matches the live time after trimming, so the same
			// words do not appear twice.
			if (match.getExt().trim().equals(match.getNote().trim())) {
				liveStateView.setVisibility(View.GONE);
			} else {
				liveStateView.setVisibility(View.VISIBLE);
			}
		}

		ImageView imageView = (ImageView) headView
				.findViewById(R.id.iv_head_pic);
		if (ImageLoader.canLoadImages(context)) {
			ImageLoader.instance.displayImage(match.getScore(), imageView, ImageLoader.placeholder);
		} else {
			imageView
					.setOnClickListener(new ImageClickListener(match.getScore(), imageView));
		}

		imageView.setOnClickListener(new MatchClickListener(match));
		// The returned view is the key that isViewFromObject compares and destroyItem later
		// removes.
		view.addView(headView);
		return headView;
	}
}
