/*
 * Handles the reminder dialog's cancel, submit and alarm-switch buttons, reading and writing state
 * held by the ReminderClickListener that opened the dialog.
 */
package com.sytelin.zqzb.adapter;

import android.view.View;
import android.widget.Toast;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.model.MatchSchedule;
import com.sytelin.zqzb.util.ReminderStore;

class ReminderDialogClickListener implements View.OnClickListener {


	final PlayListAdapter.ReminderClickListener holder;

	ReminderDialogClickListener(PlayListAdapter.ReminderClickListener reminderClickListener) {
		this.holder = reminderClickListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			holder.dialog.dismiss();
			break;

		case R.id.btn_submit:

			// With the switch on, the label's minutes become both this schedule's sort order and
			// ReminderStore's new default; the label only ever holds digits set by this code, so
			// parseInt gets a value such as 30.
			if (holder.isSetSuccess) {

				MatchSchedule s = new MatchSchedule();
				s.setTitle(holder.item.getCode());
				s.setKind(MatchSchedule.ScheduleKind.DianShi);
				s.setEndTime(holder.item.getRemark());
				String minutes = holder.timeText.getText().toString();				
				int reminderMinutes = Integer.parseInt(minutes);
				s.setMatchId(holder.item.getTimestamp());
				s.setSortOrder(reminderMinutes);
				holder.getAdapter().reminders.put(holder.item.getCode(), s);
				ReminderStore.add(holder.getAdapter().context, s);
				ReminderStore.reminderMinutes= reminderMinutes;
				ReminderStore.save();

			} else if (holder.getAdapter().reminders.containsKey(holder.item.getCode())) {
				ReminderStore.remove(holder.getAdapter().context, holder.getAdapter().reminders.remove(holder.item.getCode()));
				ReminderStore.save();
			}

			
			if(holder.isSetSuccess){
				holder.anchor.setBackgroundResource(R.drawable.star_on);
				Toast.makeText(holder.getAdapter().context, "设置成功", 500).show();
			}else{
				holder.anchor.setBackgroundResource(R.drawable.star_off);
			}
			
			holder.dialog.dismiss();
			// Rebinds the rows so each star follows the map.
			holder.getAdapter().notifyDataSetChanged();

			break;

		case R.id.btn_push_alarm:

			// Only flips the switch and its look; nothing is stored until submit.
			holder.isSetSuccess = !holder.isSetSuccess;

			if (holder.isSetSuccess) {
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
