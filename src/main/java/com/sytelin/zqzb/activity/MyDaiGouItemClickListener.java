/*
 * Opens DaiGouXQActivity for a tapped list row, passing that row's item realName value as the
 * "planNo" extra.
 */
package com.sytelin.zqzb.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MyDaiGouItemClickListener implements AdapterView.OnItemClickListener {

    final MyDaiGouActivity activity;

    MyDaiGouItemClickListener(MyDaiGouActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // The code treats row 0 as having no item and shifts the others down by one, e.g. position
        // 3 reads items.get(2).
        if (position > 0) {
            Intent intent = new Intent(activity, DaiGouXQActivity.class);
            intent.putExtra("planNo", activity.items.get(position - 1)
                    .getRealName());
            activity.startActivity(intent);
        }
    }
}
