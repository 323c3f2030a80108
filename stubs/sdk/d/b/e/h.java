package d.b.e;

/**
 * Stand-in for the obfuscated websocket SDK's server handshake (a renamed
 * org.java_websocket.handshake.ServerHandshake), handed to the client's open callback. WsService
 * reads nothing from it.
 */
public class h {
}
