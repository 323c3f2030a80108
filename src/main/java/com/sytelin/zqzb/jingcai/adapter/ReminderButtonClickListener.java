/*
 * Handles the buttons of a match reminder popup whose state lives in a
 * MatchListAdapter.ReminderPopupListener holder. The three switch buttons flip holder flags and
 * swap their artwork. Submit turns the flags into a stored alarm schedule, a push filter and push
 * tags, updates the row's star icon, then closes the popup and redraws the list. Cancel only
 * closes the popup.
 */
package com.sytelin.zqzb.jingcai.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.model.MatchFilter;
import com.sytelin.zqzb.model.MatchSchedule;
import com.sytelin.zqzb.util.ReminderStore;
import com.sytelin.zqzb.v3.login.PushManager;

class ReminderButtonClickListener implements View.OnClickListener {
	
	final MatchListAdapter.ReminderPopupListener holder;

    ReminderButtonClickListener(MatchListAdapter.ReminderPopupListener holder) {
		this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_push_alarm:
                // Each switch only flips its flag here; nothing is stored until submit.
                holder.alarmOn = !holder.alarmOn;
                if (holder.alarmOn) {
                    v.setBackgroundResource(R.drawable.btn_switchon);
                } else {
                    v.setBackgroundResource(R.drawable.btn_switchoff);
                }
                break;
            case R.id.btn_push_goal:
                holder.goalOn = !holder.goalOn;
                if (holder.goalOn) {
                    v.setBackgroundResource(R.drawable.btn_switchon);
                } else {
                    v.setBackgroundResource(R.drawable.btn_switchoff);
                }
                break;
            case R.id.btn_push_result:
                holder.resultOn = !holder.resultOn;
                if (holder.resultOn) {
                    v.setBackgroundResource(R.drawable.btn_switchon);
                } else {
                    v.setBackgroundResource(R.drawable.btn_switchoff);
                }
                break;
            case R.id.btn_submit:
                // Alarm changes apply only when the match's getTimeLong is later than now;
                // otherwise any stored schedule is left as it is.
                if (holder.match.getTimeLong() > System.currentTimeMillis()) {
                    ReminderStore.alarmEnabled = holder.alarmOn;
                    if (holder.alarmOn) {
                        MatchSchedule s = new MatchSchedule();
                        s.setTitle(holder.match.getMatchId());
                        s.setKind(MatchSchedule.ScheduleKind.SaiShi);
                        s.setEndTime(holder.match.getAwayRank());
                        // The lead time is read back from the text written by
                        // MarginSeekBarListener; parseInt throws if that text is not a number.
                        String timeString = holder.seekTimeView.getText().toString();
                        int timeInteger = Integer.parseInt(timeString);
                        s.setMatchTime(holder.match.getTimeLong());
                        s.setSortOrder(timeInteger);// 设置提醒提前时间
                        // The schedule is kept both in the adapter's reminders map, keyed by match
                        // id, and in ReminderStore, which is then saved.
                        holder.adapter.reminders.put(holder.match.getMatchId(), s);
                        ReminderStore.add(holder.adapter.context, s);
                        ReminderStore.reminderMinutes = timeInteger;
                        ReminderStore.save();
                    } else if (holder.adapter.reminders.containsKey(holder.match.getMatchId())) {
                        MatchSchedule s = (MatchSchedule) holder.adapter.reminders.remove(holder.match.getMatchId());
                        ReminderStore.remove(holder.adapter.context, s);
                        ReminderStore.save();
                    }
                }
                // Push settings need a non-empty match id. With goal or result on, a Match-scoped
                // filter is put in notices; with both off, it is removed.
                if (holder.match.getMatchId() != null
                        && !"".equals(holder.match.getMatchId())) {
                    if (holder.goalOn || holder.resultOn) {
                        MatchFilter f = new MatchFilter();
                        f.setLeague(holder.match.getMatchId());
                        f.setScope(MatchFilter.ScopeType.Match);
                        f.setMatchId(holder.match.getTimeLong());
                        f.setShowLive(holder.goalOn);
                        f.setShowFinished(holder.resultOn);
                        holder.adapter.notices.put(holder.match.getMatchId(), f);
                    } else {
                        holder.adapter.notices.remove(holder.match.getMatchId());
                    }
                    // These static flags apply across matches, so the last popup submitted sets
                    // them before updateTags runs.
                    PushManager.goalEnabled = holder.goalOn;
                    PushManager.resultEnabled = holder.resultOn;
                    PushManager.updateTags();
                }

                // Any flag on shows the yellow star and a toast; with all flags off the star goes
                // grey.
                if (holder.alarmOn || holder.goalOn
                        || holder.resultOn) {
                    ((ImageButton) holder.anchorView)
                            .setImageResource(R.drawable.star_yellow);
                    Toast.makeText(holder.adapter.context, "设置成功", 500).show();
                } else {
                    ((ImageButton) holder.anchorView)
                            .setImageResource(R.drawable.star_grey);
                }

                holder.dialog.dismiss();
                // Redrawing lets the rows pick up the changed reminders and notices maps.
                holder.adapter.notifyDataSetChanged();
                break;
            case R.id.btn_cancel:
                holder.dialog.dismiss();
                break;
        }
    }
}
