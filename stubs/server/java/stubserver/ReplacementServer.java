// Replacement for the app's servers, which can't be had here: update/config, ad slots and creatives, app wall,
// messages, statistics, screen config, the video API (also in the second video client's dialect under /izhimeng/),
// the forum/user API, and files. It answers every endpoint the app calls from the catalogue in stubs/server/data,
// doing the work per request; what the app adds (comments, users, topics, statistics) lives in memory. stubs/hosts
// maps the app's host names to 127.0.0.1.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * All catalogue and comment changes go through the video and forum handlers, which run under the
 * class lock (see route); start() takes the same lock. Requests themselves run in parallel on a
 * pool per port.
 */
public final class ReplacementServer {

	/**
	 * Page size for messages, video lists, comments and topics; also sent back as "count" or
	 * "page".
	 */
	static final int PAGE = 20;
	private static boolean started;
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final SecureRandom RANDOM = new SecureRandom();

	private static File dataDir;
	private static JsonObject data;
	/**
	 * Keyed by arcid, newest first (new comments go in at index 0); a plain HashMap, used only
	 * under the class lock.
	 */
	private static final Map<String, List<JsonObject>> comments = new HashMap<>();
	/**
	 * One sequence shared by all videos, so cm_id values are unique across the whole server.
	 */
	private static int nextCommentId = 1;
	/** Statistics reports as received, and every /files/ request (method, path, range, user agent). */
	public static final List<JsonObject> statistics = Collections.synchronizedList(new ArrayList<JsonObject>());
	public static final List<JsonObject> fileLog = Collections.synchronizedList(new ArrayList<JsonObject>());
	/** Paths whose next requests get no answer, as set through /fault?path=...&count=n by a test. */
	private static final Map<String, Integer> faults = new HashMap<>();

	private ReplacementServer() {
	}

	/** Starts both ports once per JVM (a test sandbox may load this class again: the property tells). */
	public static synchronized void start() {
		if (started || System.getProperty("stubserver.started") != null) {
			return;
		}
		try {
			dataDir = new File(System.getProperty("stubs.data", "stubs/server/data"));
			// A file that is not JSON, or not an object, throws a runtime exception that the
			// IOException catch lets through, and started stays false.
			data = JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, "catalogue.json").toPath()),
					StandardCharsets.UTF_8)).getAsJsonObject();
			check(data);
			for (int port : new int[] { 8080, 9090 }) {
				// Bound to loopback only, with a backlog of 50; both ports get the same handler.
				HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
				server.createContext("/", ReplacementServer::handle);
				server.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "replacement-server");
					// Daemon threads, so the server never keeps the JVM alive on its own.
					t.setDaemon(true);
					return t;
				}));
				server.start();
			}
			started = true;
			System.setProperty("stubserver.started", "true");
		} catch (IOException e) {
			throw new IllegalStateException("replacement server cannot start", e);
		}
	}

	/** Refuses data that would break the app's parsers. */
	private static void check(JsonElement e) {
		// A JSON null anywhere is refused. This walk runs at every level; the checks below run
		// once, at the root.
		if (e.isJsonNull()) {
			throw new IllegalStateException("null value in catalogue");
		}
		if (e.isJsonArray()) {
			e.getAsJsonArray().forEach(ReplacementServer::check);
		} else if (e.isJsonObject()) {
			e.getAsJsonObject().entrySet().forEach(en -> check(en.getValue()));
		}
		if (e == data) {
			// The catalogue must have "videos" and "adslots", every source an "episodes" array and
			// every ad a "position", or this throws.
			for (JsonElement v : data.getAsJsonArray("videos")) {
				for (JsonElement s : v.getAsJsonObject().getAsJsonArray("sources")) {
					JsonArray eps = s.getAsJsonObject().getAsJsonArray("episodes");
					// An empty episode list would put an empty segment between the "$$$"
					// separators of vod_url.
					if (eps.size() == 0) {
						throw new IllegalStateException("source without episodes");
					}
					for (JsonElement ep : eps) {
						String t = str(ep, "title") + str(ep, "url");
						// video() joins title and url with "$", episodes with "\r" and sources
						// with "$$$", so these characters inside a value would break the split.
						if (t.contains("$") || t.contains("\r") || t.contains("\n")) {
							throw new IllegalStateException("episode with $ or a line break");
						}
					}
				}
			}
			for (Map.Entry<String, JsonElement> slot : data.getAsJsonObject("adslots").entrySet()) {
				for (JsonElement ad : slot.getValue().getAsJsonArray()) {
					if (ad.getAsJsonObject().get("position").getAsInt() < 0) {
						throw new IllegalStateException("negative ad position");
					}
				}
			}
		}
	}

	// ---------------------------------------------------------------- dispatch

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			// Checked before the /files/ branch, so file paths can be faulted too. The key is the
			// exact raw path, without the query.
			if (fault(path)) {
				// The connection closes with no answer, as a server that is down.
				return;
			}
			if (path.startsWith("/files/")) {
				file(ex, path);
				return;
			}
			JsonObject reply = route(ex, path, q);
			// An unknown endpoint gives 404. Known endpoints report their own failures inside a
			// 200 JSON reply.
			if (reply == null) {
				send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			// The reply body is the exception's text.
			send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static JsonObject route(HttpExchange ex, String path, Map<String, String> q) throws IOException {
		switch (path) {
		case "/GameServer/appurl!appurl.action":
			return update(q);
		case "/GameServer/PostitonAdinfo!PostitonAdinfo.action":
			return adSlots();
		case "/GameServer/adinfo!adinfo.action":
			return adInfo(q);
		case "/GameServer/getapplist!apppushlist.action":
			return appList(q);
		case "/GameServer/apppush/apppushinfo.do":
			return messages(q);
		case "/GameServer/appuploadinfo!appuploadinfo.action":
			return statistic(ex);
		case "/GameServer/getappproperty!getappproperty.action":
			return screen();
		case "/fault":
			synchronized (faults) {
				// A missing or non-numeric count counts as 1. With count=3, the next three
				// requests to that path are dropped.
				faults.put(q.get("path"), (int) num(q.get("count"), 1));
			}
			return obj("fault", q.get("path"));
		case "/statistics-log":
			// Copying a synchronized list this way takes its lock, so the reply is a consistent
			// snapshot.
			return obj("reports", array(new ArrayList<>(statistics)));
		case "/files-log":
			return obj("requests", array(new ArrayList<>(fileLog)));
		default:
		}
		// Any path that is not under /izhimeng/ is tried as /ivideo/. For example,
		// "/ivideo/detail.php" gives the name "detail".
		String base = path.startsWith("/izhimeng/") ? "/izhimeng/" : "/ivideo/";
		if (!path.startsWith(base) || !path.endsWith(".php")) {
			return null;
		}
		String name = path.substring(base.length(), path.length() - ".php".length());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if ("POST".equals(ex.getRequestMethod()) && type != null && type.startsWith("application/x-www-form-urlencoded")) {
			// Form fields in the body, as login and register send them, count as parameters.
			try (InputStream in = ex.getRequestBody()) {
				// Body fields are merged after the query, so a body field overrides a query
				// parameter with the same name.
				q.putAll(query(new String(readAll(in), StandardCharsets.UTF_8)));
			}
		}
		// The handlers below change the catalogue (users, topics) and the comments, so they run
		// one at a time.
		synchronized (ReplacementServer.class) {
			return "/ivideo/".equals(base) ? VideoApi.route(name, q) : VideoApi.izhimeng(name, q);
		}
	}

	// ---------------------------------------------------------------- start-up, ads, app wall, messages, statistics

	private static JsonObject update(Map<String, String> q) {
		JsonObject u = data.getAsJsonObject("update");
		JsonObject r = obj("returncode", "200");
		// A missing or non-numeric client versioncode counts as 0. For example, catalogue 5
		// against nothing sent gives "Y".
		r.addProperty("updateinfo", u.get("versioncode").getAsInt() > num(q.get("versioncode"), 0) ? "Y" : "N");
		r.addProperty("updateurl", str(u, "updateurl"));
		r.addProperty("plugurl", str(u, "plugurl"));
		JsonArray slots = new JsonArray();
		for (JsonElement id : u.getAsJsonArray("madlist")) {
			slots.add(obj("adid", id.getAsString()));
		}
		r.add("madlist", slots);
		r.addProperty("splashurl", str(u, "splashurl"));
		r.addProperty("langtype", str(u, "langtype"));
		r.addProperty("adlistswitch", str(u, "adlistswitch"));
		return r;
	}

	private static JsonObject adSlots() {
		JsonObject r = obj("returnstate", "200");
		for (Map.Entry<String, JsonElement> slot : data.getAsJsonObject("adslots").entrySet()) {
			JsonArray list = new JsonArray();
			for (JsonElement s : slot.getValue().getAsJsonArray()) {
				JsonObject ad = new JsonObject();
				ad.add("position", s.getAsJsonObject().get("position"));
				ad.add("percent", s.getAsJsonObject().get("percent"));
				JsonArray ids = new JsonArray();
				for (JsonElement id : s.getAsJsonObject().getAsJsonArray("adids")) {
					ids.add(obj("adid", id.getAsString()));
				}
				ad.add("adidlist", ids);
				list.add(ad);
			}
			r.add(slot.getKey(), list);
		}
		return r;
	}

	private static JsonObject adInfo(Map<String, String> q) {
		JsonObject ad = find(data.getAsJsonArray("ads"), "adid", q.get("adid"));
		if (ad == null) {
			return obj("returnstate", "500");
		}
		// Copied, so adding returnstate leaves the catalogue entry unchanged. An unknown adid
		// gives returnstate "500" inside an HTTP 200.
		JsonObject r = ad.deepCopy();
		r.addProperty("returnstate", "200");
		return r;
	}

	private static JsonObject appList(Map<String, String> q) {
		JsonArray list = new JsonArray();
		for (JsonElement a : data.getAsJsonArray("apps")) {
			// The app named by installedapp is left out of the list, and packagename is removed
			// from each entry sent.
			if (str(a, "packagename").equals(q.get("installedapp"))) {
				continue;
			}
			JsonObject app = a.getAsJsonObject().deepCopy();
			app.remove("packagename");
			list.add(app);
		}
		JsonObject r = new JsonObject();
		// Here returnstate is a number; the other replies send it as a string.
		r.addProperty("returnstate", 200);
		r.add("applist", list);
		return r;
	}

	private static JsonObject messages(Map<String, String> q) {
		List<JsonObject> all = objects(data.getAsJsonArray("messages"));
		// Newest first. Every time_stamp must be a numeric string, or this throws and the request
		// ends as a 500.
		all.sort(Comparator.comparingLong((JsonObject m) -> Long.parseLong(str(m, "time_stamp"))).reversed());
		String ts = q.get("timestamp");
		List<JsonObject> older = new ArrayList<>();
		// "begin" gives every message; a digit string gives those strictly older than it; anything
		// else, including no timestamp, gives an empty list.
		if ("begin".equals(ts)) {
			older = all;
		} else if (ts != null && ts.matches("\\d+")) {
			for (JsonObject m : all) {
				// A digit string beyond the long range throws here and ends as a 500.
				if (Long.parseLong(str(m, "time_stamp")) < Long.parseLong(ts)) {
					older.add(m);
				}
			}
		}
		JsonObject r = obj("returnstate", "200");
		// "total" counts all messages, not only the older ones. For example, 45 messages with
		// "begin" give the first 20 and hasmore "Y".
		r.addProperty("hasmore", older.size() > PAGE ? "Y" : "N");
		r.addProperty("total", all.size());
		r.addProperty("interval", 3600);
		r.add("list", array(older.subList(0, Math.min(PAGE, older.size()))));
		return r;
	}

	private static JsonObject statistic(HttpExchange ex) throws IOException {
		JsonObject report;
		try (InputStream in = ex.getRequestBody()) {
			report = JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (RuntimeException e) {
			return obj("returnstate", "500");
		}
		if (!report.has("datalist") || !report.get("datalist").isJsonArray()) {
			return obj("returnstate", "500");
		}
		// Stored before the walk below. A datalist entry without a classlist array throws there,
		// the report stays stored, and the request is answered with 500.
		statistics.add(report);
		for (JsonElement d : report.getAsJsonArray("datalist")) {
			for (JsonElement c : d.getAsJsonObject().getAsJsonArray("classlist")) {
				System.out.println("statistics: " + report.get("packagename") + " " + c.getAsJsonObject().get("classname")
						+ " " + c.getAsJsonObject().get("duration") + " " + d.getAsJsonObject().get("starttime"));
			}
		}
		return obj("returnstate", "200");
	}

	private static JsonObject screen() {
		JsonObject r = obj("returnstate", "200");
		r.addProperty("message", "ok");
		r.addProperty("splashurl", str(data.getAsJsonObject("update"), "splashurl"));
		// Entries from "screen" come after, so they replace splashurl, message or returnstate if
		// the catalogue gives them.
		for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("screen").entrySet()) {
			r.add(e.getKey(), e.getValue());
		}
		return r;
	}

	// ---------------------------------------------------------------- the video and forum/user API

	/** The /ivideo/*.php endpoints; called under the server's lock. */
	static final class VideoApi {

		static JsonObject route(String name, Map<String, String> q) {
			switch (name) {
			case "categorylist":
				return categories();
			case "itemlist":
				return videoPage(q, byCategory(q.get("classpath")), q.get("classpath"));
			case "searchlist":
				return videoPage(q, search(q.get("key")), q.get("key"));
			case "hotsearchlist":
				return hotWords();
			case "detail":
				return detail(q.get("id"));
			case "feedback":
				return commentList(q);
			case "addfeedback":
				return commentAdd(q);
			case "indexlist":
				return recommend();
			case "gallarylist":
				// The reply key "gallaylist" differs from the endpoint name; izhimeng reads it
				// under that same key.
				return obj("gallaylist", videoArray(ids(data.getAsJsonArray("gallery"))));
			case "presearchlist":
				return preSearch();
			case "login":
				return login(q);
			case "register":
				return register(q);
			case "userinfo":
				return Forum.userInfo(q);
			case "boardlist":
				return Forum.boards();
			case "indextopiclist":
				return Forum.index(q);
			case "topiclist":
				return Forum.board(q);
			case "topiclistbyuser":
			case "replylistbyuser":
			case "favoritetopiclistbyuser":
				return Forum.byUser(name, q);
			case "replylist":
				return Forum.topic(q.get("topicid"));
			case "send":
				return Forum.send(q);
			default:
				return null;
			}
		}

		/** The second video client's base /izhimeng/: its own parameter names and reply shapes, the same data. */
		static JsonObject izhimeng(String name, Map<String, String> q) {
			switch (name) {
			case "itemlist":
				// Changes q, then answers as /ivideo/ itemlist.
				q.put("classpath", q.get("type_id"));
				return route(name, q);
			case "searchlist":
				return obj("data", listed(videoPage(q, search(q.get("searchkey")), "").getAsJsonArray("keylist")));
			case "indexlist":
				JsonArray groups = new JsonArray();
				for (JsonElement g : recommend().getAsJsonArray("recomm")) {
					JsonObject group = obj("type_id", str(g, "groupid"));
					group.addProperty("typename", str(g, "groupname"));
					group.add("data", listed(g.getAsJsonObject().getAsJsonArray("group")));
					groups.add(group);
				}
				return obj("recomm", groups);
			case "gallarylist":
				return obj("flash", obj("group", listed(route(name, q).getAsJsonArray("gallaylist"))));
			case "hotsearchlist":
				JsonArray words = new JsonArray();
				hotWords().getAsJsonArray("hotsearchlist").forEach(w -> words.add(obj("tagindex_tag", w.getAsString())));
				return obj("data", words);
			default:
				// Names without their own case here are answered as on /ivideo/, with the same
				// reply shape.
				return route(name, q);
			}
		}

		/** Adds the list_* names the second client reads next to the vod_* values. */
		private static JsonArray listed(JsonArray videos) {
			// Changes the objects in place. The callers pass objects newly built by video(), so
			// catalogue entries stay unchanged.
			for (JsonElement e : videos) {
				JsonObject v = e.getAsJsonObject();
				v.addProperty("list_id", str(v, "vod_id"));
				v.addProperty("list_channel", str(v, "vod_cid"));
				v.addProperty("list_title", str(v, "vod_title"));
				v.addProperty("list_litpic", str(v, "vod_pic"));
				v.addProperty("list_description", str(v, "vod_content"));
			}
			return videos;
		}

		private static JsonObject categories() {
			JsonArray list = new JsonArray();
			for (JsonObject c : objects(data.getAsJsonArray("categories"))) {
				// Only entries with list_pid "0" are top level, and only one level of children is
				// nested under them.
				if (!"0".equals(str(c, "list_pid"))) {
					continue;
				}
				JsonObject top = c.deepCopy();
				JsonArray children = new JsonArray();
				for (JsonObject child : objects(data.getAsJsonArray("categories"))) {
					if (str(c, "list_id").equals(str(child, "list_pid"))) {
						children.add(child.deepCopy());
					}
				}
				top.add("list_child", children);
				list.add(top);
			}
			return obj("category", list);
		}

		private static List<JsonObject> byCategory(String cid) {
			List<String> cids = new ArrayList<>();
			for (JsonObject c : objects(data.getAsJsonArray("categories"))) {
				// Matches the category itself and its direct children. A missing or unknown cid
				// gives no videos.
				if (str(c, "list_id").equals(cid) || str(c, "list_pid").equals(cid)) {
					cids.add(str(c, "list_id"));
				}
			}
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject v : objects(data.getAsJsonArray("videos"))) {
				if (cids.contains(str(v, "vod_cid"))) {
					out.add(v);
				}
			}
			return out;
		}

		private static List<JsonObject> search(String key) {
			List<JsonObject> out = new ArrayList<>();
			if (key == null || key.isEmpty()) {
				return out;
			}
			String k = key.toLowerCase(Locale.ROOT);
			for (JsonObject v : objects(data.getAsJsonArray("videos"))) {
				for (String f : new String[] { "vod_name", "vod_title", "vod_actor", "vod_director", "vod_keywords" }) {
					// Case-insensitive substring match over five fields. The break adds each video
					// at most once.
					if (str(v, f).toLowerCase(Locale.ROOT).contains(k)) {
						out.add(v);
						break;
					}
				}
			}
			return out;
		}

		/** Newest first (stable), zero-based pages of 20, total = all matches. */
		private static JsonObject videoPage(Map<String, String> q, List<JsonObject> matches, String key) {
			// Sorts the caller's list, which is always a new one. Every video needs a numeric
			// vod_addtime, or this throws.
			matches.sort(Comparator.comparingLong((JsonObject v) -> v.get("vod_addtime").getAsLong()).reversed());
			List<JsonObject> page = page(matches, q.get("page"));
			JsonObject r = obj("key", key == null ? "" : key);
			// "count" is the page size, not the number of items on this page.
			r.addProperty("count", PAGE);
			r.addProperty("total", matches.size());
			JsonArray list = new JsonArray();
			page.forEach(v -> list.add(video(v)));
			r.add("keylist", list);
			return r;
		}

		private static JsonObject hotWords() {
			JsonArray words = new JsonArray();
			for (JsonElement w : data.getAsJsonArray("hotwords")) {
				if (!w.getAsString().isEmpty()) {
					words.add(w.getAsString());
				}
			}
			return obj("hotsearchlist", words);
		}

		private static JsonObject detail(String id) {
			JsonObject v = find(data.getAsJsonArray("videos"), "vod_id", id);
			if (v == null) {
				// An unknown id gives an empty object inside an HTTP 200.
				return new JsonObject();
			}
			JsonObject r = video(v);
			JsonObject c = find(data.getAsJsonArray("categories"), "list_id", str(v, "vod_cid"));
			r.addProperty("list_name", c == null ? "" : str(c, "list_name"));
			return r;
		}

		private static JsonObject commentList(Map<String, String> q) {
			// An unknown arcid gives total 0 and an empty page, and stores nothing.
			List<JsonObject> all = comments.getOrDefault(q.get("arcid"), new ArrayList<JsonObject>());
			JsonObject r = new JsonObject();
			r.addProperty("total_number", all.size());
			r.add("data", array(page(all, q.get("page"))));
			return r;
		}

		private static JsonObject commentAdd(Map<String, String> q) {
			String msg = q.get("msg");
			JsonObject r = obj("message", "fail");
			if (find(data.getAsJsonArray("videos"), "vod_id", q.get("arcid")) == null) {
				r.addProperty("reason", "视频不存在");
			} else if (msg == null || msg.isEmpty() || msg.length() > 200) {
				r.addProperty("reason", "评论须为1至200个字");
			} else {
				JsonObject c = obj("cm_id", String.valueOf(nextCommentId++));
				c.addProperty("cm_uid", "0");
				c.addProperty("cm_uname", "");
				c.addProperty("cm_up", "0");
				c.addProperty("cm_down", "0");
				c.addProperty("cm_content", msg);
				// Seconds since the epoch.
				c.addProperty("cm_addtime", System.currentTimeMillis() / 1000);
				comments.computeIfAbsent(q.get("arcid"), k -> new ArrayList<JsonObject>()).add(0, c);
				return obj("message", "success");
			}
			return r;
		}

		private static JsonObject recommend() {
			JsonArray groups = new JsonArray();
			for (JsonObject g : objects(data.getAsJsonArray("recommend"))) {
				JsonObject group = obj("groupid", str(g, "groupid"));
				group.addProperty("groupname", str(g, "groupname"));
				// Ids not in the catalogue are skipped silently.
				group.add("group", videoArray(ids(g.getAsJsonArray("videos"))));
				groups.add(group);
			}
			return obj("recomm", groups);
		}

		private static JsonObject preSearch() {
			List<JsonObject> all = objects(data.getAsJsonArray("videos"));
			// The 10 videos with the most vod_hits; a missing or non-numeric vod_hits counts as 0.
			all.sort(Comparator.comparingLong((JsonObject v) -> num(str(v, "vod_hits"), 0)).reversed());
			JsonArray list = new JsonArray();
			all.subList(0, Math.min(10, all.size())).forEach(v -> list.add(video(v)));
			return obj("presearchlist", list);
		}

		private static JsonObject login(Map<String, String> q) {
			JsonObject u = find(data.getAsJsonArray("users"), "username", q.get("username"));
			String pwd = q.get("password");
			// An empty password is always refused, even against an empty stored one.
			if (u == null || pwd == null || pwd.isEmpty() || !pwd.equals(str(u, "password"))) {
				JsonObject r = obj("returncode", "500");
				r.addProperty("message", "用户名或密码错误");
				return r;
			}
			return credentials(u);
		}

		private static JsonObject register(Map<String, String> q) {
			String name = q.get("username");
			String pwd = q.get("password");
			JsonObject r = obj("returncode", "500");
			if (name == null || name.isEmpty() || pwd == null || pwd.isEmpty()) {
				r.addProperty("message", "用户名和密码不能为空");
				return r;
			}
			if (find(data.getAsJsonArray("users"), "username", name) != null) {
				r.addProperty("message", "用户名已存在");
				return r;
			}
			// Users are added to the in-memory catalogue and last until the JVM exits.
			JsonObject u = obj("uid", String.valueOf(data.getAsJsonArray("users").size() + 1));
			u.addProperty("username", name);
			u.addProperty("password", pwd);
			u.addProperty("email", q.getOrDefault("email", ""));
			u.addProperty("token", hex());
			u.addProperty("secret", hex());
			data.getAsJsonArray("users").add(u);
			return credentials(u);
		}

		private static JsonObject credentials(JsonObject u) {
			JsonObject r = obj("returncode", "200");
			r.addProperty("message", "ok");
			r.addProperty("uid", str(u, "uid"));
			r.addProperty("secret", str(u, "secret"));
			r.addProperty("token", str(u, "token"));
			return r;
		}

		private static String hex() {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < 16; i++) {
				// 16 random bytes, so 32 hex characters.
				sb.append(String.format("%02x", RANDOM.nextInt(256)));
			}
			return sb.toString();
		}

		private static List<JsonObject> ids(JsonArray ids) {
			List<JsonObject> out = new ArrayList<>();
			for (JsonElement id : ids) {
				JsonObject v = find(data.getAsJsonArray("videos"), "vod_id", id.getAsString());
				if (v != null) {
					out.add(v);
				}
			}
			return out;
		}

		private static JsonArray videoArray(List<JsonObject> videos) {
			JsonArray a = new JsonArray();
			videos.forEach(v -> a.add(video(v)));
			return a;
		}

		/** The VIDEO object of the wire: vod_* values, vod_pic and imgsrc, vod_play and vod_url from the sources. */
		static JsonObject video(JsonObject v) {
			JsonObject r = new JsonObject();
			for (Map.Entry<String, JsonElement> e : v.entrySet()) {
				if (e.getKey().startsWith("vod_")) {
					r.add(e.getKey(), e.getValue());
				}
			}
			r.addProperty("vod_pic", str(v, "pic"));
			r.addProperty("imgsrc", str(v, "pic"));
			List<String> types = new ArrayList<>();
			List<String> urls = new ArrayList<>();
			for (JsonElement s : v.getAsJsonArray("sources")) {
				types.add(str(s, "type"));
				List<String> eps = new ArrayList<>();
				for (JsonElement ep : s.getAsJsonObject().getAsJsonArray("episodes")) {
					eps.add(str(ep, "title").isEmpty() ? str(ep, "url") + "$" : str(ep, "title") + "$" + str(ep, "url"));
				}
				urls.add(String.join("\r", eps));
			}
			r.addProperty("vod_play", String.join("$$$", types));
			r.addProperty("vod_url", String.join("$$$", urls));
			return r;
		}
	}

	/** The forum endpoints (no caller in the app's screens; the SDK can reach them). */
	static final class Forum {

		static JsonObject forum() {
			return data.getAsJsonObject("forum");
		}

		static JsonObject user(Map<String, String> q) {
			for (JsonObject u : objects(data.getAsJsonArray("users"))) {
				// Both token and secret must match. A request without them finds no one, because
				// the map returns null and "" never equals null.
				if (str(u, "token").equals(q.get("token")) && str(u, "secret").equals(q.get("secret"))) {
					return u;
				}
			}
			return null;
		}

		static JsonObject userInfo(Map<String, String> q) {
			JsonObject u = user(q);
			if (u == null) {
				JsonObject r = obj("returncode", "500");
				r.addProperty("message", "用户不存在");
				return r;
			}
			int topics = 0, essence = 0, replies = 0;
			for (JsonObject t : objects(forum().getAsJsonArray("topics"))) {
				if (str(t, "user_id").equals(str(u, "uid"))) {
					topics++;
					essence += "1".equals(str(t, "essence")) ? 1 : 0;
				}
			}
			for (JsonObject t : objects(forum().getAsJsonArray("replies"))) {
				replies += str(t, "user_id").equals(str(u, "uid")) ? 1 : 0;
			}
			JsonObject r = obj("returncode", "200");
			r.addProperty("message", "");
			for (String k : new String[] { "is_black", "is_follow", "follow_num", "friend_num", "relational_num" }) {
				r.addProperty(k, "0");
			}
			r.addProperty("online", "1");
			for (String k : new String[] { "icon", "level", "level_url", "email", "gender", "credits", "gold_num" }) {
				r.addProperty(k, str(u, k));
			}
			r.addProperty("name", str(u, "username"));
			r.addProperty("topic_num", String.valueOf(topics));
			r.addProperty("reply_posts_num", String.valueOf(replies));
			r.addProperty("essence_num", String.valueOf(essence));
			return r;
		}

		static JsonObject boards() {
			// Start of the current UTC day, in seconds. For example, 1,000,000,000 gives
			// 999,993,600.
			long dayStart = System.currentTimeMillis() / 1000 / 86400 * 86400;
			JsonArray cats = new JsonArray();
			for (JsonObject c : objects(forum().getAsJsonArray("boards"))) {
				JsonObject cat = obj("board_category_id", str(c, "board_category_id"));
				cat.addProperty("board_category_name", str(c, "board_category_name"));
				JsonArray boards = new JsonArray();
				for (JsonObject b : objects(c.getAsJsonArray("boards"))) {
					int today = 0;
					for (JsonObject t : objects(forum().getAsJsonArray("topics"))) {
						// Every topic needs a numeric create_date in seconds, or this throws.
						if (str(t, "board_id").equals(str(b, "board_id")) && t.get("create_date").getAsLong() >= dayStart) {
							today++;
						}
					}
					JsonObject board = b.deepCopy();
					board.addProperty("td_posts_num", String.valueOf(today));
					boards.add(board);
				}
				cat.add("board_list", boards);
				cats.add(cat);
			}
			JsonObject r = obj("returncode", "200");
			r.add("list", cats);
			return r;
		}

		static JsonObject index(Map<String, String> q) {
			List<JsonObject> all = objects(forum().getAsJsonArray("topics"));
			// "hot" sorts by hits; any other value, or none, sorts by create_date, newest first.
			if ("hot".equals(q.get("sortby"))) {
				all.sort(Comparator.comparingLong((JsonObject t) -> num(str(t, "hits"), 0)).reversed());
			} else {
				all.sort(Comparator.comparingLong((JsonObject t) -> t.get("create_date").getAsLong()).reversed());
			}
			return topicPage(all, q);
		}

		static JsonObject board(Map<String, String> q) {
			List<JsonObject> all = new ArrayList<>();
			for (JsonObject t : objects(forum().getAsJsonArray("topics"))) {
				if (str(t, "board_id").equals(q.get("boardid"))) {
					all.add(t);
				}
			}
			all.sort(Comparator.comparingLong((JsonObject t) -> t.get("last_reply_date").getAsLong()).reversed());
			return topicPage(all, q);
		}

		static JsonObject byUser(String list, Map<String, String> q) {
			JsonObject u = user(q);
			List<JsonObject> all = new ArrayList<>();
			// Without a valid user, the reply is an empty page with total_num 0.
			if (u != null) {
				List<String> ids = new ArrayList<>();
				if (!"topiclistbyuser".equals(list)) {
					String key = "replylistbyuser".equals(list) ? "replies" : "favorites";
					for (JsonObject m : objects(forum().getAsJsonArray(key))) {
						if (str(m, "user_id").equals(str(u, "uid"))) {
							ids.add(str(m, "topic_id"));
						}
					}
				}
				// Walks the topics, so an id listed twice in replies or favorites still gives the
				// topic once.
				for (JsonObject t : objects(forum().getAsJsonArray("topics"))) {
					boolean mine = "topiclistbyuser".equals(list) ? str(t, "user_id").equals(str(u, "uid"))
							: ids.contains(str(t, "topic_id"));
					if (mine) {
						all.add(t);
					}
				}
			}
			return topicPage(all, q);
		}

		static JsonObject topicPage(List<JsonObject> all, Map<String, String> q) {
			JsonObject r = new JsonObject();
			r.addProperty("page", PAGE);
			r.addProperty("total_num", all.size());
			JsonArray list = new JsonArray();
			for (JsonObject t : page(all, q.get("page"))) {
				// A copy, so removing content and create_date here leaves the catalogue topic
				// whole; replylist sends the full topic.
				JsonObject topic = t.deepCopy();
				topic.remove("content");
				topic.remove("create_date");
				list.add(topic);
			}
			r.add("list", list);
			return r;
		}

		static JsonObject topic(String id) {
			JsonObject t = find(forum().getAsJsonArray("topics"), "topic_id", id);
			if (t == null) {
				JsonObject r = obj("returncode", "500");
				r.addProperty("message", "话题不存在");
				return r;
			}
			JsonObject r = obj("returncode", "200");
			r.add("topic", t.deepCopy());
			return r;
		}

		static JsonObject send(Map<String, String> q) {
			JsonObject u = user(q);
			boolean board = false;
			for (JsonObject c : objects(forum().getAsJsonArray("boards"))) {
				board |= find(c.getAsJsonArray("boards"), "board_id", q.get("boardid")) != null;
			}
			String title = q.get("title");
			if (u == null || !board || title == null || title.isEmpty()) {
				JsonObject r = obj("returncode", "500");
				r.addProperty("message", "发帖失败");
				return r;
			}
			JsonArray topics = forum().getAsJsonArray("topics");
			long now = System.currentTimeMillis() / 1000;
			int next = 1;
			for (JsonObject t : objects(topics)) {
				// Next id is the highest numeric topic_id plus 1, with non-numeric ids counted as
				// 0. For example, "3", "7" and "x" give 8.
				next = Math.max(next, (int) num(str(t, "topic_id"), 0) + 1);
			}
			JsonObject t = obj("topic_id", String.valueOf(next));
			t.addProperty("board_id", q.get("boardid"));
			t.addProperty("user_id", str(u, "uid"));
			t.addProperty("user_nick_name", str(u, "username"));
			t.addProperty("title", title);
			t.addProperty("content", q.getOrDefault("content", ""));
			// Numbers in seconds, as boards() and index() read them.
			t.addProperty("create_date", now);
			t.addProperty("last_reply_date", now);
			for (String k : new String[] { "hits", "replies", "top", "essence", "hot", "status" }) {
				t.addProperty(k, "0");
			}
			t.addProperty("pic_path", "");
			topics.add(t);
			JsonObject ids = obj("topic_id", str(t, "topic_id"));
			ids.addProperty("board_id", str(t, "board_id"));
			ids.addProperty("user_id", str(t, "user_id"));
			JsonObject r = obj("returncode", "200");
			r.add("topic", ids);
			return r;
		}
	}

	// ---------------------------------------------------------------- files

	/** GET and HEAD with Content-Length and Range; /files/slow/ sends the body slowly. */
	private static void file(HttpExchange ex, String path) throws IOException {
		String rest = path.substring("/files/".length());
		String mode = "";
		if (rest.startsWith("slow/")) {
			// For example, "/files/slow/a.apk" gives mode "slow" and rest "a.apk".
			mode = rest.substring(0, rest.indexOf('/'));
			rest = rest.substring(mode.length() + 1);
		}
		String range = ex.getRequestHeaders().getFirst("Range");
		String agent = ex.getRequestHeaders().getFirst("User-Agent");
		JsonObject log = obj("method", ex.getRequestMethod());
		log.addProperty("path", path);
		log.addProperty("range", range == null ? "" : range);
		log.addProperty("useragent", agent == null ? "" : agent);
		// Logged before the existence check, so requests answered 404 are in the log too.
		fileLog.add(log);
		File f = new File(new File(dataDir, "files"), rest);
		// Only a single file name directly in the files folder is served.
		if (rest.isEmpty() || rest.contains("/") || rest.contains("..") || !f.isFile()) {
			send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		long size = f.length();
		long from = 0;
		int code = 200;
		// Only an open-ended "bytes=N-" is honoured; any other Range form gets the whole file with
		// 200. A non-numeric N counts as 0.
		if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
			from = num(range.substring(6, range.length() - 1), 0);
			if (from >= size) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
				send(ex, 416, "text/plain; charset=UTF-8", new byte[0]);
				return;
			}
			code = 206;
			// For example, size 1000 and "bytes=400-" give 206, "bytes 400-999/1000" and
			// Content-Length 600.
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (size - 1) + "/" + size);
		}
		String name = rest.toLowerCase(Locale.ROOT);
		ex.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png"
				: name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream");
		ex.getResponseHeaders().set("Content-Length", String.valueOf(size - from));
		if ("HEAD".equals(ex.getRequestMethod())) {
			// A length of -1 sends no body; the Content-Length set above still gives the size.
			ex.sendResponseHeaders(code, -1);
			return;
		}
		ex.sendResponseHeaders(code, size - from);
		// Slow mode sends 2048 bytes every 100 ms, about 20 KB/s, flushing each chunk so the
		// client sees steady progress.
		byte[] buf = new byte["slow".equals(mode) ? 2048 : 8192];
		try (RandomAccessFile in = new RandomAccessFile(f, "r"); OutputStream out = ex.getResponseBody()) {
			in.seek(from);
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
				if ("slow".equals(mode)) {
					out.flush();
					sleep(100);
				}
			}
		} catch (IOException e) {
			// the client went away (a paused or cancelled download)
		}
	}

	// ---------------------------------------------------------------- helpers

	private static boolean fault(String path) {
		synchronized (faults) {
			Integer left = faults.remove(path);
			// A stored count of 1 or less is removed with this request, so it drops exactly one
			// request.
			if (left != null && left > 1) {
				faults.put(path, left - 1);
			}
			return left != null;
		}
	}

	static List<JsonObject> page(List<JsonObject> all, String page) {
		long p = num(page, 0);
		// Pages are zero-based, and a negative or non-numeric page means page 0. For example, page
		// 2 gives items 40 to 59.
		long from = p < 0 ? 0 : p * PAGE;
		if (from >= all.size()) {
			return new ArrayList<>();
		}
		// A copy, so callers may change it without touching the source list.
		return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + PAGE)));
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw == null) {
			return q;
		}
		for (String part : raw.split("&")) {
			int eq = part.indexOf('=');
			String k = eq < 0 ? part : part.substring(0, eq);
			String v = eq < 0 ? "" : part.substring(eq + 1);
			try {
				// Only values are decoded ("+" becomes a space); keys stay raw. A part without "="
				// gets "", and a later duplicate key wins.
				q.put(k, URLDecoder.decode(v, "UTF-8"));
			} catch (IOException | IllegalArgumentException e) {
				// A malformed escape keeps the raw value.
				q.put(k, v);
			}
		}
		return q;
	}

	static long num(String s, long def) {
		try {
			// Null or non-numeric input gives def.
			return Long.parseLong(s);
		} catch (RuntimeException e) {
			return def;
		}
	}

	static String str(JsonElement o, String key) {
		JsonElement e = o.getAsJsonObject().get(key);
		// A missing key or a JSON null gives "".
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static JsonObject find(JsonArray list, String key, String value) {
		for (JsonElement e : list) {
			// The first match wins; a null value never matches.
			if (str(e, key).equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static List<JsonObject> objects(JsonArray a) {
		List<JsonObject> out = new ArrayList<>();
		a.forEach(e -> out.add(e.getAsJsonObject()));
		return out;
	}

	static JsonArray array(List<JsonObject> list) {
		JsonArray a = new JsonArray();
		list.forEach(a::add);
		return a;
	}

	static JsonObject obj(String key, String value) {
		JsonObject o = new JsonObject();
		o.addProperty(key, value);
		return o;
	}

	static JsonObject obj(String key, JsonElement value) {
		JsonObject o = new JsonObject();
		o.add(key, value);
		return o;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		// An empty body is sent with length -1, meaning no body at all.
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Keeps the interrupt flag set for the caller.
			Thread.currentThread().interrupt();
		}
	}
}
