/*
 * Handles taps on a follow button. When the session token is non-empty, it starts a
 * FollowButtonTask whose operation comes from the button's Boolean tag; otherwise it opens the
 * login screen.
 */
package com.sytelin.zqzb.jingcai.adapter;

import android.view.View;
import android.widget.Button;

import com.sytelin.zqzb.jingcai.helper.LoginHelper;
import com.sytelin.zqzb.jingcai.helper.UserSession;

class FollowButtonListener implements View.OnClickListener {
	
        final GainAdapter adapter;
        private final String code;
		private final Button button;

        FollowButtonListener(GainAdapter adapter, Button button , String code) {
			this.adapter = adapter;
			this.button = button;
			this.code = code;
		}

		@Override
        public void onClick(View v ) {
			// The token is read again on every click, so a user who logs in after the row was
			// bound is seen without rebinding.
			String token = UserSession.getToken(adapter.context);
			
			
			if(!"".equals(token)) {
				// A true tag (set by setFollowStyle) sends operation 1 and false (setFollowedStyle)
				// sends 2.
				int follow = ((Boolean)button.getTag()) ? 1 : 2;

				// The token becomes the task's takeCode and the bound code becomes its operCode.
				FollowButtonTask task = new FollowButtonTask(this, 
						adapter.context, token, code, 
						follow,button);
				task.execute();
			} else {
				LoginHelper.startLoginActivity(adapter.context);
			}
        }

}
