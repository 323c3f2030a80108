/*
 * Handles every button in a match follow popup. The alarm, goal and result buttons only flip the
 * popup's flags and swap their on/off backgrounds, cancel just dismisses, and submit commits the
 * flags. On submit, a future match gets its local alarm, keyed and titled by its match id, stored
 * in or removed from the adapter's alarmMap and ReminderStore. A match with a non-empty id then
 * has its push subscription in subscriptionMap and the global PushSettings flags updated. The
 * anchor button's star and color then show whether anything is on, and the list redraws.
 */
package com.sytelin.zqzb.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.adapter.MatchListAdapter2.GuanzhuPopupHandler;
import com.sytelin.zqzb.model.MatchFilter;
import com.sytelin.zqzb.model.MatchFilter.ScopeType;
import com.sytelin.zqzb.model.MatchSchedule;
import com.sytelin.zqzb.model.MatchSchedule.ScheduleKind;
import com.sytelin.zqzb.util.PushSettings;
import com.sytelin.zqzb.util.ReminderStore;

/**
 * 闹钟设置监听器
 */
class ItemAlarmClickListener implements OnClickListener {
	/**
	 * Popup whose flags, seek label, dialog, anchor button and adapter this listener reads and
	 * writes.
	 */
	final GuanzhuPopupHandler owner;

	ItemAlarmClickListener(GuanzhuPopupHandler server) {
		this.owner = server;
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
				ReminderStore.alarmEnabled = owner.alarmOn;
				if (owner.alarmOn) {
					MatchSchedule schedule = new MatchSchedule();
					schedule.setTitle(owner.match.getMatchId());
					schedule.setKind(ScheduleKind.SaiShi);
					schedule.setEndTime(owner.match.getAwayRank());
					// Lead minutes come from the seek label text; non-numeric text makes parseInt
					// throw out of onClick.
					int minutes = Integer.parseInt(owner.seekTimeView.getText()
							.toString());
					// The schedule keeps the match time in its match-id field and the lead minutes
					// in its sort order.
					schedule.setMatchId(owner.match.getTimeLong());
					schedule.setSortOrder(minutes);
					owner.adapter.alarmMap.put(owner.match.getMatchId(),
							schedule);
					ReminderStore.add(owner.adapter.context, schedule);
					// 设置默认的闹钟提前时间
					ReminderStore.reminderMinutes = minutes;
					ReminderStore.save();
				}
				else if (owner.adapter.alarmMap.containsKey(owner.match
						.getMatchId())) {
					// Turning the alarm off removes the stored schedule only if one exists, and
					// hands that same object to ReminderStore.remove.
					MatchSchedule schedule = owner.adapter.alarmMap
							.remove(owner.match.getMatchId());
					ReminderStore.remove(owner.adapter.context, schedule);
					ReminderStore.save();
				}
			}
			// matchId不为空时才更新推送设置
			if (owner.match.getMatchId() != null
					&& !"".equals(owner.match.getMatchId())) {
				// 进球和结果都不打开
				if (!owner.goalOn && !owner.resultOn) {
					// With goal and result both off, the subscription is dropped; otherwise a new
					// Match-scope filter replaces any old one under the same id.
					owner.adapter.subscriptionMap
							.remove(owner.match.getMatchId());
				} else {
					MatchFilter filter = new MatchFilter();
					filter.setLeague(owner.match.getMatchId());
					filter.setScope(ScopeType.Match);
					filter.setMatchId(owner.match.getTimeLong());
					filter.setShowLive(owner.goalOn);
					filter.setShowFinished(owner.resultOn);
					owner.adapter.subscriptionMap.put(owner.match.getMatchId(),
							filter);
				}
				PushSettings.goalNotify = owner.goalOn;
				PushSettings.resultNotify = owner.resultOn;
				// 刷新标签
				PushSettings.refreshTags();
			}
			// True when any one switch is on, not all three: alarm off with goal on still shows
			// star_1 and the toast.
			boolean allChecked = owner.alarmOn || owner.goalOn
					|| owner.resultOn;
			if (allChecked) {
				((Button) owner.anchorView)
						.setCompoundDrawablesWithIntrinsicBounds(0,
								R.drawable.star_1, 0, 0);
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
			// A toggle changes only the popup flag and its background; nothing is stored until
			// submit.
			owner.alarmOn = !owner.alarmOn;
			if (owner.alarmOn) {
				v.setBackgroundResource(R.drawable.btn_select_on);
			} else {
				v.setBackgroundResource(R.drawable.btn_select_off);
			}
			break;
		case R.id.btn_push_goal:
			owner.goalOn = !owner.goalOn;
			if (owner.goalOn) {
				v.setBackgroundResource(R.drawable.btn_select_on);
			} else {
				v.setBackgroundResource(R.drawable.btn_select_off);
			}
			break;
		case R.id.btn_push_result:
			owner.resultOn = !owner.resultOn;
			if (owner.resultOn) {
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
