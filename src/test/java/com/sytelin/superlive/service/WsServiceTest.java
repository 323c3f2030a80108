/*
 * Starts WsService against the local BackendServer's websocket and checks both directions of the
 * chat. The test signs a user in, builds the service with the chat url extra, binds it directly
 * and sets a listener. It then waits for the join message on the server. Next it sends a chat line
 * through the app's HTTP API and waits for the pushed message to reach the listener. Both waits
 * poll shared lists because the socket runs on its own threads.
 */
package com.sytelin.superlive.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.IBinder;

import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.model.KeyValue2;
import com.sytelin.zqzb.model.OddsDetail;
import com.sytelin.zqzb.server.BackendServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Live chat: the match screen binds WsService with the chat url; it joins the chat server under
 * the user's id and hands every pushed message to the screen's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class WsServiceTest {

	/**
	 * One server serves both the HTTP API and the websocket for this class.
	 */
	private static BackendServer server;

	@BeforeClass
	public static void startServer() {
		server = BackendServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void joinsUnderTheUserAndHandsPushedChatToTheListener() throws Exception {
		server.register("alice", "secret");
		String token = server.login("alice");
		// Using the token as both the user id and the token makes the expected join message known
		// in advance.
		AppConfig.userId = AppConfig.token = token;

		Intent intent = new Intent("com.sytelin.zqzb.service.WsService");
		intent.putExtra("chat_url", server.wsUrl());
		ServiceController<WsService> controller = Robolectric.buildService(WsService.class, intent).create();
		// Calling onBind directly returns the binder that the match screen would receive.
		IBinder binder = controller.get().onBind(intent);
		final List<OddsDetail> received = new CopyOnWriteArrayList<OddsDetail>();
		((WsService.WsBinder) binder).getService().setListener(new WsService.ChatMessageCallback() {
			// Called from the socket's thread, so received is a copy-on-write list.
			public void onMessage(OddsDetail event) {
				received.add(event);
			}
		});

		List<String> sent = new CopyOnWriteArrayList<String>();
		// Polls up to 200 times at 25 ms, about five seconds, for the join message
		// "newinit::<id>::no".
		for (int i = 0; i < 200 && !server.wsReceived().contains("newinit::" + token + "::no"); i++) {
			Thread.sleep(25);
		}
		// Snapshots the received messages so a failing assertion prints what actually arrived.
		sent.addAll(server.wsReceived());
		assertTrue(sent.toString(), sent.contains("newinit::" + token + "::no"));

		// Sends the chat line through the HTTP API; the server then pushes it back over the
		// socket.
		KeyValue2 reply = ((SuperLiveApplication) RuntimeEnvironment.getApplication()).getApi()
				.fetchSummary(token, "好球!");
		assertEquals("_0000", reply.getKey());
		// Same five-second bound, waiting for the first pushed message.
		for (int i = 0; i < 200 && received.isEmpty(); i++) {
			Thread.sleep(25);
		}
		assertEquals(1, received.size());
		// The chat text arrives in the OddsDetail's match-date field.
		assertEquals("好球!", received.get(0).getMatchDate());
		// The sender's id comes back, so the screen can tell its own messages.
		assertEquals(token, received.get(0).getAwayTeam());
		// Runs onDestroy before the class's @AfterClass stops the server.
		controller.destroy();
	}
}
