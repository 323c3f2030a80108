/*
 * The adapter wraps MessageStore.messages, which this fragment only reads, so refresh just redraws
 * and scrolls to the end. Sending needs a token: without one the click starts login; otherwise
 * ChatSendTask posts the text off the main thread and showResult reports only failures.
 * onTabSwitch and onPause both close the keyboard.
 */
package com.sytelin.zqzb.v3.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.adapter.ChatAdapter;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.model.KeyValue2;
import com.sytelin.zqzb.util.ConfigFlags;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.MessageStore;
import com.sytelin.zqzb.v3.login.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * Chat tab of the v3 match screens: the messages the match screen keeps in MessageStore, and an
 * input that posts to the match's chat (its id; the replay screen gives none).
 */
public class ChatFragment extends Fragment implements View.OnClickListener {

	private ListView chatList;
	EditText inputEdit;
	private ChatAdapter adapter;
	private String matchId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing id becomes empty, so the send call gets an empty match id instead of null.
		matchId = getArguments().getString("id");
		if (matchId == null) {
			matchId = "";
		}
		// Made in onCreate, so the same adapter is reused when the view is rebuilt.
		adapter = new ChatAdapter(getActivity(), MessageStore.messages);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ssxq_chat_fragment, null);
		chatList = (ListView) v.findViewById(R.id.lv_chat);
		inputEdit = (EditText) v.findViewById(R.id.et_chat);
		chatList.setAdapter(adapter);
		v.findViewById(R.id.btn_send).setOnClickListener(this);
		return v;
	}

	/** New messages came in; the newest is shown. */
	public void refresh() {
		// Null until onCreateView has run, so a refresh before then is skipped.
		if (chatList != null) {
			adapter.notifyDataSetChanged();
			// Selecting the last index scrolls to the newest message.
			chatList.setSelection(adapter.getCount() - 1);
		}
	}

	/** Leaving the tab closes the keyboard. */
	public void onTabSwitch() {
		if (inputEdit != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
		}
	}

	@Override
	public void onClick(View v) {
		// An empty token means not signed in; the typed text stays in the field.
		if ("".equals(AppConfig.token)) {
			ConfigFlags.loginRequested = true;
			ImageLoader.startLogin(getActivity());
			return;
		}
		String text = inputEdit.getText().toString().trim();
		if (text.length() > 0) {
			// Cleared before the request, so the field is ready for the next line while the send
			// runs.
			inputEdit.setText("");
			new ChatSendTask(this, text).execute();
		}
	}

	void showResult(KeyValue2 result, Exception error) {
		if (getActivity() == null) {
			return;
		}
		if (result == null) {
			ErrorHandler.handle(getActivity(), error);
		} else if (!"_0000".equals(result.getKey())) {
			Toast.makeText(getActivity(), result.getValue(), Toast.LENGTH_SHORT).show();
			// The key null token also signs the user out.
			if ("null token".equals(result.getKey())) {
				ImageLoader.logout(getActivity());
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("聊天");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("聊天");
		// Hides the keyboard whenever the fragment pauses, not only on tab switches.
		onTabSwitch();
	}

	/** Posts one line; what others see comes back over the chat socket. */
	static class ChatSendTask extends AsyncTask<Void, Void, KeyValue2> {
		final ChatFragment fragment;
		private final String text;
		private Exception error;

		ChatSendTask(ChatFragment fragment, String text) {
			this.fragment = fragment;
			this.text = text;
		}

		@Override
		protected KeyValue2 doInBackground(Void... params) {
			try {
				// Token, match id and text go through fetchBonusCode.
				return ((SuperLiveApplication) SuperLiveApplication.instance).getApi()
						.fetchBonusCode(AppConfig.token, fragment.matchId, text);
			} catch (Exception e) {
				error = e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(KeyValue2 result) {
			fragment.showResult(result, error);
		}
	}
}
