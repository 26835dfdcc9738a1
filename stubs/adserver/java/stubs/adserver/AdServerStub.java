// Stand-in for the SDK's ad server (the real one is not available). It answers the protocol of
// gaps/core.md section 6 on 127.0.0.1 from ads.json beside it, and makes and serves every creative
// the answers name ({base}res/...): images, .zip creatives, a landing page and the demo .apk
// (a "Range: bytes=N-" request gets the rest of the file, 206, or 416 past its end).
package stubs.adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

public final class AdServerStub {
	public static final String PREFIX = "/adif/m/v2/";

	/** One request as the stand-in saw it; path is relative to the base ("req", "param/set", "res/x.png"). */
	public static final class Request {
		public final String method, path, contentType;
		public final Map<String, String> query;
		/** For req: the ad type read from q (1 banner, 2 splash, 4 interstitial, 6 float), else 0. */
		public final int adType;
		/** For a multipart POST: {field name, file name or null, byte count} per part. */
		public final List<String[]> parts;

		Request(String method, String path, String contentType, Map<String, String> query, int adType, List<String[]> parts) {
			this.method = method; this.path = path; this.contentType = contentType;
			this.query = query; this.adType = adType; this.parts = parts;
		}

		@Override
		public String toString() {
			StringBuilder b = new StringBuilder(method).append(' ').append(path).append(' ').append(query);
			if (adType != 0) b.append(" type=").append(adType);
			for (String[] p : parts) b.append(" part[").append(String.join(",", p)).append(']');
			return b.toString();
		}
	}

	private static final String[] TYPE_NAMES = {null, "banner", "splash", null, "interstitial", null, "float"};
	private static final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
	private static final Map<Integer, String> kinds = new ConcurrentHashMap<>();
	private static final Set<String> failing = ConcurrentHashMap.newKeySet();
	private static final Map<String, String> params = new ConcurrentHashMap<>();
	private static final List<String> uuids = Collections.synchronizedList(new ArrayList<>());
	private static final Map<Integer, AtomicInteger> turns = new ConcurrentHashMap<>();
	private static final Map<String, byte[]> creatives = new ConcurrentHashMap<>();
	private static HttpServer server;
	private static ExecutorService pool;
	private static String base;
	private static Map<String, Object> data;

	private AdServerStub() {
	}

	public static void main(String[] args) {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
	}

	/** Starts on a free port (once; later calls return the same base URL). */
	public static String start() {
		return start(0);
	}

	/** Starts on the given port (0 = any) and returns the base URL http://127.0.0.1:PORT/adif/m/v2/. */
	@SuppressWarnings("unchecked")
	public static synchronized String start(int port) {
		if (server != null) return base;
		System.setProperty("java.awt.headless", "true");
		try (InputStream in = AdServerStub.class.getResourceAsStream("/stubs/adserver/ads.json")) {
			if (in == null) throw new IOException("stubs/adserver/ads.json not on the classpath");
			data = (Map<String, Object>) Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "adserver-stub"); t.setDaemon(true); return t; });
		server.setExecutor(pool);
		server.createContext("/", AdServerStub::handle);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
		return base;
	}

	public static synchronized void stop() {
		if (server == null) return;
		server.stop(0);
		pool.shutdownNow();
		server = null;
		base = null;
	}

	public static synchronized String baseUrl() {
		return base;
	}

	/** Answers req of this type with the data entry whose "kind" is given; null goes back to rotating through the list. */
	public static void setKind(int type, String kind) {
		if (kind == null) kinds.remove(type); else kinds.put(type, kind);
	}

	/** req of this type answers {"c":"1"} (no ad) while on. */
	public static void setNoAd(int type, boolean on) {
		setFail("req:" + type, on);
	}

	/** Any endpoint path ("reg", "init", "walllist", "param/get", "up", ...) fails while on: {"c":"1"}, for up {"result":"fail"}. */
	public static void setFail(String path, boolean on) {
		if (on) failing.add(path); else failing.remove(path);
	}

	public static List<Request> requests() {
		synchronized (requests) { return new ArrayList<>(requests); }
	}

	public static List<Request> requests(String path) {
		List<Request> out = new ArrayList<>();
		for (Request r : requests()) if (r.path.equals(path)) out.add(r);
		return out;
	}

	public static void clearRequests() {
		requests.clear();
	}

	/** Values stored by param/set. */
	public static Map<String, String> params() {
		return params;
	}

	/** The uuids issued at reg, oldest first. */
	public static List<String> uuids() {
		synchronized (uuids) { return new ArrayList<>(uuids); }
	}

	/** Clears the requests, settings, stored params and rotation. */
	public static void reset() {
		requests.clear(); kinds.clear(); failing.clear(); params.clear(); turns.clear();
	}

	/** The ad type inside q: the digit after the 13-digit millis (the millis is the one close to now). */
	static int typeOf(String q) {
		if (q == null) return 0;
		long now = System.currentTimeMillis();
		Matcher m = Pattern.compile("(?=(\\d{13})(\\d))").matcher(q);
		while (m.find()) {
			if (Math.abs(Long.parseLong(m.group(1)) - now) < 2L * 24 * 3600 * 1000) return m.group(2).charAt(0) - '0';
		}
		return 0;
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String full = ex.getRequestURI().getPath();
			String path = full.startsWith(PREFIX) ? full.substring(PREFIX.length()) : full;
			Map<String, String> query = new LinkedHashMap<>();
			String raw = ex.getRequestURI().getRawQuery();
			if (raw != null) for (String kv : raw.split("&")) {
				if (kv.isEmpty()) continue;
				int i = kv.indexOf('=');
				query.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
			}
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			List<String[]> parts = multipart(type, body);
			int adType = path.equals("req") ? typeOf(query.get("q")) : 0;
			requests.add(new Request(ex.getRequestMethod(), path, type, query, adType, parts));
			if (!full.startsWith(PREFIX)) {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("res/")) {
				byte[] b = creative(path.substring(4));
				String range = ex.getRequestHeaders().getFirst("Range");
				int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.substring(6, range.length() - 1)) : -1;
				if (b == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				else if (from >= b.length) send(ex, 416, "text/plain", "range not satisfiable".getBytes(StandardCharsets.UTF_8));
				else if (from >= 0) send(ex, 206, mime(path), java.util.Arrays.copyOfRange(b, from, b.length));
				else send(ex, 200, mime(path), b);
			} else {
				String answer = answer(path, query, adType);
				if (answer == null) send(ex, 404, "application/json;charset=utf-8", "{\"c\":\"404\"}".getBytes(StandardCharsets.UTF_8));
				else send(ex, 200, "application/json;charset=utf-8", answer.replace("{base}", base).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	@SuppressWarnings("unchecked")
	private static String answer(String path, Map<String, String> q, int adType) {
		if (path.equals("up")) return failing.contains(path) ? "{\"result\":\"fail\"}" : "{\"result\":\"ok\"}";
		if (failing.contains(path) || (path.equals("req") && failing.contains("req:" + adType))) return "{\"c\":\"1\"}";
		Map<String, Object> out = new LinkedHashMap<>();
		out.put("c", "0");
		switch (path) {
		case "reg":
			String uuid = "stub" + UUID.randomUUID().toString().replace("-", "");
			uuids.add(uuid);
			out.put("uuid", uuid);
			break;
		case "init":
			out.putAll((Map<String, Object>) data.get("init"));
			break;
		case "req": {
			String name = adType > 0 && adType < TYPE_NAMES.length ? TYPE_NAMES[adType] : null;
			List<Map<String, Object>> list = name == null ? null : (List<Map<String, Object>>) data.get(name);
			if (list == null || list.isEmpty()) return "{\"c\":\"1\"}";
			Map<String, Object> ad = null;
			String kind = kinds.get(adType);
			if (kind != null) {
				for (Map<String, Object> m : list) if (kind.equals(m.get("kind"))) ad = m;
				if (ad == null) return "{\"c\":\"1\"}";
			} else {
				ad = list.get(turns.computeIfAbsent(adType, k -> new AtomicInteger()).getAndIncrement() % list.size());
			}
			out.putAll(ad);
			out.remove("kind");
			break;
		}
		case "shw": case "evt": case "wallevt": case "upinfo":
			break;
		case "param/set":
			params.put(q.getOrDefault("key", ""), q.getOrDefault("value", ""));
			break;
		case "param/get":
			out.put("value", params.getOrDefault(q.getOrDefault("key", ""), ""));
			break;
		case "walllist": {
			List<Object> all = (List<Object>) ((Map<String, Object>) data.get("wall")).get(q.getOrDefault("apptype", "3"));
			if (all == null) all = new ArrayList<>();
			int size = Integer.parseInt(String.valueOf(data.get("wallPageSize")));
			int page = 1;
			try { page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1"))); } catch (NumberFormatException e) { }
			int from = Math.min(all.size(), (page - 1) * size);
			out.put("rsd", "w" + q.getOrDefault("apptype", "3") + "p" + page);
			out.put("count", String.valueOf(all.size()));
			out.put("adList", all.subList(from, Math.min(all.size(), from + size)));
			break;
		}
		case "showcaselist": {
			List<Object> all = (List<Object>) data.get("showcase");
			out.put("rsd", "s1");
			out.put("count", String.valueOf(all.size()));
			out.put("adList", all);
			break;
		}
		default:
			return null;
		}
		return Json.write(out);
	}

	/** {name, filename, size} of each part of a multipart/form-data body; empty for anything else. */
	private static List<String[]> multipart(String type, byte[] body) {
		List<String[]> out = new ArrayList<>();
		if (type == null || !type.toLowerCase().startsWith("multipart/") || !type.contains("boundary=")) return out;
		String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + Pattern.quote(boundary))) {
			int end = part.indexOf("\r\n\r\n");
			if (end < 0) continue;
			String head = part.substring(0, end);
			Matcher name = Pattern.compile("(?i)\\bname=\"([^\"]*)\"").matcher(head);
			Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(head);
			if (!name.find()) continue;
			int size = part.length() - end - 4 - (part.endsWith("\r\n") ? 2 : 0);
			out.add(new String[] {name.group(1), file.find() ? file.group(1) : null, String.valueOf(size)});
		}
		return out;
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static String mime(String path) {
		String p = path.toLowerCase();
		if (p.endsWith(".png")) return "image/png";
		if (p.endsWith(".gif")) return "image/gif";
		if (p.endsWith(".zip")) return "application/zip";
		if (p.endsWith(".apk")) return "application/vnd.android.package-archive";
		return "text/html;charset=utf-8";
	}

	/** The file named NAME under res/: NAME_WxH.png/.gif images, *icon*.zip, other .zip, *.html, *.apk. */
	static byte[] creative(String name) throws IOException {
		String n = name.toLowerCase();
		if (n.endsWith(".apk")) {
			File f = new File(System.getProperty("adserver.apk", "target/stub-apk/demo.apk"));
			return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
		}
		byte[] b = creatives.get(n);
		if (b != null) return b;
		Matcher m = Pattern.compile("(\\d+)x(\\d+)").matcher(n);
		int w = 96, h = 96;
		if (m.find()) { w = Integer.parseInt(m.group(1)); h = Integer.parseInt(m.group(2)); }
		if (n.endsWith(".png")) b = png(picture(w, h, n.hashCode(), 0));
		else if (n.endsWith(".gif")) b = gif(w, h, n.hashCode());
		else if (n.endsWith(".html")) b = page("Stand-in landing page", "<p>Landing page " + name + " of the stand-in ad server.</p>");
		else if (n.endsWith(".zip") && n.contains("icon"))
			b = zip("static.png", png(picture(64, 64, n.hashCode(), 0)), "dyna.gif", gif(64, 64, n.hashCode()));
		else if (n.endsWith(".zip"))
			b = zip("index.html", page("Stand-in web ad", "<img src=\"img.png\" width=\"100%\"><p>Web ad " + name + "</p>"),
					"img.png", png(picture(320, 50, n.hashCode(), 0)));
		if (b != null) creatives.put(n, b);
		return b;
	}

	private static byte[] page(String title, String body) {
		return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
				+ "<body style=\"margin:0;font-family:sans-serif\"><h3>" + title + "</h3>" + body + "</body></html>")
				.getBytes(StandardCharsets.UTF_8);
	}

	/** A coloured card: background from the seed, a border, and a disc that moves with the frame number. */
	private static BufferedImage picture(int w, int h, int seed, int frame) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		float hue = (seed & 0xffff) / 65536f;
		g.setColor(Color.getHSBColor(hue, 0.6f, 0.9f));
		g.fillRect(0, 0, w, h);
		g.setColor(Color.getHSBColor(hue, 0.8f, 0.5f));
		g.drawRect(1, 1, w - 3, h - 3);
		int d = Math.max(4, Math.min(w, h) / 2);
		g.setColor(frame % 2 == 0 ? Color.WHITE : Color.getHSBColor(hue + 0.5f, 0.7f, 1f));
		g.fillOval((w - d) / 2 + new int[] {0, d / 4, -d / 4}[frame % 3], (h - d) / 2, d, d);
		g.dispose();
		return img;
	}

	private static byte[] png(BufferedImage img) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** A looping three-frame GIF. */
	private static byte[] gif(int w, int h, int seed) throws IOException {
		ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ImageOutputStream ios = ImageIO.createImageOutputStream(out)) {
			writer.setOutput(ios);
			writer.prepareWriteSequence(null);
			for (int f = 0; f < 3; f++) {
				BufferedImage img = picture(w, h, seed, f);
				ImageWriteParam param = writer.getDefaultWriteParam();
				IIOMetadata md = writer.getDefaultImageMetadata(new ImageTypeSpecifier(img), param);
				String format = md.getNativeMetadataFormatName();
				IIOMetadataNode root = (IIOMetadataNode) md.getAsTree(format);
				IIOMetadataNode gce = child(root, "GraphicControlExtension");
				gce.setAttribute("disposalMethod", "none");
				gce.setAttribute("userInputFlag", "FALSE");
				gce.setAttribute("transparentColorFlag", "FALSE");
				gce.setAttribute("delayTime", "30");
				gce.setAttribute("transparentColorIndex", "0");
				if (f == 0) {
					IIOMetadataNode app = new IIOMetadataNode("ApplicationExtension");
					app.setAttribute("applicationID", "NETSCAPE");
					app.setAttribute("authenticationCode", "2.0");
					app.setUserObject(new byte[] {1, 0, 0});
					child(root, "ApplicationExtensions").appendChild(app);
				}
				md.setFromTree(format, root);
				writer.writeToSequence(new IIOImage(img, null, md), param);
			}
			writer.endWriteSequence();
		} finally {
			writer.dispose();
		}
		return out.toByteArray();
	}

	private static IIOMetadataNode child(IIOMetadataNode root, String name) {
		for (int i = 0; i < root.getLength(); i++) {
			if (root.item(i).getNodeName().equalsIgnoreCase(name)) return (IIOMetadataNode) root.item(i);
		}
		IIOMetadataNode node = new IIOMetadataNode(name);
		root.appendChild(node);
		return node;
	}

	private static byte[] zip(Object... nameAndBytes) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			for (int i = 0; i < nameAndBytes.length; i += 2) {
				zip.putNextEntry(new ZipEntry((String) nameAndBytes[i]));
				zip.write((byte[]) nameAndBytes[i + 1]);
				zip.closeEntry();
			}
		}
		return out.toByteArray();
	}

	/** Just enough JSON for ads.json and the answers: objects, arrays, strings, numbers, true/false/null. */
	static final class Json {
		static Object parse(String s) {
			int[] at = {0};
			return value(s, at);
		}

		private static void skip(String s, int[] at) {
			while (at[0] < s.length() && Character.isWhitespace(s.charAt(at[0]))) at[0]++;
		}

		private static Object value(String s, int[] at) {
			skip(s, at);
			char c = s.charAt(at[0]);
			if (c == '{' || c == '[') {
				boolean obj = c == '{';
				Map<String, Object> map = new LinkedHashMap<>();
				List<Object> list = new ArrayList<>();
				at[0]++;
				skip(s, at);
				if (s.charAt(at[0]) == (obj ? '}' : ']')) { at[0]++; return obj ? map : list; }
				while (true) {
					if (obj) {
						String key = (String) value(s, at);
						skip(s, at);
						at[0]++; // ':'
						map.put(key, value(s, at));
					} else {
						list.add(value(s, at));
					}
					skip(s, at);
					char d = s.charAt(at[0]++);
					if (d == '}' || d == ']') return obj ? map : list;
				}
			}
			if (c == '"') {
				StringBuilder b = new StringBuilder();
				at[0]++;
				while (true) {
					char ch = s.charAt(at[0]++);
					if (ch == '"') return b.toString();
					if (ch != '\\') { b.append(ch); continue; }
					char e = s.charAt(at[0]++);
					switch (e) {
					case 'n': b.append('\n'); break;
					case 't': b.append('\t'); break;
					case 'r': b.append('\r'); break;
					case 'b': b.append('\b'); break;
					case 'f': b.append('\f'); break;
					case 'u': b.append((char) Integer.parseInt(s.substring(at[0], at[0] + 4), 16)); at[0] += 4; break;
					default: b.append(e);
					}
				}
			}
			int start = at[0];
			while (at[0] < s.length() && "+-.0123456789eEtruefalsn".indexOf(s.charAt(at[0])) >= 0) at[0]++;
			String tok = s.substring(start, at[0]);
			if (tok.equals("true") || tok.equals("false")) return Boolean.valueOf(tok);
			if (tok.equals("null")) return null;
			return new java.math.BigDecimal(tok);
		}

		static String write(Object v) {
			StringBuilder b = new StringBuilder();
			write(v, b);
			return b.toString();
		}

		private static void write(Object v, StringBuilder b) {
			if (v instanceof Map) {
				b.append('{');
				String sep = "";
				for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
					b.append(sep);
					write(String.valueOf(e.getKey()), b);
					b.append(':');
					write(e.getValue(), b);
					sep = ",";
				}
				b.append('}');
			} else if (v instanceof List) {
				b.append('[');
				String sep = "";
				for (Object o : (List<?>) v) { b.append(sep); write(o, b); sep = ","; }
				b.append(']');
			} else if (v instanceof String) {
				b.append('"');
				for (char c : ((String) v).toCharArray()) {
					if (c == '"' || c == '\\') b.append('\\').append(c);
					else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
					else b.append(c);
				}
				b.append('"');
			} else {
				b.append(v);
			}
		}
	}
}
