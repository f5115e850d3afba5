/*
 * Stand-in for the app's servers (check-in, feedback, push message, group and picture refresh, the
 * downloads of zips, thumbnails and splash images, the more-app config and the BabyTing APK, the
 * weibo uploads): plain, one HTTP server on a free loopback port that answers from its data folder
 * and the request. The app reaches it as its proxy (http.proxyHost / http.proxyPort, which
 * android.net.Proxy reads): a request names its real host in X-Online-Host or in an absolute URL.
 * Data: version.json, splash.json, messages.json, groups/<groupId>/group.json + label.png +
 * <pictureId>/ (the PNGs one zip holds), and files served as they are (MoreApp/...). Feedback and
 * uploads are stored in a fresh work folder.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentServer {
	private static HttpServer server;
	private static File data;
	private static File work;
	private static int uploads;

	/** Starts the server on a free loopback port and makes it the proxy that android.net.Proxy reports. */
	public static synchronized void startAsProxy(File dataDir) throws IOException {
		data = dataDir;
		work = Files.createTempDirectory("contentserver").toFile();
		uploads = 0;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", ContentServer::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "contentserver");
			t.setDaemon(true);
			return t;
		}));
		server.start();
		System.setProperty("http.proxyHost", server.getAddress().getAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** The folder that holds feedback.txt and weibo/<n>/ (the uploads). */
	public static File workDir() {
		return work;
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("X-Online-Host");
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			byte[] body = ex.getRequestBody().readAllBytes();
			if (!"POST".equals(ex.getRequestMethod())) {
				file(ex, uri.getPath());
			} else if (type.startsWith("multipart/form-data")) {
				send(ex, 200, upload(type, body).toString().getBytes(StandardCharsets.UTF_8), null);
			} else {
				JSONObject answer = api(new JSONObject(new String(body, StandardCharsets.UTF_8)), "http://" + host);
				send(ex, 200, answer.toString().getBytes(StandardCharsets.UTF_8), null);
			}
		} catch (Exception e) {
			send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
		}
	}

	private static void send(HttpExchange ex, int code, byte[] body, String range) throws IOException {
		if (range != null) {
			ex.getResponseHeaders().set("Content-Range", range);
		}
		ex.sendResponseHeaders(code, body == null ? -1 : body.length);
		if (body != null) {
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		}
		ex.close();
	}

	/** A file of the data folder (from the byte a Range "bytes=N-" names), or the zip of a picture folder named by "<folder>.zip". */
	private static void file(HttpExchange ex, String path) throws IOException {
		File f = new File(data, path);
		File dir = new File(data, path.replaceFirst("\\.zip$", ""));
		byte[] bytes;
		if (f.isFile()) {
			bytes = Files.readAllBytes(f.toPath());
		} else if (path.endsWith(".zip") && dir.isDirectory()) {
			bytes = zip(dir);
		} else {
			send(ex, 404, null, null);
			return;
		}
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range == null) {
			send(ex, 200, bytes, null);
			return;
		}
		int from = Integer.parseInt(range.substring(6, range.length() - 1));
		send(ex, 206, Arrays.copyOfRange(bytes, from, bytes.length), "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
	}

	/** The folder's files, flat, in name order. */
	private static byte[] zip(File dir) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try (ZipOutputStream zos = new ZipOutputStream(bos)) {
			for (File f : sorted(dir)) {
				zos.putNextEntry(new ZipEntry(f.getName()));
				zos.write(Files.readAllBytes(f.toPath()));
				zos.closeEntry();
			}
		}
		return bos.toByteArray();
	}

	private static File[] sorted(File dir) {
		File[] files = dir.listFiles();
		Arrays.sort(files);
		return files;
	}

	private static Object read(String name) throws IOException, JSONException {
		String text = new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
		return text.startsWith("[") ? new JSONArray(text) : new JSONObject(text);
	}

	/** Answers a JSON request by its request_name. */
	private static JSONObject api(JSONObject req, String base) throws IOException, JSONException {
		JSONObject info = req.optJSONObject("request_info");
		String since = info.optString("last_update_date");
		JSONObject answer = new JSONObject().put("ret", "100");
		switch (req.optString("request_name")) {
		case "checkin":
			return answer.put("response_info", checkIn(req.optString("app_version"), base));
		case "user_feedback":
			synchronized (ContentServer.class) {
				try (FileOutputStream out = new FileOutputStream(new File(work, "feedback.txt"), true)) {
					out.write((info.toString() + "\n").getBytes(StandardCharsets.UTF_8));
				}
			}
			return answer;
		case "pushMsg":
			return answer.put("request_info", message(since));
		case "refreshGroup":
			return answer.put("request_info", groups(since, base));
		case "refreshPictures":
			return answer.put("request_info", pictures(info.optInt("groupId"), since, base));
		default:
			throw new JSONException("no request " + req.optString("request_name"));
		}
	}

	/** update_type 1 when the data's version is newer than the client's, else 0; every splash entry of the data. */
	private static JSONObject checkIn(String clientVersion, String base) throws IOException, JSONException {
		JSONObject latest = (JSONObject) read("version.json");
		JSONObject info = new JSONObject();
		info.put("update_type", compareVersions(latest.getString("version"), clientVersion) > 0 ? 1 : 0);
		info.put("msg", latest.getString("msg"));
		info.put("url", latest.getString("url"));
		JSONArray splashes = (JSONArray) read("splash.json");
		JSONArray out = new JSONArray();
		for (int i = 0; i < splashes.length(); i++) {
			JSONObject s = splashes.getJSONObject(i);
			out.put(new JSONObject().put("id", s.getLong("id")).put("splash_url", base + "/" + s.getString("image"))
					.put("start_time", s.getLong("start_time")).put("end_time", s.getLong("end_time")));
		}
		return info.put("splash", out);
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	/** The oldest message newer than the client's lastTime; an empty msg (and its own lastTime) when none is. */
	private static JSONObject message(String since) throws IOException, JSONException {
		JSONArray messages = (JSONArray) read("messages.json");
		JSONObject next = null;
		for (int i = 0; i < messages.length(); i++) {
			JSONObject m = messages.getJSONObject(i);
			String time = m.getString("lastTime");
			if (time.compareTo(since) > 0 && (next == null || time.compareTo(next.getString("lastTime")) < 0)) {
				next = m;
			}
		}
		return next != null ? new JSONObject().put("lastTime", next.getString("lastTime")).put("msg", next.getString("msg"))
				: new JSONObject().put("lastTime", since).put("msg", "");
	}

	/** Groups whose lastTime is newer than the request's, ids and flags as strings. */
	private static JSONArray groups(String since, String base) throws IOException, JSONException {
		JSONArray out = new JSONArray();
		for (File dir : sorted(new File(data, "groups"))) {
			JSONObject g = (JSONObject) read("groups/" + dir.getName() + "/group.json");
			if (g.getString("lastTime").compareTo(since) > 0) {
				out.put(new JSONObject().put("groupId", dir.getName()).put("name_ch", g.getString("name_ch"))
						.put("name_en", g.getString("name_en")).put("imgUrl", base + "/groups/" + dir.getName() + "/label.png")
						.put("isDel", g.getString("isDel")).put("lastTime", g.getString("lastTime")));
			}
		}
		return out;
	}

	/** The group's pictures newer than the request's lastTime: file URLs from the picture folder, the zip's size. */
	private static JSONArray pictures(int groupId, String since, String base) throws IOException, JSONException {
		JSONArray out = new JSONArray();
		JSONArray pics = ((JSONObject) read("groups/" + groupId + "/group.json")).getJSONArray("pictures");
		for (int i = 0; i < pics.length(); i++) {
			JSONObject p = pics.getJSONObject(i);
			if (p.getString("lastTime").compareTo(since) <= 0) {
				continue;
			}
			String folder = "groups/" + groupId + "/" + p.getString("id");
			JSONObject pic = new JSONObject().put("id", p.getString("id")).put("groupId", String.valueOf(groupId))
					.put("isDel", p.getString("isDel")).put("lastTime", p.getString("lastTime"))
					.put("zipUrl", base + "/" + folder + ".zip").put("zipSize", String.valueOf(zip(new File(data, folder)).length));
			String[] keys = {"paintPic", "frontPic", "showPic", "blinkPic1", "blinkPic2"};
			String[] ends = {"_a.png", "_b.png", "_c.png", "_s1.png", "_s2.png"};
			for (File f : sorted(new File(data, folder))) {
				String key = "imgUrl";
				for (int k = 0; k < keys.length; k++) {
					if (f.getName().endsWith(ends[k])) {
						key = keys[k];
					}
				}
				pic.put(key, base + "/" + folder + "/" + f.getName());
			}
			out.put(pic);
		}
		return out;
	}

	/** Stores each part of a multipart/form-data post in weibo/<n>/ and answers with n and the stored parts. */
	private static JSONObject upload(String type, byte[] body) throws IOException, JSONException {
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
		int n;
		synchronized (ContentServer.class) {
			n = ++uploads;
		}
		File dir = new File(work, "weibo/" + n);
		dir.mkdirs();
		JSONObject answer = new JSONObject().put("id", n);
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = part.substring(0, split);
			byte[] content = part.substring(split + 4, part.length() - 2)
					.getBytes(StandardCharsets.ISO_8859_1);
			String name = head.replaceFirst("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
			String fileName = head.contains("filename=\"") ? head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1") : null;
			Files.write(new File(dir, fileName != null ? fileName : name + ".txt").toPath(), content);
			answer.put(name, fileName != null ? (Object) content.length : new String(content, StandardCharsets.UTF_8));
		}
		return answer;
	}
}
