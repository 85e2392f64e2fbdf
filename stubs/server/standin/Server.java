// Stand-in for the app's web server (ASMX-style: POST form parameters to Xzz_Server.asmx/<Method>,
// raw JSON back). See README, "stubs/". State is in memory, seeded from seed.json beside this file.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

public class Server {
	/** What a method does with the posted form parameters: the reply object. */
	public interface Method {
		JSONObject call(Map<String, String> p);
	}

	private static Server running;

	public final String base;
	public final Store store;
	private final Map<String, Method> methods = new ConcurrentHashMap<>();
	private final byte[] placeholder;
	/** Images that the app uploaded, served back at their URL. */
	final Map<String, byte[]> images = new ConcurrentHashMap<>();
	/** Methods that a test makes fail: they answer 500, as a server in trouble does. */
	public final Set<String> failing = ConcurrentHashMap.newKeySet();

	private Server(String base) throws IOException {
		this.base = base;
		try (InputStream in = Server.class.getResourceAsStream("seed.json")) {
			store = new Store(JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)), base);
		}
		BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 8; x++) {
			for (int y = 0; y < 8; y++) {
				img.setRGB(x, y, 0xCCCCCC);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		placeholder = png.toByteArray();
		Accounts.register(this);
		Profile.register(this);
		Shop.register(this);
		Catalogue.register(this);
		Streets.register(this);
		Community.register(this);
		Treasure.register(this);
		UserCentre.register(this);
		Home.register(this);
	}

	public void add(String name, Method method) {
		methods.put(name, method);
	}

	/** Starts the server once per JVM at the address of the api.ip property; a second call reuses it. */
	public static synchronized Server start() throws IOException {
		if (running == null) {
			// the app reads the same property (API.IP), so it never calls the address it was written for
			if (System.getProperty("api.ip") == null) {
				System.setProperty("api.ip", "http://127.0.0.1:18098/");
			}
			URI uri = URI.create(System.getProperty("api.ip"));
			Server s = new Server(uri.toString());
			HttpServer http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
			http.createContext("/", s::handle);
			http.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4, r -> {
				Thread t = new Thread(r, "standin");
				t.setDaemon(true);
				return t;
			}));
			http.start();
			running = s;
		}
		return running;
	}

	public static void main(String[] args) throws IOException {
		System.out.println("stand-in server at " + start().base);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body;
		String type;
		int status = 200;
		if (path.startsWith("/img/")) {
			body = images.getOrDefault(path, placeholder);
			type = "image/png";
		} else {
			String name = path.substring(path.lastIndexOf('/') + 1);
			Method m = methods.get(name);
			JSONObject reply;
			if (m == null) {
				status = 404;
				reply = err(404, "no method " + name);
			} else if (failing.contains(name)) {
				status = 500;
				reply = err(500, "failed");
			} else {
				Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				synchronized (store) {
					reply = m.call(p);
				}
			}
			body = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
			type = "application/json; charset=utf-8";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	static Map<String, String> form(String body) {
		Map<String, String> p = new HashMap<>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return p;
	}

	public static JSONObject ok(String message, Object... data) {
		JSONObject r = new JSONObject();
		r.put("code", 200);
		r.put("message", message);
		JSONArray list = new JSONArray();
		for (Object d : data) {
			list.add(d);
		}
		r.put("data", list);
		return r;
	}

	public static JSONObject list(String message, JSONArray data) {
		JSONObject r = ok(message);
		r.put("data", data);
		return r;
	}

	/** Page pageIndex (from 1) of pageSize rows; past the end, the error code with its message. */
	public static JSONObject page(List<?> rows, Map<String, String> p, int code, String none) {
		int size = Integer.parseInt(p.getOrDefault("pageSize", "10"));
		int from = (Integer.parseInt(p.getOrDefault("pageIndex", "1")) - 1) * size;
		if (from >= rows.size()) {
			return err(code, none);
		}
		return list("获取成功", new JSONArray(new ArrayList<Object>(rows.subList(from, Math.min(from + size, rows.size())))));
	}

	public static JSONObject err(int code, String message) {
		JSONObject r = new JSONObject();
		r.put("code", code);
		r.put("message", message);
		r.put("data", new JSONArray());
		return r;
	}
}
