package d.b;

import org.java_websocket.WebSocket;

/**
 * Stand-in for the obfuscated websocket SDK's connection (a renamed org.java_websocket.WebSocket),
 * as the client's u() answers it; hands on to Java-WebSocket's connection.
 */
public class f {
	private final WebSocket socket;

	public f(WebSocket socket) {
		this.socket = socket;
	}

	/** Closes the connection. */
	public void e() {
		socket.close();
	}
}
