/*
 * Handles the buttons of a match's reminder dialog. The toggle button flips the holder's
 * pushAlarmOn flag and its switch image. Cancel only closes the dialog. Submit either stores a
 * reminder schedule or removes the existing one, then sets the star icon and refreshes the list.
 * The adapter's scheduleMap and ReminderStore are updated together so that each stays in step with
 * the other.
 */
package com.sytelin.zqzb.v3.match;

import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.model.MatchSchedule;
import com.sytelin.zqzb.util.ReminderStore;

class DialogClickListener implements View.OnClickListener {

    final MatchListAdapter.ViewHolder holder;

    DialogClickListener(MatchListAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                holder.dialog.dismiss();
                break;
            case R.id.btn_submit:
                MatchSchedule schedule;
                if (holder.pushAlarmOn) {
                    schedule = new MatchSchedule();
                    schedule.setMatchId(holder.item.getMatchId());
                    schedule.setKind(MatchSchedule.ScheduleKind.DianShi);
                    schedule.setEndTime(holder.item.getStartTime());
                    // SeekBarProgressListener fills this field with 5, 15, 30 or 60; any text that
                    // is not an integer would throw NumberFormatException here.
                    int sortOrder = Integer.parseInt(holder.minutesInput.getText().toString());
                    schedule.setTitle(holder.item.getTitle());
                    schedule.setSortOrder(sortOrder);
                    // Keyed by match id, so a new schedule replaces any earlier one for the same
                    // match; the same object goes to the store so a later removal can pass it
                    // back.
                    holder.adapter.scheduleMap.put(holder.item.getMatchId(), schedule);
                    ReminderStore.add(holder.adapter.context, schedule);
                    ReminderStore.reminderMinutes = sortOrder;
                    ReminderStore.save();
                } else if (holder.adapter.scheduleMap.containsKey(holder.item.getMatchId())) {
                    schedule = holder.adapter.scheduleMap.remove(holder.item.getMatchId());
                    ReminderStore.remove(holder.adapter.context, schedule);
                    ReminderStore.save();
                }
                // The star follows the final switch state even when nothing was added or removed.
                if (holder.pushAlarmOn) {
                    holder.starView.setBackgroundResource(R.drawable.star_yellow);
                    Toast.makeText(holder.adapter.context, "设置成功", 500).show();
                } else {
                    holder.starView.setBackgroundResource(R.drawable.star_grey);
                }
                holder.dialog.dismiss();
                // Rebinds the rows so they reflect the updated scheduleMap.
                holder.adapter.notifyDataSetChanged();
                break;
            case R.id.btn_push_alarm:
                // Only flips the flag and its image; nothing is stored until submit.
                holder.pushAlarmOn = !holder.pushAlarmOn;
                if (holder.pushAlarmOn) {
                    ((ImageButton) v).setImageResource(R.drawable.v3_switch_on);
                } else {
                    ((ImageButton) v).setImageResource(R.drawable.v3_switch_off);
                }
                break;
        }
    }
}
