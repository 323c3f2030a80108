/*
 * Handles every button in a match reminder popup. The alarm, goal and result buttons only flip the
 * popup's flags and swap their on/off backgrounds, cancel just dismisses, and submit commits the
 * flags. On submit, a future match gets its local alarm stored in or removed from the adapter's
 * reminderMap and ReminderStore. A match with a non-empty id then has its push subscription in
 * matchReminderMap and the global PushSettings flags updated. Finally the anchor button's star and
 * color show whether anything is on, and the list redraws.
 */
package com.sytelin.zqzb.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.adapter.MatchListAdapter.RemindPopup;
import com.sytelin.zqzb.model.MatchFilter;
import com.sytelin.zqzb.model.MatchFilter.ScopeType;
import com.sytelin.zqzb.model.MatchSchedule;
import com.sytelin.zqzb.model.MatchSchedule.ScheduleKind;
import com.sytelin.zqzb.util.PushSettings;
import com.sytelin.zqzb.util.ReminderStore;

/**
 * 闹钟设置监听器
 */
class AlarmSettingClickListener implements OnClickListener {
	/**
	 * Popup whose flags, seek label, dialog, anchor button and adapter this listener reads and
	 * writes.
	 */
	final RemindPopup owner;

	AlarmSettingClickListener(RemindPopup popup) {
		this.owner = popup;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			owner.dialog.dismiss();
			break;
		case R.id.btn_submit:
			// Alarm changes apply only while the match time is later than now; for a started match
			// the alarm flag is ignored, but the push settings below still take effect.
			if (owner.match.getTimeLong() > System.currentTimeMillis()) {
				ReminderStore.alarmEnabled = owner.alarmChecked;
				if (owner.alarmChecked) {
					MatchSchedule schedule = new MatchSchedule();
					schedule.setTitle(owner.match.getLeagueName());
					schedule.setKind(ScheduleKind.SaiShi);
					schedule.setEndTime(owner.match.getAwayRank());
					// Lead minutes come from the seek label text; non-numeric text makes parseInt
					// throw out of onClick.
					int minutes = Integer.parseInt(owner.seekTimeText.getText()
							.toString());
					// The schedule keeps the match time in its match-id field and the lead minutes
					// in its sort order.
					schedule.setMatchId(owner.match.getTimeLong());
					schedule.setSortOrder(minutes);
					// Entries are keyed by the match id, which the lists keep under getLeagueName().
					owner.adapter.reminderMap.put(owner.match.getLeagueName(),
							schedule);
					ReminderStore.add(owner.adapter.context, schedule);
					// 设置默认的闹钟提前时间
					ReminderStore.reminderMinutes = minutes;
					ReminderStore.save();
	}
				else if (owner.adapter.reminderMap.containsKey(owner.match
						.getLeagueName())) {
					// Turning the alarm off removes the stored schedule only if one exists, and
					// hands that same object to ReminderStore.remove.
					MatchSchedule schedule = owner.adapter.reminderMap
							.remove(owner.match.getLeagueName());
					ReminderStore.remove(owner.adapter.context, schedule);
					ReminderStore.save();
		}
			}
			// matchId不为空时才更新推送设置
			if (owner.match.getMatchId() != null
					&& !"".equals(owner.match.getMatchId())) {
				// 进球和结果都不打开
				if (!owner.goalChecked && !owner.resultChecked) {
					// With goal and result both off, the subscription is dropped; otherwise a new
					// Match-scope filter replaces any old one under the same id.
					owner.adapter.matchReminderMap
							.remove(owner.match.getMatchId());
				} else {
					MatchFilter filter = new MatchFilter();
					filter.setLeague(owner.match.getMatchId());
					filter.setScope(ScopeType.Match);
					filter.setMatchId(owner.match.getTimeLong());
					filter.setShowLive(owner.goalChecked);
					filter.setShowFinished(owner.resultChecked);
					owner.adapter.matchReminderMap.put(owner.match.getMatchId(),
							filter);
				}
				// The global push flags take the values of whichever popup was submitted last.
				PushSettings.goalNotify = owner.goalChecked;
				PushSettings.resultNotify = owner.resultChecked;
				// 刷新标签
				PushSettings.refreshTags();
			}
			// True when any one switch is on, not all three: alarm off with goal on still shows
			// star_1 and the toast.
			boolean allChecked = owner.alarmChecked || owner.goalChecked
					|| owner.resultChecked;
			if (allChecked) {
				((Button) owner.anchorView).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.star_1, 0, 0);
				((Button) owner.anchorView).setTextColor(owner.adapter.context.getResources().getColor(R.color.text_color_tab_blue));
				Toast.makeText(owner.adapter.context, "设置成功", 500).show();
			} else {
				((Button) owner.anchorView).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.star_0, 0, 0);
				((Button) owner.anchorView).setTextColor(owner.adapter.context.getResources().getColor(R.color.text_color_grey));
			}
			owner.dialog.dismiss();
			owner.adapter.notifyDataSetChanged();
			break;
		case R.id.btn_push_alarm:
			owner.alarmChecked = !owner.alarmChecked;
			if (owner.alarmChecked) {
				v.setBackgroundResource(R.drawable.btn_select_on);
			} else {
				v.setBackgroundResource(R.drawable.btn_select_off);
			}
			break;
		case R.id.btn_push_goal:
			owner.goalChecked = !owner.goalChecked;
			if (owner.goalChecked) {
				v.setBackgroundResource(R.drawable.btn_select_on);
			} else {
				v.setBackgroundResource(R.drawable.btn_select_off);
			}
			break;
		case R.id.btn_push_result:
			owner.resultChecked = !owner.resultChecked;
			if (owner.resultChecked) {
				v.setBackgroundResource(R.drawable.btn_select_on);
			} else {
				v.setBackgroundResource(R.drawable.btn_select_off);
			}
			break;
		default:
			break;
		}
	}
}
