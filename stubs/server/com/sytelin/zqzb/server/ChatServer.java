/*
 * Runs a websocket on a random loopback port. startAndWait blocks until onStart counts down the
 * latch. A "newinit::" frame adds the connection to joined, while "rm::" or a close drops it.
 * Every text frame is kept for received(), and pushToJoined sends to each open joined connection.
 */
package com.sytelin.zqzb.server;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * Part of the backend stand-in (see BackendServer): the chat websocket. A client joins with
 * "newinit::<uid>::no" and leaves with "rm::<uid>::no"; each chat message posted over HTTP is
 * pushed to every joined client as one JSON text frame.
 */
class ChatServer extends WebSocketServer {
	private final CountDownLatch started = new CountDownLatch(1);
	private final Map<WebSocket, String> joined = new ConcurrentHashMap<WebSocket, String>();
	private final List<String> received = Collections.synchronizedList(new ArrayList<String>());

	ChatServer(BackendServer s) {
		super(new InetSocketAddress("127.0.0.1", 0));
		setReuseAddr(true);
		setDaemon(true);
	}

	void startAndWait() throws InterruptedException {
		start();
		if (!started.await(10, TimeUnit.SECONDS)) {
			throw new IllegalStateException("chat server did not start");
		}
	}

	List<String> received() {
		synchronized (received) {
			return new ArrayList<String>(received);
		}
	}

	void pushToJoined(String text) {
		for (WebSocket c : joined.keySet()) {
			if (c.isOpen()) {
				c.send(text);
			}
		}
	}

	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake) {
	}

	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote) {
		joined.remove(conn);
	}

	@Override
	public void onMessage(WebSocket conn, String message) {
		received.add(message);
		String[] parts = message.split("::");
		if (parts.length >= 2 && "newinit".equals(parts[0])) {
			joined.put(conn, parts[1]);
		} else if (parts.length >= 2 && "rm".equals(parts[0])) {
			joined.remove(conn);
		}
	}

	@Override
	public void onError(WebSocket conn, Exception ex) {
		if (conn == null) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		started.countDown();
	}
}
