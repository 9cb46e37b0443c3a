/*
 * Stand-in for the Firebase realtime database server, for local runs and tests only. It keeps one
 * JSON tree in memory and serves it on localhost, on the given port, through the client library's
 * own wire protocol (WebSocket, protocol version 5: stats, listen, unlisten and put) and through
 * GET and PUT of /<path>.json, as the real database's REST interface does.
 *
 * Start: FirebaseStandIn <port>, then point the program at it with -Dfirebase.url=http://localhost:<port>/
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

public class FirebaseStandIn {
	private static final ObjectMapper JSON = new ObjectMapper();
	private JsonNode root;
	private final List<Client> clients = new ArrayList<Client>();
	private int sessions;

	public static void main(String[] args) throws IOException {
		new FirebaseStandIn(Integer.parseInt(args[0]));
	}

	public FirebaseStandIn(int port) throws IOException {
		// Binds only the loopback address and speaks plain HTTP and WebSocket without TLS, whereas
		// the hosted database is reached over https.
		final ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			while (true) {
				try {
					Socket socket = server.accept();
					new Thread(() -> serve(socket)).start();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * For tests: polls the condition for up to 15 s, a condition that throws counting as false.
	 */
	public static boolean await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 150; i++) {
			try {
				if (condition.getAsBoolean()) {
					return true;
				}
			} catch (RuntimeException e) {
				// not there yet
			}
			Thread.sleep(100);
		}
		return false;
	}

	public synchronized JsonNode get(String path) {
		JsonNode node = root;
		for (String key : keys(path)) {
			node = node == null ? null : node.get(key);
		}
		return node == null ? NullNode.getInstance() : node;
	}

	/**
	 * Sets the value at path (null deletes it) and sends the new value to every listener above, at
	 * or below it.
	 */
	public synchronized void put(String path, JsonNode value) {
		List<String> keys = keys(path);
		root = set(root, keys, value);
		String changed = String.join("/", keys);
		for (Client client : clients) {
			for (String listen : client.listens) {
				if (above(listen, changed)) {
					client.send(update(changed));
				} else if (above(changed, listen)) {
					client.send(update(listen));
				}
			}
		}
	}

	private static JsonNode set(JsonNode node, List<String> keys, JsonNode value) {
		if (keys.isEmpty()) {
			return value == null || value.isNull() || value.isObject() && value.size() == 0 ? null : value;
		}
		ObjectNode object = node != null && node.isObject() ? (ObjectNode) node : JSON.createObjectNode();
		JsonNode child = set(object.get(keys.get(0)), keys.subList(1, keys.size()), value);
		if (child == null) {
			object.remove(keys.get(0));
		} else {
			object.set(keys.get(0), child);
		}
		return object.size() == 0 ? null : object;
	}

	private static List<String> keys(String path) {
		List<String> keys = new ArrayList<String>(Arrays.asList(path.split("/")));
		keys.removeIf(String::isEmpty);
		return keys;
	}

	private static boolean above(String path, String other) {
		return path.isEmpty() || other.equals(path) || other.startsWith(path + "/");
	}

	private String update(String path) {
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("p", path);
		body.put("d", get(path));
		return envelope("d", "a", "d", "b", body);
	}

	private static String envelope(String type, String k1, Object v1, String k2, Object v2) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put(k1, v1);
		data.put(k2, v2);
		Map<String, Object> message = new HashMap<String, Object>();
		message.put("t", type);
		message.put("d", data);
		try {
			return JSON.writeValueAsString(message);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private void serve(Socket socket) {
		try (Socket s = socket) {
			InputStream in = new BufferedInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			String[] request = readLine(in).split(" ");
			Map<String, String> headers = new HashMap<String, String>();
			for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
				int colon = line.indexOf(':');
				headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
			}
			if ("websocket".equalsIgnoreCase(headers.get("upgrade"))) {
				webSocket(new DataInputStream(in), out, headers);
				return;
			}
			// Any query string is dropped, so REST parameters such as shallow or print=silent have
			// no effect here, unlike the real REST interface.
			String path = request[1].split("[?]")[0].replaceFirst("[.]json$", "");
			// Any method other than PUT, including DELETE, POST and PATCH, is answered as a GET
			// and changes nothing, whereas the REST interface would delete, push or merge.
			if (request[0].equals("PUT")) {
				put(path, JSON.readTree(in.readNBytes(Integer.parseInt(headers.get("content-length")))));
			}
			byte[] answer = JSON.writeValueAsBytes(get(path));
			out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + answer.length
					+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			out.write(answer);
		} catch (IOException | NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int b = in.read(); b >= 0 && b != '\n'; b = in.read()) {
			line.write(b);
		}
		return line.toString(StandardCharsets.ISO_8859_1).trim();
	}

	private void webSocket(DataInputStream in, OutputStream out, Map<String, String> headers)
			throws IOException, NoSuchAlgorithmException {
		String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(
				(headers.get("sec-websocket-key") + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
		out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
				+ accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		Client client = new Client(new DataOutputStream(out));
		Map<String, Object> hello = new HashMap<String, Object>();
		hello.put("ts", System.currentTimeMillis());
		hello.put("v", "5");
		hello.put("h", headers.get("host"));
		synchronized (this) {
			hello.put("s", "session" + ++sessions);
			clients.add(client);
		}
		client.send(envelope("c", "t", "h", "d", hello));
		try {
			int frames = 0;
			StringBuilder joined = new StringBuilder();
			for (String message = readMessage(in); message != null; message = readMessage(in)) {
				if (message.matches("\\d{1,6}")) {
					// "0" is a keep-alive; another number announces a message in that many frames
					frames = Integer.parseInt(message);
					joined.setLength(0);
					continue;
				}
				if (frames > 0) {
					joined.append(message);
					if (--frames > 0) {
						continue;
					}
					message = joined.toString();
				}
				JsonNode request = JSON.readTree(message).get("d");
				handle(client, request.get("r").asLong(), request.get("a").asText(), request.get("b"));
			}
		} finally {
			synchronized (this) {
				clients.remove(client);
			}
		}
	}

	/**
	 * Only listen, unlisten and put change anything here. Every other action, such as a merge from
	 * updateChildren, is acknowledged ok and ignored, whereas the real server applies it. A listen
	 * also ignores any query in its body and sends the whole node, and no security rules are
	 * checked.
	 */
	private synchronized void handle(Client client, long number, String action, JsonNode body) {
		String path = String.join("/", keys(body.path("p").asText()));
		if (action.equals("q")) {
			client.listens.add(path);
			client.send(update(path));
		} else if (action.equals("n")) {
			client.listens.remove(path);
		} else if (action.equals("p")) {
			put(path, body.get("d"));
		}
		Map<String, Object> ok = new HashMap<String, Object>();
		ok.put("s", "ok");
		ok.put("d", new HashMap<String, Object>());
		client.send(envelope("d", "r", number, "b", ok));
	}

	private static String readMessage(DataInputStream in) throws IOException {
		ByteArrayOutputStream message = new ByteArrayOutputStream();
		while (true) {
			int head = in.read();
			if (head < 0) {
				return null;
			}
			int second = in.readUnsignedByte();
			long length = second & 0x7f;
			length = length == 126 ? in.readUnsignedShort() : length == 127 ? in.readLong() : length;
			byte[] mask = (second & 0x80) != 0 ? in.readNBytes(4) : new byte[4];
			byte[] data = in.readNBytes((int) length);
			for (int i = 0; i < data.length; i++) {
				data[i] ^= mask[i % 4];
			}
			int opcode = head & 0x0f;
			if (opcode == 8) {
				return null;
			}
			if (opcode < 3) {
				message.write(data);
				if ((head & 0x80) != 0) {
					return message.toString(StandardCharsets.UTF_8);
				}
			}
		}
	}

	private static class Client {
		private final DataOutputStream out;
		private final Set<String> listens = new HashSet<String>();

		Client(DataOutputStream out) {
			this.out = out;
		}

		synchronized void send(String text) {
			byte[] data = text.getBytes(StandardCharsets.UTF_8);
			try {
				out.write(0x81);
				if (data.length < 126) {
					out.write(data.length);
				} else if (data.length < 65536) {
					out.write(126);
					out.writeShort(data.length);
				} else {
					out.write(127);
					out.writeLong(data.length);
				}
				out.write(data);
				out.flush();
			} catch (IOException e) {
				// the connection is gone; its reader ends it
			}
		}
	}
}
