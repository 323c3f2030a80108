/*
 * Handles the buttons of a match follow popup, using state kept on the shared panel. The three
 * switch buttons flip the panel's alarmOn, goalOn and resultOn flags and swap their icons. Submit
 * applies these flags: a match that has not started gets its reminder added or removed in
 * ReminderStore and the adapter's followedSaishi map, and goal and result pushes are recorded in
 * followedMatches and passed to PushManager. The anchor star then shows whether any option is on,
 * the dialog closes and the list refreshes.
 */
package com.sytelin.zqzb.v3.match;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.model.MatchFilter;
import com.sytelin.zqzb.model.MatchSchedule;
import com.sytelin.zqzb.util.ReminderStore;
import com.sytelin.zqzb.v3.login.PushManager;

class ReminderClickListener implements View.OnClickListener {
	final MatchListAdapter.FollowPopupListener panel;

	ReminderClickListener(MatchListAdapter.FollowPopupListener panel) {
		this.panel = panel;
		
	}

	@Override
	public void onClick(View btn) {
		switch (btn.getId()) {
		case R.id.btn_submit:
			// Only a match that has not started yet can get a reminder. For past matches the alarm
			// part is skipped, but push settings are still applied.
			if (panel.match.getStartMillis() > System.currentTimeMillis()) {
				ReminderStore.alarmEnabled = panel.alarmOn;
				if (panel.alarmOn) {
					// add reminder
					MatchSchedule reminder = new MatchSchedule();
					reminder.setTitle(panel.match.getSaishiKey());
					reminder.setKind(MatchSchedule.ScheduleKind.SaiShi);
					reminder.setEndTime(panel.match.getMatchName());
					// The text holds the minutes ReminderSeekListener writes: 5, 15, 30 or 60.
					int time = Integer.parseInt(panel.seekTimeText.getText().toString());
					reminder.setMatchId(panel.match.getStartMillis());
					reminder.setSortOrder(time);
					
					// The map is keyed by the saishi key, so setting the alarm again replaces the
					// earlier reminder.
					panel.adapter.followedSaishi.put(panel.match.getSaishiKey(), reminder);
					
					ReminderStore.add(panel.adapter.context, reminder);
					ReminderStore.reminderMinutes = time;
					ReminderStore.save();
				} else {
					// A reminder is removed only if one was stored, so turning off an unset alarm
					// changes nothing.
					if (panel.adapter.followedSaishi.containsKey(panel.match.getSaishiKey())) {
						// cancel reminder
						MatchSchedule reminder = (MatchSchedule) panel.adapter.followedSaishi.remove(panel.match.getSaishiKey());
						ReminderStore.remove(panel.adapter.context, reminder);
						ReminderStore.save();
					}
				}
			}

			// Goal and result pushes are stored per match key, as the follow popup files them, so a
			// match with a null or empty key skips push settings entirely.
			if (panel.match.getMatchKey() != null && !"".equals(panel.match.getMatchKey())) {
				if (panel.goalOn || panel.resultOn) {
					MatchFilter mf = new MatchFilter();
					mf.setLeague(panel.match.getMatchKey());
					mf.setScope(MatchFilter.ScopeType.Match);
					mf.setMatchId(panel.match.getStartMillis());
					mf.setShowLive(panel.goalOn);
					mf.setShowFinished(panel.resultOn);

					panel.adapter.followedMatches.put(panel.match.getMatchKey(), mf);
				} else {
					panel.adapter.followedMatches.remove(panel.match.getMatchKey());
				}
				// These are global flags set from this popup's switches, and updateTags is called
				// after both are set.
				PushManager.goalEnabled = panel.goalOn;
				PushManager.resultEnabled = panel.resultOn;
				PushManager.updateTags();
				
			}
			// The star turns yellow and a success toast is shown if any of the three options is
			// on; otherwise it turns grey.
			if (panel.alarmOn || panel.goalOn || panel.resultOn) {
				((Button)panel.anchorView).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.star_yellow, 0, 0);
				((Button)panel.anchorView).setTextColor(panel.adapter.context.getResources().getColor(R.color.text_color_tab_blue));
				Toast.makeText(panel.adapter.context, "设置成功", 500).show();
			} else {
				((Button)panel.anchorView).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.star_grey, 0, 0);
				((Button)panel.anchorView).setTextColor(panel.adapter.context.getResources().getColor(R.color.text_color_grey));
			}
			panel.dialog.dismiss();

			panel.adapter.notifyDataSetChanged();
			break;
			
		case R.id.btn_cancel:
			panel.dialog.dismiss();
			break;
			
		case R.id.btn_push_alarm:
			// Each switch only changes the panel flag and its icon; nothing is saved until submit.
			panel.alarmOn = panel.alarmOn ? false : true;
			if (panel.alarmOn) {
				((ImageButton)btn).setImageResource(R.drawable.v3_switch_on);
			} else {
				((ImageButton)btn).setImageResource(R.drawable.v3_switch_off);
			}
			break;
			
		case R.id.btn_push_goal:
			panel.goalOn = panel.goalOn ? false : true;
			if (panel.goalOn) {
				((ImageButton)btn).setImageResource(R.drawable.v3_switch_on);
			} else {
				((ImageButton)btn).setImageResource(R.drawable.v3_switch_off);
			}
			
			break;
		case R.id.btn_push_result:
			panel.resultOn = panel.resultOn ? false : true;
			if (panel.resultOn) {
				((ImageButton)btn).setImageResource(R.drawable.v3_switch_on);
			} else {
				((ImageButton)btn).setImageResource(R.drawable.v3_switch_off);
			}
			break;
		}
	}

}
