/*
 * Keeps one socket connection to a chat URL and forwards each incoming message, parsed into an
 * OddsDetail, to a listener set by a bound client. Binding or starting tears down any previous
 * connection thread, picks the URL and runs a new WsClientThread on a fresh single-thread
 * executor. That thread connects a WsClient and starts a keep-alive loop. When the client's
 * failure overrides run and the client is not stopped, a check loop polls every three seconds and
 * reconnects; the open and message overrides stop that loop again.
 */
package com.sytelin.superlive.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.model.OddsDetail;
import com.sytelin.zqzb.v3.parser.DanmuParser;

import d.b.e.h;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class WsService extends Service {

	public interface ChatMessageCallback{
		void onMessage(OddsDetail event);
	}

	private static final String TAG = "WsService";


	/**
	 * Static, so the active connection thread and the last URL are shared by every instance of the
	 * service and outlive a single bind.
	 */
	private static WsClientThread currentClientThread = null;
	private static String chatUrl = null;

	private ExecutorService executor = null;

	private DanmuParser messageParser = new DanmuParser();

	private ChatMessageCallback listener;
	
	public void setListener(ChatMessageCallback listener) {
		this.listener = listener;
	}

	public class WsBinder extends Binder {
		public WsService getService() {
			return WsService.this;
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {

		// terminate runs before disconnect so stopped is already true and the client's failure
		// overrides do not start a new check thread during teardown.
		if (currentClientThread!=null) {
			currentClientThread.terminate();
			executor.shutdownNow();
			currentClientThread.disconnect();
			currentClientThread = null;
		}

		executor = Executors.newSingleThreadExecutor();

		// A missing or empty extra keeps the previous chatUrl; when none was ever set, no
		// connection is started.
		String wsUrl = intent.getStringExtra("chat_url");
		if (wsUrl != null && !"".equals(wsUrl))
			chatUrl = wsUrl;


		if (chatUrl == null)
			return new WsBinder();
		try {
			URI url = new URI(chatUrl);
			currentClientThread = new WsClientThread(url, AppConfig.userId);
			executor.execute(currentClientThread);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		return new WsBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent i, int flag, int sid) {
		return super.onStartCommand(i, 3, sid);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		if (currentClientThread!=null) {
			currentClientThread.terminate();
			executor.shutdownNow();
			currentClientThread.disconnect();
			currentClientThread = null;
		}

		executor = Executors.newSingleThreadExecutor();

		String wsUrl = intent != null ? intent.getStringExtra("chat_url") : null;
		// An empty extra is replaced by a fixed default URL, while a missing extra or a null
		// intent keeps the previous chatUrl.
		if ("".equals(wsUrl))
			wsUrl = "ws://203.0.113.10:8886/";
		if (wsUrl != null && !"".equals(wsUrl))
			chatUrl = wsUrl;

		if (chatUrl == null)
			return;
		try {
			URI url = new URI(chatUrl);
			currentClientThread = new WsClientThread(url, AppConfig.userId);
			executor.execute(currentClientThread);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (currentClientThread!=null) {
			currentClientThread.terminate();
			executor.shutdownNow();
			currentClientThread.disconnect();
			currentClientThread = null;
		}
	}

	class WsClientThread extends Thread {
		private URI uri;
		private String userId;
		private WsClient wsClient = null;
		private KeepAliveThread keepAliveThread;
		private ConnectionCheckThread connectionCheckThread;

		public WsClientThread(URI url, String userId) {
			this.uri = url;
			this.userId = userId;			
		}

		public void run() {
			connect();
		}

		/**
		 * Each call makes a new WsClient and a new KeepAliveThread and overwrites both fields, so
		 * disconnect must run first to interrupt the old keep-alive thread.
		 */
		public void connect(){
			wsClient = new WsClient(uri, userId, new ConnectionCheckController());
			wsClient.connect();
			keepAliveThread = new KeepAliveThread();
			keepAliveThread.start();
		}

		public void disconnect(){
			wsClient.disconnect();
			keepAliveThread.interrupt();
			if (connectionCheckThread != null) {
				connectionCheckThread.interrupt();
				connectionCheckThread = null;
			}
		}

		/**
		 * Unlike disconnect, this sets stopped and passes the rm stop text to the client; every
		 * teardown path calls it and then disconnect.
		 */
		public void terminate() {
			wsClient.setStopped(true);
			wsClient.sendStopFlag(userId);
			keepAliveThread.interrupt();
			if (connectionCheckThread != null) {
				connectionCheckThread.interrupt();
				connectionCheckThread = null;
			}
		}

		class ConnectionCheckController {
			public void startConnectionCheck(){
				if (connectionCheckThread == null) {
					connectionCheckThread = new ConnectionCheckThread();
					connectionCheckThread.start();
				}
			}

			public void stopConnectionCheck(){
				if (connectionCheckThread != null) {
					connectionCheckThread.interrupt();
					connectionCheckThread = null;
				}
			}
		}

		class KeepAliveThread extends Thread {
			public void run(){
				while (true) {
					try {
						// Sleeps ten minutes between rounds; an interrupt during the sleep ends
						// the loop.
						TimeUnit.MILLISECONDS.sleep(10 * 60 * 1000);
					} catch (InterruptedException e) {
						break;
					}

					if (Thread.currentThread().isInterrupted()) 
						break;

					try {
						if (wsClient.isConnected())
							wsClient.sendKeepAlive();
						else {
							// Reconnecting from here interrupts this thread through disconnect and
							// starts a new keep-alive thread in connect, so this loop ends at its
							// next sleep and the new thread takes over.
							disconnect();
							connect();
						}
					} catch (Exception e) {
					}
				}
			}
		}

		class ConnectionCheckThread extends Thread {
			public void run() {
				while (true) {
					try {
						TimeUnit.MILLISECONDS.sleep(3 * 1000);
					} catch (InterruptedException e) {
						break;
					}

					if (Thread.currentThread().isInterrupted()) 
						break;

					try {
						if (!wsClient.isConnected()) {
							// disconnect interrupts this thread and clears the field, and connect
							// starts no new check, so this loop ends after one reconnect attempt;
							// a new check starts only when a failure override runs again.
							disconnect();
							connect();
						}
					} catch (Exception e) {
					}

				}
			}
		}	
	}

	class WsClient extends d.b.a.b_2 {

		private String userId;
		private WsClientThread.ConnectionCheckController connectionCheckController;
		/**
		 * connected becomes true on open, on each received message and after a keep-alive send
		 * that does not throw, and false in the failure overrides and sendStopFlag; once stopped
		 * is true, those overrides no longer start the check thread.
		 */
		private boolean connected = false;
		private boolean stopped = false;

		public WsClient(URI uri, String userId, WsClientThread.ConnectionCheckController connectionCheckController) {
			super(uri);
			this.userId = userId;
			this.connectionCheckController = connectionCheckController;
		}

		public void connect(){
			try {
				this.r();
				Log.d(TAG, "start ws client connect fired");
			} catch (Exception e) {
				Log.e(TAG, "start ws client error");
			}
		}

		public void disconnect(){
			Log.d(TAG, "stop websocket client....");
			try {
				u().e();
				a(u(), 1, " ", false);
			} catch (Exception e) {
				Log.e(TAG, "stop ws client error");
			}
			try {
				e();
			} catch (Exception e) {
				Log.e(TAG, "stop ws client error");
			}
		}

		@Override
		public void a(int arg0, String arg1, boolean arg2) {
			Log.d(TAG, "close websocket client....");
			this.connected = false;
			if (!stopped) 
				connectionCheckController.startConnectionCheck();

		}

		/**
		 * Clears connected, sets stopped and stops the check thread before passing
		 * rm::<userId>::no to c(); for user 42 the text is rm::42::no.
		 */
		public void sendStopFlag(String userId){
			this.connected = false;
			this.stopped = true;
			connectionCheckController.stopConnectionCheck();

			StringBuffer buffer = new StringBuffer("rm::" + userId + "::no");
			try {
				Log.d(TAG, "ws client send stop flag");
				c(buffer.toString());
			} catch (Exception e) {
				Log.e(TAG, "ws client send error");
			}
		}

		@Override
		public void a(Exception arg0) {
			this.connected = false;
			Log.e(TAG, "error websocket client...." + arg0.toString());

			if (!stopped) {
				connectionCheckController.startConnectionCheck();
			}
		}

		/**
		 * Marks the connection live and stops any check before parsing; text that is not a JSON
		 * object is printed, and the listener is not called.
		 */
		@Override
		public void b(String arg0) {
			this.connected = true;
			connectionCheckController.stopConnectionCheck();
			try {
				OddsDetail event = messageParser.parseItem(new JSONObject(arg0));
				if (listener != null)
					listener.onMessage(event);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Stops any running check and passes newinit::<userId>::no to c(), the same text
		 * sendKeepAlive uses.
		 */
		@Override
		public void a(h arg0) {
			Log.d(TAG, "WebSocketClient onOpen");
			this.connected = true;
			connectionCheckController.stopConnectionCheck();

			StringBuffer buffer = new StringBuffer("newinit::" + userId + "::no");
			try {
				c(buffer.toString());
			} catch (Exception e) {
				Log.e(TAG, "open ws client error");
			}
		}

		/**
		 * connected reflects whether c() threw, so after a failed send the keep-alive loop sees
		 * false on its next round and reconnects.
		 */
		public void sendKeepAlive(){
			StringBuffer buffer = new StringBuffer("newinit::" + userId + "::no");
			try {
				c(buffer.toString());
				this.connected = true;
			} catch (Exception e) {
				Log.e(TAG, "send keepalive msg error");
				this.connected = false;
			}
		}

		public boolean isConnected() {
			return connected;
		}

		public void setStopped(boolean stopped) {
			this.stopped = stopped;
		}
	}

}
