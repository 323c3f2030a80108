/*
 * Shows the user's followed items in expandable groups, with a panel of four notification
 * switches. On creation it reads the followed ids and the policy map from PolicyStore and starts
 * LoadFollowsTask, which fetches the grouped list and expands every group. The switches edit a
 * pending copy of the map; confirming copies it back, saves it and commits the follows. Leaving by
 * the back button or back key also commits. That step returns the tickets whose ids are followed
 * as the activity result, saves PolicyStore, updates push tags and sends the settings to the
 * server in the background.
 */
package com.sytelin.zqzb.v3.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;
import com.sytelin.zqzb.v3.login.PolicyStore;
import com.sytelin.zqzb.v3.login.PushManager;
import com.sytelin.zqzb.v3.match.FollowAdapter;
import com.sytelin.zqzb.v3.model.FollowListResponse;
import com.sytelin.zqzb.v3.model.SendResult;
import com.sytelin.zqzb.v3.model.Ticket;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class GuanZhuActivity extends Activity implements View.OnClickListener {
	
	private ImageButton backButton;
	private ImageButton settingButton;
	
	private ExpandableListView expandableList;
	private LinearLayout groupTitleLayout;
	private TextView dateView;
	private Button refreshButton;
	private FollowAdapter groupAdapter;
	/**
	 * true from onPreExecute until the result arrives or the task is cancelled.
	 */
	boolean isLoading;	
	
	private LoadingDialog loadingDialog;
	
	/**
	 * Each inner list is one group. The list is shared with FollowAdapter, so every change is
	 * followed by notifyDataSetChanged.
	 */
	private BeanList<BeanList<Ticket>> groups = new BeanList<BeanList<Ticket>>();
	
	private RelativeLayout settingsPanel;
	private ImageView shadowView;
	private Button cancelButton;
	private Button submitButton;
	private ImageButton remindSwitch;
	private ImageButton goalSwitch;
	private ImageButton resultSwitch;
	private ImageButton quietSwitch;
	
	/**
	 * The map held by PolicyStore; confirmSettings writes into it in place before
	 * PolicyStore.save.
	 */
	private HashMap<String, Boolean> savedSettings;
	/**
	 * Working copy the switches toggle. The keys REMIND, POLICY_GOAL, POLICY_RESULT and
	 * POLICY_QUIET must be present, since each value is unboxed directly.
	 */
	private HashMap<String, Boolean> pendingSettings = new HashMap<String, Boolean>();
	private HashSet<String> followedTopicIds;
	
	private LoadFollowsTask loadFollowsTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v3_guanzhu_activity);
		
		followedTopicIds = PolicyStore.getBookIds();		
		savedSettings = PolicyStore.getPolicyMap();

		bindViews();
		
		loadFollowsTask = new LoadFollowsTask();
		loadFollowsTask.execute();
	}
	
	private void bindViews() {
		backButton = (ImageButton) findViewById(R.id.btn_back);
		settingButton = (ImageButton) findViewById(R.id.btn_set);
		expandableList = (ExpandableListView) findViewById(R.id.epd_lv);
		groupTitleLayout = (LinearLayout) findViewById(R.id.ll_list_group_title);
		dateView = (TextView) findViewById(R.id.tv_date);
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		settingsPanel = (RelativeLayout) findViewById(R.id.rl_set);
		shadowView = (ImageView) findViewById(R.id.iv_shadow);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		submitButton = (Button) findViewById(R.id.btn_submit);
		remindSwitch = (ImageButton) findViewById(R.id.btn_remind);
		goalSwitch = (ImageButton) findViewById(R.id.btn_goal);
		resultSwitch = (ImageButton) findViewById(R.id.btn_result);
		quietSwitch = (ImageButton) findViewById(R.id.btn_quiet);
		
		// The group title row starts hidden.
		groupTitleLayout.setVisibility(View.GONE);
		
		backButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		groupTitleLayout.setOnClickListener(this);
		shadowView.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		remindSwitch.setOnClickListener(this);
		goalSwitch.setOnClickListener(this);
		resultSwitch.setOnClickListener(this);
		quietSwitch.setOnClickListener(this);
		
		groupAdapter = new FollowAdapter(this, groups);
		expandableList.setAdapter(groupAdapter);
	}
	
	/**
	 * The refresh button appears only while no groups are loaded, giving a way to retry the load.
	 */
	public void updateRefreshVisibility() {
		if(groups.size() == 0) {
			refreshButton.setVisibility(View.VISIBLE);
		} else {
			refreshButton.setVisibility(View.GONE);
		}
	}
	
	private void commitFollows() {
		HashSet<String> followedTicketIds = new HashSet<String>();
		if(groups.size() > 0) {
			ArrayList<Ticket> followedTickets = new ArrayList<Ticket>();			
			for(BeanList<Ticket> tickets : groups) {
				for (Ticket ticket : tickets) {
					// Each followed ticket is taken once even if it appears in several groups.
					// Example: id "7" in two groups adds one ticket.
					if(followedTopicIds.contains(ticket.getId()) && ! followedTicketIds.contains(ticket.getId())) {
						followedTicketIds.add(ticket.getId());
						followedTickets.add(ticket);
					}
				}
			}
			
			Intent intent = new Intent();
			intent.putExtra("topicList", followedTickets);
			setResult(Activity.RESULT_OK, intent);
			
			PolicyStore.save();
			
			PushManager.updateTags();
			
			new SubmitFollowsTask().execute();
		} else {
			setResult(Activity.RESULT_CANCELED);
		}
	}
	
	private void showSettingsPanel() {
		// Pending values start from the saved ones on every opening, so edits abandoned with
		// cancel are discarded the next time the panel opens.
		for(String key : savedSettings.keySet()) {
			pendingSettings.put(key, savedSettings.get(key));
		}
		
		if(pendingSettings.get("REMIND")) {
			remindSwitch.setImageResource(R.drawable.v3_switch_on);
		} else {
			remindSwitch.setImageResource(R.drawable.v3_switch_off);
		}
		if(pendingSettings.get("POLICY_GOAL")) {
			goalSwitch.setImageResource(R.drawable.v3_switch_on);
		} else {
			goalSwitch.setImageResource(R.drawable.v3_switch_off);
		}
		if(pendingSettings.get("POLICY_RESULT")) {
			resultSwitch.setImageResource(R.drawable.v3_switch_on);
		} else {
			resultSwitch.setImageResource(R.drawable.v3_switch_off);
		}
		if(pendingSettings.get("POLICY_QUIET")) {
			quietSwitch.setImageResource(R.drawable.v3_switch_on);
		} else {
			quietSwitch.setImageResource(R.drawable.v3_switch_off);
		}
		
		settingsPanel.setVisibility(View.VISIBLE);
	}
	
	private void confirmSettings() {
		// Pending values are written back into the map taken from PolicyStore. They are persisted
		// here through PolicyStore.save, whether or not any groups have loaded.
		for(String key : pendingSettings.keySet()) {
			savedSettings.put(key, pendingSettings.get(key));
		}
		PolicyStore.save();
		
		settingsPanel.setVisibility(View.GONE);
		
		// Commit runs after the save; with groups loaded it saves again and submits the follows.
		commitFollows();		
	}
	
	private void hideSettingsPanel() {
		settingsPanel.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_back:
			commitFollows();
			finish();
			break;
		case R.id.btn_set:			
			showSettingsPanel();
			break;
		case R.id.btn_refresh:
			loadFollowsTask = new LoadFollowsTask();
			loadFollowsTask.execute();
			break;
		case R.id.btn_remind:
			// A toggle only flips the pending value and its icon; nothing is persisted until
			// submit.
			pendingSettings.put("REMIND", ! pendingSettings.get("REMIND"));
			if(pendingSettings.get("REMIND")) {
				remindSwitch.setImageResource(R.drawable.v3_switch_on);
			} else {
				remindSwitch.setImageResource(R.drawable.v3_switch_off);
			}
			break;
		case R.id.btn_goal:
			pendingSettings.put("POLICY_GOAL", ! pendingSettings.get("POLICY_GOAL"));
			if(pendingSettings.get("POLICY_GOAL")) {
				goalSwitch.setImageResource(R.drawable.v3_switch_on);
			} else {
				goalSwitch.setImageResource(R.drawable.v3_switch_off);
			}
			break;
		case R.id.btn_result:
			pendingSettings.put("POLICY_RESULT", ! pendingSettings.get("POLICY_RESULT"));
			if(pendingSettings.get("POLICY_RESULT")) {
				resultSwitch.setImageResource(R.drawable.v3_switch_on);
			} else {
				resultSwitch.setImageResource(R.drawable.v3_switch_off);
			}
			break;
		case R.id.btn_quiet:
			pendingSettings.put("POLICY_QUIET", ! pendingSettings.get("POLICY_QUIET"));
			if(pendingSettings.get("POLICY_QUIET")) {
				quietSwitch.setImageResource(R.drawable.v3_switch_on);
			} else {
				quietSwitch.setImageResource(R.drawable.v3_switch_off);
			}
			break;
		case R.id.btn_submit:
			confirmSettings();
			break;
		case R.id.btn_cancel:
			hideSettingsPanel();
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back while the panel is open only closes the panel. Otherwise back commits the follows
		// before the default handling finishes the activity.
		if(keyCode == KeyEvent.KEYCODE_BACK && settingsPanel.getVisibility() == View.VISIBLE) {
			hideSettingsPanel();
			result = true;
		} else {
			if(keyCode == KeyEvent.KEYCODE_BACK) {
				commitFollows();
			}
			result = super.onKeyDown(keyCode, event);
		}
		
		return result;
	}	

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("关注设置");
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("关注设置");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
		// The load is cancelled on pause and not restarted on resume; the refresh button is the
		// way to load again.
		if(loadFollowsTask != null) {
			loadFollowsTask.cancelLoad();
		}
	}

	/**
	 * Sends the joined book ids, push ids and policy summary. No onPostExecute is defined, so the
	 * response is not used, and an exception leaves the result null.
	 */
	private class SubmitFollowsTask extends AsyncTask<Void, Void, SendResult> {

		@Override
		protected SendResult doInBackground(Void... voids) {
			return submitFollows(voids);
		}
		
		protected SendResult submitFollows(Void... voids) {
			ApiFacade api = ((SuperLiveApplication)getApplicationContext()).getApi();
			SendResult result = null;
			try {
				result = api.fetchSettings(PolicyStore.joinBookIds(), PolicyStore.joinPushIds(), PolicyStore.policySummary());
			} catch (Exception e) {
				
			}
			
			return result;
		}
	}
	
	class LoadFollowsTask extends AsyncTask<Void, Void, FollowListResponse> {		
		private ApiFacade api;
		private Exception loadError;

		private LoadFollowsTask() {}

		@Override
		protected FollowListResponse doInBackground(Void... voids) {
			return fetchFollows(voids);
		}
		
		/**
		 * The loading dialog is cancelable. Cancelling it cancels the task, so onCancelled runs
		 * instead of onFollowsLoaded.
		 */
		@Override
		protected void onPreExecute() {
			isLoading = true;

			loadingDialog = new LoadingDialog(GuanZhuActivity.this);
			loadingDialog.show("请稍候...", true);
			loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
				@Override
				public void onCancel(DialogInterface dialog) {
					LoadFollowsTask.this.cancel(true);
				}
			});
		}

		@Override 
		protected void onPostExecute(FollowListResponse res) {
			onFollowsLoaded(res);
		}

		protected FollowListResponse fetchFollows(Void... parms) {
			// api is set only for the duration of the request, which is what cancelLoad checks.
			api = ((SuperLiveApplication)getApplicationContext()).getApi();
			FollowListResponse res = null;
			try {
				res = api.fetchAlertList();
			} catch (Exception e) {
				loadError = e;
			}
			api = null;

			return res;
		}

		protected void onFollowsLoaded(FollowListResponse result){
			isLoading = false;

			loadingDialog.dismiss();
			
			// Three outcomes: a request failure goes to ErrorHandler, a code other than "_0000"
			// shows the server message, and only success replaces the groups.
			if(result == null){
				ErrorHandler.handle(GuanZhuActivity.this, loadError);
			} else if (! "_0000".equals(result.getCode())) {
				Toast.makeText(GuanZhuActivity.this, result.getMessage(), 1000).show();
			} else {
				// Clear before adding, so a reload replaces the groups instead of appending to
				// them.
				groups.clear();
				groups.addAll(result.getGroups());
				groupAdapter.notifyDataSetChanged();
				updateRefreshVisibility();
				
				// Every group is expanded after loading.
				for (int j = 0, size = groups.size(); j < size; j++) { 
					expandableList.expandGroup(j); 
				} 
			}
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Clears the flag and shows the refresh button if no groups were loaded.
			isLoading = false;
			updateRefreshVisibility();
		}

		public void cancelLoad() {
			cancel(true);
			// api is non-null only during fetchFollows, so abortGetRequest() is called only when a
			// request is in flight.
			if (api != null) {
				api.abortGetRequest();
				api = null;
			}
		}
	}

}
