/*
 * Chat tab that displays the shared MessageStore.matchItems list and posts the user's typed text
 * to the API. Sending starts from either the send button or the keyboard send action through
 * ChatEditorListener. Each send runs a ChatSendTask, which takes and clears the input on the UI
 * thread, calls fetchSummary in the background, then reports errors or a non-"_0000" reply key on
 * the UI thread. onResume and onPause report page start and end to MobclickAgent under the tab
 * name.
 */
package com.sytelin.zqzb.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.adapter.ChatAdapter;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.model.KeyValue2;
import com.sytelin.zqzb.model.OddsDetail;
import com.sytelin.zqzb.util.ConfigFlags;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoginHelper;
import com.sytelin.zqzb.util.MessageStore;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;

public class ChatFragment extends Fragment implements View.OnClickListener {

    private ListView chatList;
    private EditText inputEdit;
    private Button sendButton;
    private ChatAdapter adapter;
    private LinkedList<OddsDetail> messages;
    private InputMethodManager inputMethodManager;
    private String tabName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be set and carry "myTab"; a missing bundle throws here.
        tabName = getArguments().getString("myTab");

        // The list is shared rather than copied, so other code can add messages and then call
        // refreshMessages to show them.
        messages = MessageStore.matchItems;
        adapter = new ChatAdapter(getActivity(), messages);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ssxq_chat_fragment, null);
        chatList = (ListView) v.findViewById(R.id.lv_chat);
        inputEdit = (EditText) v.findViewById(R.id.et_chat);
        sendButton = (Button) v.findViewById(R.id.btn_send);

        chatList.setAdapter(adapter);

        sendButton.setOnClickListener(this);
        inputEdit.setOnEditorActionListener(new ChatEditorListener(this));

        return v;
    }

    public void refreshMessages() {
        // adapter is null until onCreate has run, so an early call does nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // Scrolls to the last message so the newest one is visible.
            chatList.setSelection(messages.size() - 1);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_send:
                // A null token is not equal to "", so it is treated as logged in and sent.
                if (!"".equals(AppConfig.token)) {
                    sendMessage();
                } else {
                    new LoginHelper(getActivity()).logout2();
                    ConfigFlags.loginRequested = true;
                }

                break;
        }
    }

    public void hideKeyboard() {
        if (inputMethodManager != null && inputEdit != null) {
            inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        }
    }

    public void sendMessage() {
        String input = inputEdit.getText().toString();
        // Blank or whitespace-only input starts no task, so nothing is posted and the field is
        // left as is.
        if (input != null && !"".equals(input.trim())) {
            new ChatSendTask().execute();
        }
    }

    /**
     * One task instance per send, since an AsyncTask runs only once.
     */
    class ChatSendTask extends AsyncTask<Void, Void, KeyValue2> {

        // users' words
        private String text;
        // error
        private Exception error;

        public ChatSendTask() {
            super();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The text is captured on the UI thread before the field is cleared; doInBackground
            // then uses this copy instead of the now-empty field.
            text = inputEdit.getText().toString();
            // clear input
            inputEdit.setText("");
            inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        }

        @Override
        protected KeyValue2 doInBackground(Void... args) {
            // Runs off the main thread, so it touches no views and only uses the captured text.
            return postMessage();
        }

        @Override
        protected void onPostExecute(KeyValue2 value) {

            handleResult(value);
        }

        protected KeyValue2 postMessage() {
            SuperLiveApplication app = (SuperLiveApplication) SuperLiveApplication.instance;
            ApiFacade api = app.getApi();
            KeyValue2 val = null;

            try {
                val = api.fetchSummary(AppConfig.token, text);
            } catch (Exception e) {
                // The exception is stored, so onPostExecute can pass it to ErrorHandler on the UI
                // thread.
                error = e;
            }

            return val;
        }

        protected void handleResult(KeyValue2 keyValue) {
            // A null result means fetchSummary threw or returned nothing.
            if (keyValue == null) {
                ErrorHandler.handle(getActivity(), error);
            } else if (!"_0000".equals(keyValue.getKey())) {
                Toast.makeText(getActivity(), keyValue.getValue(), 1000).show();

                if ("null token".equals(keyValue.getKey())) { // the server rejected the token
                    new LoginHelper(getActivity()).logout2();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same tabName, so the analytics page timing
        // matches.
        MobclickAgent.onPageStart(tabName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tabName);
        // inputEdit is set in onCreateView, so onPause relies on the view having been created.
        inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
    }
}
