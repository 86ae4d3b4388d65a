// Stand-in for the app's web backend (api_v1.php and the files around it, under every host name the app uses):
// HTTP on port 80 and HTTPS on 443 (key store stubs/orders.p12; a log-in token or password is taken over HTTPS only),
// in the JVM that calls start(), at the address that the hosts file (stubs/hosts) gives the app's host names.
// Routes come from the area classes (HomeApi, UserApi, OrderApi, BookingApi, ReviewApi, MessageApi); the data is in Store.
package backend;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

public class Backend {

	/** Answers a route with the body: JSON text, or plain text such as yes. */
	public interface Handler {
		String handle(Req req) throws Exception;
	}

	/** A file sent in a multipart body, with its original file name. */
	public static class Upload {
		public final String name;
		public final byte[] data;

		Upload(String name, byte[] data) {
			this.name = name;
			this.data = data;
		}
	}

	/** One request: query and form fields alike, uploaded files, the host name asked for. */
	public static class Req {
		final Map<String, String> params = new HashMap<>();
		final Map<String, Upload> files = new HashMap<>();
		String host;

		/** The field's value, "" when absent. */
		public String param(String name) {
			return params.getOrDefault(name, "");
		}

		/** The file sent under this field name (img[0], comments_images[0], ...), or null. */
		public Upload file(String name) {
			return files.get(name);
		}

		public String host() {
			return host;
		}
	}

	/** Manicurists as the data holds them, for GSON to add to. */
	private static final Gson PLAIN = new Gson();

	/** Sends each manicurist with comment_num, the number of her stored reviews. */
	public static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
			.registerTypeAdapter(Store.Manicurist.class, (JsonSerializer<Store.Manicurist>) (m, type, context) -> {
				JsonObject tree = PLAIN.toJsonTree(m).getAsJsonObject();
				tree.addProperty("comment_num", String.valueOf(Store.db.reviews.stream().filter(r -> m.id.equals(r.mjs_id)).count()));
				return tree;
			}).create();

	/** The answer to a call with an unknown user id or token: the app then opens its log-in screen. */
	static final String BAD_TOKEN = "{\"code\":\"1001\"}";

	private static final byte[] BLANK_PNG = Base64.getDecoder()
			.decode("iVBORw0KGgoAAAANSUhEUgAAAEAAAABACAIAAAAlC+aJAAAAS0lEQVR42u3PMQ0AAAwDoPo33UrYvQQckD4XAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAYHLAMpT0sIcNbcEAAAAAElFTkSuQmCC");

	private static final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

	/** Routes ("m/a") whose calls a test has made fail: the connection is dropped with no answer, as a broken network would. */
	public static final Set<String> failing = ConcurrentHashMap.newKeySet();

	private static Backend running;

	private final Map<String, Handler> routes = new HashMap<>();

	/** key: "m/a" (api_v1.php?m=..&a=..), "m" alone (any a), or a path such as "/job/index.html". */
	public void route(String key, Handler handler) {
		routes.put(key, handler);
	}

	public static synchronized void start() {
		if (running != null) {
			return;
		}
		Store.load();
		running = new Backend();
		HomeApi.register(running);
		UserApi.register(running);
		OrderApi.register(running);
		BookingApi.register(running);
		ReviewApi.register(running);
		MessageApi.register(running);
		try {
			char[] password = "changeit".toCharArray();
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (FileInputStream in = new FileInputStream("stubs/orders.p12")) {
				keys.load(in, password);
			}
			KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			managers.init(keys, password);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(managers.getKeyManagers(), null, null);
			InetAddress address = InetAddress.getByName("api.shop.example");
			HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			// one thread answers both servers, so handlers never run at the same time
			ExecutorService thread = Executors.newSingleThreadExecutor();
			for (HttpServer server : new HttpServer[] { HttpServer.create(new InetSocketAddress(address, 80), 0), https }) {
				server.createContext("/", running::serve);
				server.setExecutor(thread);
				server.start();
			}
		} catch (BindException e) {
			// the port is taken: the backend runs already
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Keeps an uploaded file, served back under /<the returned path>: Uploads/<n>/<name>. */
	public static String saveUpload(byte[] data, String name) {
		String path = "Uploads/" + (uploads.size() + 1) + "/" + name;
		uploads.put(path, data);
		return path;
	}

	/** o as a JSON object whose "images" list is renamed to the key an answer needs ("pro_images", "image", ...). */
	public static JsonObject tree(Object o, String imagesKey) {
		JsonObject tree = GSON.toJsonTree(o).getAsJsonObject();
		if (tree.has("images")) {
			tree.add(imagesKey, tree.remove("images"));
		}
		return tree;
	}

	/** Page p (from 1) of a list, in the app's paged shape; the app asks for more while start + end < content. */
	public static Map<String, Object> page(List<?> all, String p, int size) {
		int from = Math.min(all.size(), (p.matches("\\d+") ? Math.max(1, Integer.parseInt(p)) - 1 : 0) * size);
		Map<String, Object> page = new LinkedHashMap<>();
		page.put("content", String.valueOf(all.size()));
		page.put("start", String.valueOf(from));
		page.put("end", String.valueOf(size));
		page.put("object", all.subList(from, Math.min(all.size(), from + size)));
		return page;
	}

	private void serve(HttpExchange exchange) throws IOException {
		int status = 200;
		String path = exchange.getRequestURI().getPath();
		String type = "text/html; charset=utf-8";
		byte[] body;
		try {
			Req req = read(exchange);
			if (failing.contains(req.param("m") + "/" + req.param("a"))) {
				exchange.close();
				return;
			}
			Handler handler = routes.get(path);
			if (handler == null && path.endsWith("/api_v1.php")) {
				handler = routes.getOrDefault(req.param("m") + "/" + req.param("a"), routes.get(req.param("m")));
			}
			if (!(exchange instanceof HttpsExchange) && (req.params.containsKey("token") || req.params.containsKey("password"))) {
				status = 403; // a log-in token or password comes over https only
				body = "https only".getBytes(UTF_8);
			} else if (handler != null) {
				body = handler.handle(req).getBytes(UTF_8);
			} else if ((body = uploads.get(path.substring(1))) != null || path.matches("(?i).*\\.(jpg|png)") && (body = BLANK_PNG) != null) {
				type = path.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
			} else {
				status = 404;
				body = ("no route " + exchange.getRequestURI()).getBytes(UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			body = String.valueOf(e).getBytes(UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private static Req read(HttpExchange exchange) throws IOException {
		Req req = new Req();
		req.host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
		fields(req, exchange.getRequestURI().getRawQuery());
		byte[] body = exchange.getRequestBody().readAllBytes();
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data")) {
			multipart(req, body, type.replaceFirst(".*boundary=\"?([^\";]+).*", "$1"));
		} else {
			fields(req, new String(body, UTF_8));
		}
		return req;
	}

	private static void fields(Req req, String text) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String field : text.split("&")) {
			int eq = field.indexOf('=');
			String name = eq < 0 ? field : field.substring(0, eq);
			req.params.put(URLDecoder.decode(name, UTF_8), eq < 0 ? "" : URLDecoder.decode(field.substring(eq + 1), UTF_8));
		}
	}

	private static void multipart(Req req, byte[] body, String boundary) {
		byte[] dashes = ("--" + boundary).getBytes(ISO_8859_1);
		int at = indexOf(body, dashes, 0);
		while (at >= 0) {
			int start = at + dashes.length + 2;
			int next = indexOf(body, dashes, start);
			int blank = indexOf(body, "\r\n\r\n".getBytes(ISO_8859_1), start);
			if (next < 0 || blank < 0 || blank > next) {
				break;
			}
			String headers = new String(body, start, blank - start, UTF_8);
			byte[] data = Arrays.copyOfRange(body, blank + 4, next - 2);
			String name = attribute(headers, "name");
			String file = attribute(headers, "filename");
			if (file != null) {
				req.files.put(name, new Upload(file, data));
			} else {
				req.params.put(name, new String(data, UTF_8));
			}
			at = next;
		}
	}

	private static String attribute(String headers, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		for (int i = from; i <= data.length - part.length; i++) {
			int j = 0;
			while (j < part.length && data[i + j] == part[j]) {
				j++;
			}
			if (j == part.length) {
				return i;
			}
		}
		return -1;
	}
}
