package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Stand-in for the pay SDK's server, which can't be had here: a small HTTP server on this machine,
 * at the address that the manifest's EGAME_SERVER setting names. "report" keeps what it was sent;
 * "config", "status" and "checksum" answer plainly (empty config, status 0, no checksum) unless a
 * test puts another answer; "order" works out a new serial; "plugin" serves the file setPlugin gave.
 */
public class PayServer implements HttpHandler {
	private static PayServer running;

	public final Map<String, String> answers = new ConcurrentHashMap<String, String>();
	public final List<String> reports = new CopyOnWriteArrayList<String>();
	private final AtomicInteger orders = new AtomicInteger();
	private final String address;
	private byte[] plugin = new byte[0];

	private PayServer(String address) throws IOException {
		this.address = address;
		URL url = new URL(address);
		HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
		server.createContext("/", this);
		server.start();
	}

	/** Starts the server once per process; every call sets the plain answers again. */
	public static synchronized PayServer start(String address) throws IOException {
		if (running == null) {
			running = new PayServer(address);
		}
		running.reports.clear();
		running.answers.put("config", "{}");
		running.answers.put("status", "{\"status\":0,\"message\":\"\"}");
		running.answers.put("checksum", "");
		return running;
	}

	/** The config names this plugin, with the md5 of its jar, which "plugin" then serves. */
	public void setPlugin(String name, byte[] jar, String signature) throws Exception {
		StringBuilder md5 = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(jar)) {
			md5.append(String.format("%02x", b));
		}
		plugin = jar;
		answers.put("config", new JSONObject().put("plugin", new JSONObject().put("url", address + "plugin")
				.put("name", name).put("md5", md5).put("signature", signature)).toString());
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		byte[] body;
		if (path.equals("report")) {
			reports.add(exchange.getRequestURI().getRawQuery());
			body = "ok".getBytes();
		} else if (path.equals("order")) {
			body = (System.currentTimeMillis() + "" + orders.incrementAndGet()).getBytes();
		} else if (path.equals("plugin")) {
			body = plugin;
		} else if (answers.containsKey(path)) {
			body = answers.get(path).getBytes("UTF-8");
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
