/*
 * Shows a TermInfo schedule as play_item rows and lets the user add or remove start reminders for
 * upcoming entries. getView draws a date header at each day change and colors finished and live
 * entries. For entries more than five minutes away it shows a star whose FollowClickListener opens
 * a slide-in popup. The popup's ReminderClickListener either toggles a reminder directly or opens
 * a dialog handled by ReminderDialogClickListener and SeekBarListener. Each path keeps the
 * reminders map, keyed by item code, in step with ReminderStore and then calls
 * notifyDataSetChanged so the stars redraw from the map.
 */
package com.sytelin.zqzb.adapter;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.MatchSchedule;
import com.sytelin.zqzb.model.TermInfo;
import com.sytelin.zqzb.util.ReminderStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class PlayListAdapter extends BaseAdapter {

	private BeanList<TermInfo> items;

	/**
	 * timeFormat parses item names of the form yyyy-MM-dd HH:mm; dateFormat builds the day header,
	 * and fullFormat builds the dialog's date/weekday/time text.
	 */
	private SimpleDateFormat timeFormat, dateFormat, fullFormat;
	/*
	 * 弹出Popup相关
	 */
	private int popupWidth = 220;
	private int popupHeight = 40;
	private int popupMargin = 40;
	private AlarmManager alarmManager;
	Context context;
	private Calendar calendar;
	private SharedPreferences prefs;
	/**
	 * Display density, used to convert the dp popup sizes and the dialog's seek-label offsets into
	 * pixels; the constructor reads it from the window manager, so the context must be an
	 * Activity.
	 */
	float density;

	public PlayListAdapter(Context context, BeanList<TermInfo> items) {
		this.items = items;
		this.context = context;
		timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		dateFormat = new SimpleDateFormat("yyyy-MM-dd E");
		fullFormat = new SimpleDateFormat("yyyy-MM-dd/E/HH:mm");
		prefs = context.getSharedPreferences("alarm",
				context.MODE_PRIVATE);
		// Reminders from ReminderStore, keyed by item code; getView reads the map for star state,
		// and the listeners add and remove entries.
		reminders = ReminderStore.getAlarms();
		alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		calendar = new GregorianCalendar();
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		density = metrics.density;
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

		PlayViewHolder holder;

		if (convertView == null) {
			holder = new PlayViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.play_item, null);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_showName);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_playing);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		} else {
			holder = (PlayViewHolder) convertView.getTag();
		}

		TermInfo item = items.get(position);

		// Reset to hidden first, because the view may be recycled from a row that showed its
		// header.
		holder.dateView.setVisibility(View.GONE);

		try {
			Date date = timeFormat.parse(item.getName());
			String strDate = dateFormat.format(date);
			holder.dateView.setText(strDate);
			// The header shows on the first row and on any row whose day differs from the previous
			// row's, so a run of same-day rows shares one header.
			if (position == 0) {
				holder.dateView.setVisibility(View.VISIBLE);
			}
			if (position > 0) {
				String timestamp = items.get(position - 1).getName();
				String str = dateFormat.format(timeFormat.parse(timestamp));
				if (!strDate.equals(str)) {
					holder.dateView.setVisibility(View.VISIBLE);
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Index 11 skips the date and space of a yyyy-MM-dd HH:mm name, leaving the HH:mm time.
		holder.timeView.setText(item.getName().substring(11));
		holder.titleView.setText(item.getRemark());
		holder.timeView.setTextColor(context.getResources().getColor(
				R.color.text_color_black));
		holder.titleView.setTextColor(context.getResources().getColor(
				R.color.text_color_black));
		// Clears any listener and clickability left from a recycled row; only the upcoming branch
		// below turns them back on.
		holder.iconView.setOnClickListener(null);
		holder.iconView.setClickable(false);

		// TYPE_NONE rows get the finished icon and color and TYPE_FIRST rows the live ones; any
		// other sequence is treated as upcoming.
		if (TermInfo.TYPE_NONE == item.getSequence()) {

			holder.iconView.setBackgroundResource(R.drawable.play_list_finish);
			holder.timeView.setTextColor(context.getResources().getColor(
					R.color.text_color_finish));
			holder.titleView.setTextColor(context.getResources().getColor(
					R.color.text_color_finish));

		} else if (TermInfo.TYPE_FIRST == item.getSequence()) {

			holder.iconView.setBackgroundResource(R.drawable.play_list_living);
			holder.timeView.setTextColor(context.getResources().getColor(
					R.color.text_color_playing));
			holder.titleView.setTextColor(context.getResources().getColor(
					R.color.text_color_playing));

		} else {

			Date date = null;
			try {
				date = timeFormat.parse(item.getName());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			calendar.setTime(date);

			// Less than five minutes before the start: reminders can no longer be set
			if (calendar.getTimeInMillis() - System.currentTimeMillis() < 5 * 60 * 1000) {

				// For example, an entry starting in 3 minutes gives about 180000 ms, which is
				// under 300000, so it shows the waiting icon and stays unclickable.
				holder.iconView.setBackgroundResource(R.drawable.waiting);

			} else {
				// isExist tells the popup whether this entry already has a reminder, so it opens
				// in cancel mode.
				boolean isExist = false;
				if (reminders.containsKey(item.getCode())) {
					isExist = true;
					holder.iconView.setBackgroundResource(R.drawable.star_on);
				} else {
					holder.iconView.setBackgroundResource(R.drawable.star_off);
				}

				holder.iconView.setClickable(true);
				holder.iconView.setOnClickListener(new FollowClickListener(
						item, isExist));

			}
		}

		return convertView;
	}

	/*
	 * ====================================================Popup相关操作
	 */
	PopupWindow popup;

	/**
	 * Inflates the three-button popup, labels the follow button as cancel when isChecked, and
	 * shows the popup beside the anchor icon while its button row slides in from the right. A
	 * single ReminderClickListener serves all three buttons and keeps the anchor so it can restyle
	 * the star.
	 */
	public void showPopup(View anchor, TermInfo item, boolean isChecked) {
		View layout = LayoutInflater.from(context).inflate(
				R.layout.guanzhu_popup, null);

		Button guanzhu = (Button) layout.findViewById(R.id.btn_guanzhu);
		Button timeset = (Button) layout.findViewById(R.id.btn_set);
		Button close = (Button) layout.findViewById(R.id.btn_close);

		if (isChecked) {
			guanzhu.setText("取消");
			guanzhu.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.guanzhu_star_on, 0, 0, 0);
		}

		ReminderClickListener ap = new ReminderClickListener(item, anchor,
				isChecked);
		guanzhu.setOnClickListener(ap);
		timeset.setOnClickListener(ap);
		close.setOnClickListener(ap);

		popup = new PopupWindow(layout, (int) (popupWidth * density),
				(int) (popupHeight * density));
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOutsideTouchable(true);

		// The offsets shift the popup left of the anchor by width minus margin and up by half of
		// height plus margin; at density 2 that is -360 and -80 pixels.
		popup.showAsDropDown(anchor, (int) (-(popupWidth - popupMargin)
				* density), (int) (-(popupHeight + popupMargin) * density / 2));

		// 播放动画
		TranslateAnimation anim = new TranslateAnimation(popupWidth * density,
				0, 0, 0);
		anim.setDuration(200);
		layout.findViewById(R.id.ll_btn).startAnimation(anim);

	}

	/**
	 * With anim set, this starts a 200 ms slide-out of the button row and hands this adapter to
	 * DismissAnimationListener. Without it, the popup closes at once and popup is cleared, so
	 * later calls do nothing.
	 */
	public void dismissPopup(final boolean anim) {

		if (popup != null) {
			if (anim) {
				TranslateAnimation anims = new TranslateAnimation(0, popupWidth
						* density, 0, 0);
				anims.setDuration(200);
				anims.setAnimationListener(new DismissAnimationListener(this));
				popup.getContentView().findViewById(R.id.ll_btn)
						.startAnimation(anims);

			} else {
				popup.dismiss();
				popup = null;
			}
		}

	}

	/**
	 * Handles the popup's buttons for one item and holds the state that the reminder dialog shares
	 * with ReminderDialogClickListener and SeekBarListener: the dialog, the minutes label with its
	 * layout params, the seek offset and the isSetSuccess switch.
	 */
	class ReminderClickListener implements View.OnClickListener {

		TermInfo item;

		View anchor;

		Dialog dialog;

		TextView timeText;

		private boolean isChecked;

		boolean isSetSuccess = false;

		RelativeLayout.LayoutParams params;

		private View.OnClickListener dialogClickListener = new ReminderDialogClickListener(
				this);

		float seekOffset;

		public ReminderClickListener(TermInfo item, View anchor,
				boolean isChecked) {

			this.item = item;
			this.anchor = anchor;
			this.isChecked = isChecked;
		}
		
		PlayListAdapter getAdapter(){
			return PlayListAdapter.this;
		}

		@Override
		public void onClick(final View v) {

			switch (v.getId()) {
			case R.id.btn_guanzhu:

				// Flips between adding and removing a reminder; a new schedule takes the stored
				// default minutes as its sort order.
				isChecked = !isChecked;

				if (isChecked) {
					MatchSchedule schedule = new MatchSchedule();
					schedule.setTitle(item.getCode());
					schedule.setKind(MatchSchedule.ScheduleKind.DianShi);
					schedule.setEndTime(item.getRemark());
					schedule.setMatchId(item.getTimestamp());
					schedule.setSortOrder(ReminderStore.reminderMinutes);
					// The map and ReminderStore are updated together and then saved, so the next
					// getView draws the star from the map.
					reminders.put(item.getCode(), schedule);
					ReminderStore.add(context,
							schedule);
					ReminderStore.save();

					anchor.setBackgroundResource(R.drawable.star_on);
					((Button) v).setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.guanzhu_star_on, 0, 0, 0);
					((Button) v).setText("取消");

					isSetSuccess = true;

				} else {

					ReminderStore.remove(context,
							reminders.remove(item.getCode()));
					ReminderStore.save();

					anchor.setBackgroundResource(R.drawable.star_off);
					((Button) v).setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.guanzhu_star_off, 0, 0, 0);
					((Button) v).setText("提醒");

					isSetSuccess = false;
				}
				dismissPopup(true);
				notifyDataSetChanged();

				break;

			case R.id.btn_set:

				dismissPopup(false);

				dialog = new Dialog(context, R.style.guanzhu_dialog);
				dialog.setContentView(R.layout.guanzhu_dialog);
				dialog.setCanceledOnTouchOutside(true);

				TextView matchName = (TextView) dialog
						.findViewById(R.id.tv_match_name);
				matchName.setText(item.getRemark());

				try {
					Date date = timeFormat.parse(item.getName());
					String strDate = fullFormat.format(date);

					TextView time = (TextView) dialog.findViewById(R.id.tv_time);
					time.setText(strDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				dialog.findViewById(R.id.btn_cancel).setOnClickListener(
						dialogClickListener);
				dialog.findViewById(R.id.btn_submit).setOnClickListener(
						dialogClickListener);
				dialog.findViewById(R.id.btn_push_alarm).setOnClickListener(
						dialogClickListener);

				dialog.findViewById(R.id.rl_alarm).setVisibility(View.VISIBLE);
				dialog.findViewById(R.id.rl_seek).setVisibility(View.VISIBLE);

				timeText = (TextView) dialog.findViewById(R.id.tv_seek_time);
				params = (RelativeLayout.LayoutParams) timeText
						.getLayoutParams();

				SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.sb);
				seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

				int reminderMinutes = ReminderStore.reminderMinutes;
				// The alarm switch starts on each time the dialog opens, so submitting without
				// touching it saves a reminder.
				isSetSuccess = true;

				int progress = 0;
				// Minutes map to seek progress as 15 to 33, 30 to 66 and 60 to 100, and any other
				// value to 0; SeekBarListener turns these progress values back into the same
				// minutes, with 0 reading as 5.
				if (reminderMinutes == 15) {
					progress = 33;
				} else if (reminderMinutes == 30) {
					progress = 66;
				} else if (reminderMinutes == 60) {
					progress = 100;
				} else {
					progress = 0;
				}
				seekBar.setProgress(progress);
				timeText.setText(reminderMinutes + "");

				// Place the minutes label above the thumb
				seekOffset = (280
						* density
						- seekBar.getPaddingLeft() * 2 - 34 * density)
						* progress / seekBar.getMax() + 12 * density;
				// For example, at density 2 with no padding, progress 33 and a max of 100, (560 -
				// 68) * 33 / 100 + 24 gives a left margin of about 186 pixels.
				params.setMargins((int) seekOffset, 0, 0, 0);

				if (this.isSetSuccess) {
					dialog.findViewById(R.id.btn_push_alarm)
							.setBackgroundResource(R.drawable.btn_select_on);
				}

				dialog.show();

				break;

			case R.id.btn_close:

				dismissPopup(true);

				break;

			default:

				break;
			}
		}

	}

	/**
	 * Handles the star icon: it closes any open popup at once, since the adapter tracks only one,
	 * then opens a popup for this item in the mode recorded at bind time.
	 */
	class FollowClickListener implements View.OnClickListener {

		private TermInfo item;

		private boolean isChecked;

		public FollowClickListener(TermInfo item, boolean isChecked) {
			this.item = item;
			this.isChecked = isChecked;
		}

		@Override
		public void onClick(View v) {
			dismissPopup(false);
			showPopup(v, item, isChecked);
		}

	}

	HashMap<String, MatchSchedule> reminders;

	private static class PlayViewHolder {
		private TextView timeView;
		private TextView titleView;
		private ImageView iconView;
		private TextView dateView;
	}

}
