package d.b.a;

import d.b.e.h;
import d.b.f;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * Stand-in for the obfuscated websocket SDK's client (a renamed
 * org.java_websocket.client.WebSocketClient), the members WsService calls and overrides. It hands
 * the work on to Java-WebSocket's client and passes that client's events to its own callbacks.
 */
public abstract class b_2 {
	private final WebSocketClient client;
	private final f connection;

	public b_2(URI uri) {
		client = new Client(uri);
		connection = new f(client.getConnection());
	}

	/** Connects on a thread of its own; the callbacks tell how it went. */
	public void r() {
		client.connect();
	}

	/** Sends a text frame; throws when the connection is not open. */
	public void c(String text) {
		client.send(text);
	}

	/** Closes the connection. */
	public void e() {
		client.close();
	}

	public f u() {
		return connection;
	}

	/** Told by the connection that it closed; passes it on to the close callback. */
	public void a(f conn, int code, String reason, boolean remote) {
		a(code, reason, remote);
	}

	/** The connection is open. */
	public abstract void a(h handshake);

	/** The connection closed. */
	public abstract void a(int code, String reason, boolean remote);

	public abstract void a(Exception ex);

	/** A text frame came in. */
	public abstract void b(String message);

	class Client extends WebSocketClient {

		Client(URI uri) {
			super(uri);
		}

		@Override
		public void onOpen(ServerHandshake handshake) {
			a(new h());
		}

		@Override
		public void onMessage(String message) {
			b(message);
		}

		@Override
		public void onClose(int code, String reason, boolean remote) {
			a(code, reason, remote);
		}

		@Override
		public void onError(Exception ex) {
			a(ex);
		}
	}
}
