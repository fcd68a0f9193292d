/*
 * Stand-in for the conference server that the app talks to, which can't be had here; it speaks the server's protocol
 * on 127.0.0.1 and computes every answer from its data file (stubs/server/data.json, or
 * the path in the system property torbevo.server_data), the request and what earlier requests left in memory.
 * Static files come from the "files" folder beside the data file.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConferenceServer {

	private static final String API = "/conf/v1/main/";

	/** The event fields of search.php and eventdetails.php. */
	private static final String[] EVENT_FIELDS = { "event_id", "organization_id", "event_name", "start_date",
			"end_date", "description", "address1", "address2", "city", "state", "zipcode", "country", "hashtag", "image",
			"lattitude", "longitude", "login_required", "registration_required", "myschedule_login_enabled",
			"show_schedule_button", "show_attendee_sessions" };

	/** The sections of version.php. */
	private static final String[] VERSION_SECTIONS = { "event", "schedule", "speaker", "attendee", "exhibitor",
			"sponsor", "livefeed", "surveys", "map", "logistics", "Alerts", "Ads" };

	private final HttpServer server;
	private final JSONObject data;
	private final File files;

	private final List<JSONObject> people = new ArrayList<JSONObject>();
	private final List<JSONObject> messages = new ArrayList<JSONObject>();
	private final Map<String, Set<String>> mySchedules = new HashMap<String, Set<String>>();
	private final Map<String, Set<String>> alertSessions = new HashMap<String, Set<String>>();
	private final Map<String, Set<String>> alertReads = new HashMap<String, Set<String>>();
	private final Map<String, Integer> hits = new HashMap<String, Integer>();

	private ConferenceServer(int port) throws IOException {
		File dataFile = new File(System.getProperty("torbevo.server_data", "stubs/server/data.json")).getAbsoluteFile();
		try {
			data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
			people.addAll(list(data.getJSONArray("people")));
			messages.addAll(list(data.getJSONArray("messages")));
		} catch (JSONException e) {
			throw new IOException("Bad data file " + dataFile, e);
		}
		files = new File(dataFile.getParentFile(), "files");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static ConferenceServer start(int port) throws IOException {
		return new ConferenceServer(port);
	}

	public void stop() {
		server.stop(0);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Runs the server on the port of torbevo.base_url (default http://127.0.0.1:18049/) until killed. */
	public static void main(String[] args) throws Exception {
		URI base = URI.create(System.getProperty("torbevo.base_url", "http://127.0.0.1:18049/"));
		ConferenceServer s = start(base.getPort() < 0 ? 80 : base.getPort());
		System.out.println("Conference server stand-in on http://127.0.0.1:" + s.port() + "/");
		Thread.currentThread().join();
	}

	// ---- state, for tests ----

	/** How many requests reached the endpoint or file of that name (e.g. "speakers.php"). */
	public synchronized int hits(String name) {
		return hits.getOrDefault(name, 0);
	}

	/** A new version of one section of an event, as the organisers' publishing would set it. */
	public synchronized void setVersion(String eventId, String section, String version) throws JSONException {
		for (JSONObject e : list(data.getJSONArray("events"))) {
			if (e.optString("event_id").equals(eventId)) {
				e.getJSONObject("versions").put(section, version);
			}
		}
	}

	/** Session ids in the My Schedule of (event, device), as myschedule.php add/delete left them. */
	public synchronized Set<String> mySchedule(String eventId, String deviceId) {
		return copy(mySchedules.get(key(eventId, deviceId)));
	}

	/** Session ids the device registered for alerts with managealerts.php. */
	public synchronized Set<String> alertSessions(String eventId, String deviceId) {
		return copy(alertSessions.get(key(eventId, deviceId)));
	}

	/** Alert ids marked read by markalertsread.php for (event, device). */
	public synchronized Set<String> alertReads(String eventId, String deviceId) {
		return copy(alertReads.get(key(eventId, deviceId)));
	}

	/** Copies of all messages (seed and sent), each with its is_unread flag ("1"/"0"), in the order stored. */
	public synchronized List<JSONObject> messages() {
		return copies(messages);
	}

	private static List<JSONObject> copies(List<JSONObject> items) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		try {
			for (JSONObject x : items) {
				out.add(new JSONObject(x.toString()));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return out;
	}

	// ---- dispatch ----

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			Request r = new Request(ex);
			String path = ex.getRequestURI().getPath();
			String name = path.substring(path.lastIndexOf('/') + 1);
			hits.merge(name, 1, Integer::sum);
			if (path.startsWith("/events/") && name.endsWith(".php")) {
				send(ex, 200, "text/html; charset=utf-8", page(name, r).getBytes(StandardCharsets.UTF_8), r);
			} else if (path.startsWith(API) && name.endsWith(".php")) {
				send(ex, 200, "application/json; charset=utf-8", ascii(api(name, r)).getBytes(StandardCharsets.US_ASCII), r);
			} else {
				staticFile(ex, path, r);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
		} finally {
			ex.close();
		}
	}

	private String api(String name, Request r) throws JSONException {
		switch (name) {
		case "search.php": return search(r);
		case "eventdetails.php": return eventDetails(r);
		case "version.php": return version(r);
		case "sessions.php": return sessions(r);
		case "speakers.php": return speakers(r);
		case "attendees.php": return attendees(r);
		case "exhibitors.php": return exhibitors(r);
		case "sponsors.php": return sponsors(r);
		case "logistics.php": return nameUrlList("logistics", r);
		case "surveys.php": return nameUrlList("surveys", r);
		case "livefeeds.php": return nameUrlList("livefeeds", r);
		case "alerts.php": return alerts(r);
		case "ads.php": return ads(r);
		case "maps.php": return maps(r);
		case "login.php": return login(r);
		case "myschedule.php": return mySchedule(r);
		case "managealerts.php": return manageAlerts(r);
		case "getmessages.php": return getMessages(r);
		case "markmessagesread.php": return markMessagesRead(r);
		case "sendmessage.php": return sendMessage(r);
		case "getmessagecount.php": return messageCount(r);
		case "getunreadalertcount.php": return unreadAlertCount(r);
		case "markalertsread.php": return markAlertsRead(r);
		default: return error("Unknown request " + name).toString();
		}
	}

	// ---- events ----

	private String search(Request r) throws JSONException {
		String keyword = r.param("keyword").toLowerCase();
		String org = r.param("orgid");
		JSONArray out = new JSONArray();
		for (JSONObject e : list(data.getJSONArray("events"))) {
			if (!org.isEmpty() && !org.equals(e.getString("organization_id"))) {
				continue;
			}
			if (!keyword.isEmpty() && !e.getString("event_name").toLowerCase().contains(keyword)) {
				continue;
			}
			out.put(eventFields(e));
		}
		return out.toString();
	}

	private String eventDetails(Request r) throws JSONException {
		JSONObject e = event(r);
		if (e == null) {
			return error("Unknown event").put("version", "").put("data", new JSONArray()).toString();
		}
		JSONObject item = eventFields(e);
		JSONObject design = e.getJSONObject("design");
		for (String k : keys(design)) {
			item.put(k, design.getString(k));
		}
		List<JSONObject> menu = list(e.getJSONArray("menu"));
		menu.sort(Comparator.comparingInt(m -> Integer.parseInt(m.optString("menu_order"))));
		item.put("menu", new JSONArray(menu));
		return new JSONObject().put("version", version(e, "event")).put("data", new JSONArray().put(item)).toString();
	}

	private String version(Request r) throws JSONException {
		JSONObject e = event(r);
		if (e == null) {
			return error("Unknown event").put("event", new JSONObject().put("version", "")).toString();
		}
		JSONObject out = new JSONObject();
		for (String s : VERSION_SECTIONS) {
			out.put(s, new JSONObject().put("version", version(e, s)));
		}
		return out.toString();
	}

	// ---- section lists ----

	private String sessions(Request r) throws JSONException {
		JSONObject e = event(r);
		if (e == null) {
			return emptyList("Unknown event");
		}
		JSONArray out = new JSONArray();
		for (JSONObject s : sessionsOf(e)) {
			JSONArray speakers = new JSONArray();
			for (String id : ids(s.getJSONArray("speaker_ids"))) {
				speakers.put(person(id).getString("first_name") + " " + person(id).getString("last_name"));
			}
			JSONArray links = new JSONArray();
			for (JSONObject l : list(s.getJSONArray("links"))) {
				links.put(new JSONObject().put("name", l.getString("name")).put("url", abs(r, l.getString("url")))
						.put("type", l.getString("type")));
			}
			out.put(new JSONObject().put("session_id", s.getString("session_id")).put("name", s.getString("name"))
					.put("track", s.getString("track")).put("location", s.getString("location"))
					.put("start_time", s.getString("start_time")).put("end_time", s.getString("end_time"))
					.put("summary", s.getString("summary")).put("speakers", speakers).put("sessionlinks", links));
		}
		return new JSONObject().put("data", out).toString();
	}

	private String speakers(Request r) throws JSONException {
		JSONObject e = event(r);
		if (e == null) {
			return emptyList("Unknown event");
		}
		JSONArray out = new JSONArray();
		for (JSONObject p : sortedPeople(e)) {
			if ("y".equals(p.getString("is_speaker"))) {
				out.put(personItem(e, p).put("image", p.getString("image")));
			}
		}
		return new JSONObject().put("data", out).toString();
	}

	private String attendees(Request r) throws JSONException {
		JSONObject e = event(r);
		if (e == null) {
			return error("Unknown event").put("data", new JSONArray()).put("showmore", 0).toString();
		}
		List<JSONObject> all = sortedPeople(e);
		JSONArray out = new JSONArray();
		String search = r.param("search").toLowerCase();
		if (!search.isEmpty()) {
			for (JSONObject p : all) {
				String first = p.getString("first_name").toLowerCase();
				String last = p.getString("last_name").toLowerCase();
				if (first.contains(search) || last.contains(search) || (first + " " + last).contains(search)) {
					out.put(personItem(e, p).put("enable_contacts", p.getString("enable_contacts")));
				}
			}
			return new JSONObject().put("data", out).toString();
		}
		int size = e.optInt("attendee_page_size", 25);
		int page = Math.max(1, number(r.param("page_no"), 1));
		int from = Math.min(all.size(), (page - 1) * size);
		int to = Math.min(all.size(), from + size);
		for (JSONObject p : all.subList(from, to)) {
			out.put(personItem(e, p).put("enable_contacts", p.getString("enable_contacts")));
		}
		return new JSONObject().put("data", out).put("showmore", to < all.size() ? 1 : 0).toString();
	}

	private String exhibitors(Request r) throws JSONException {
		JSONObject e = event(r);
		if (e == null) {
			return emptyList("Unknown event");
		}
		List<JSONObject> items = itemsOf("exhibitors", e);
		items.sort(Comparator.comparing((JSONObject x) -> x.optString("name").toLowerCase()));
		JSONArray out = new JSONArray();
		for (JSONObject x : items) {
			out.put(new JSONObject().put("exhibitor_id", x.getString("exhibitor_id")).put("name", x.getString("name"))
					.put("image", abs(r, x.getString("image"))).put("location", x.getString("location"))
					.put("description", x.getString("description")).put("weburl", abs(r, x.getString("weburl")))
					.put("exhibitorlinks", links(r, x)));
		}
		return new JSONObject().put("data", out).toString();
	}

	private String sponsors(Request r) throws JSONException {
		JSONObject e = event(r);
		if (e == null) {
			return emptyList("Unknown event");
		}
		final List<JSONObject> items = itemsOf("sponsors", e);
		final List<String> types = new ArrayList<String>();
		for (JSONObject x : items) {
			if (!types.contains(x.getString("type"))) {
				types.add(x.getString("type"));
			}
		}
		items.sort(Comparator.comparingInt((JSONObject x) -> types.indexOf(x.optString("type")))
				.thenComparing(x -> x.optString("name").toLowerCase()));
		JSONArray out = new JSONArray();
		for (JSONObject x : items) {
			out.put(new JSONObject().put("sponsor_id", x.getString("sponsor_id")).put("name", x.getString("name"))
					.put("type", x.getString("type")).put("url", x.getString("url"))
					.put("weburl", abs(r, x.getString("weburl"))).put("description", x.getString("description"))
					.put("sponsorlinks", links(r, x)));
		}
		return new JSONObject().put("data", out).toString();
	}

	private String nameUrlList(String section, Request r) throws JSONException {
		JSONObject e = event(r);
		if (e == null) {
			return emptyList("Unknown event");
		}
		JSONArray out = new JSONArray();
		for (JSONObject x : itemsOf(section, e)) {
			out.put(new JSONObject().put("name", x.getString("name")).put("url", abs(r, x.getString("url"))));
		}
		return new JSONObject().put("data", out).toString();
	}

	private String alerts(Request r) throws JSONException {
		JSONObject e = event(r);
		if (e == null) {
			return emptyList("Unknown event");
		}
		Set<String> read = alertReads(e.getString("event_id"), r.param("device_id"));
		JSONArray out = new JSONArray();
		for (JSONObject a : visibleAlerts(e, r.param("device_id"))) {
			out.put(new JSONObject().put("alert_id", a.getString("alert_id"))
					.put("notification_text", a.getString("notification_text")).put("datetime", a.getString("datetime"))
					.put("is_read", read.contains(a.getString("alert_id")) ? "y" : "n"));
		}
		return new JSONObject().put("data", out).toString();
	}

	private String ads(Request r) throws JSONException {
		JSONObject e = event(r);
		if (e == null) {
			return emptyList("Unknown event");
		}
		JSONArray out = new JSONArray();
		for (JSONObject x : itemsOf("ads", e)) {
			out.put(new JSONObject().put("ad_id", x.getString("ad_id")).put("event_id", x.getString("event_id"))
					.put("ad_html", x.getString("ad_html")).put("image_url", abs(r, x.getString("image_url")))
					.put("image_url_800", abs(r, x.getString("image_url_800")))
					.put("goto_url", abs(r, x.getString("goto_url"))));
		}
		return new JSONObject().put("data", out).toString();
	}

	private String maps(Request r) throws JSONException {
		JSONObject e = event(r);
		if (e == null) {
			return emptyList("Unknown event");
		}
		JSONArray out = new JSONArray();
		for (JSONObject x : itemsOf("maps", e)) {
			out.put(new JSONObject().put("map_id", x.getString("map_id")).put("name", x.getString("name"))
					.put("url", abs(r, x.getString("url"))).put("type", x.getString("type")));
		}
		return new JSONObject().put("data", out).toString();
	}

	// ---- login, my schedule, session alerts ----

	private String login(Request r) throws JSONException {
		JSONObject e = event(r);
		String email = r.param("email_address");
		String code = r.param("confirmation_code");
		if (e != null && !code.isEmpty()) {
			for (JSONObject p : peopleOf(e.getString("event_id"))) {
				if (email.equalsIgnoreCase(p.getString("email")) && code.equals(p.getString("confirmation_code"))) {
					r.setCookies.add("attendee_id=" + p.getString("attendee_id") + "; Path=/");
					r.setCookies.add("event_id=" + e.getString("event_id") + "; Path=/");
					r.setCookies.add("organization_id=" + e.getString("organization_id") + "; Path=/");
					JSONObject who = new JSONObject().put("attendee_id", p.getString("attendee_id"))
							.put("first_name", p.getString("first_name")).put("last_name", p.getString("last_name"))
							.put("email", p.getString("email"));
					return new JSONObject().put("data", new JSONArray().put(who)).toString();
				}
			}
		}
		return error("Invalid email or confirmation code").toString();
	}

	private String mySchedule(Request r) throws JSONException {
		JSONObject e = event(r);
		if (e == null) {
			return error("Unknown event").toString();
		}
		String method = r.param("method");
		String k = key(e.getString("event_id"), r.param("device_id"));
		if (method.equals("show")) {
			return ok("OK").put("sessions", new JSONArray(mySchedule(e.getString("event_id"), r.param("device_id")))).toString();
		}
		if (!method.equals("add") && !method.equals("delete")) {
			return error("Missing method").toString();
		}
		String sessionId = r.param("session_id");
		if (session(e, sessionId) == null) {
			return error("Unknown session").toString();
		}
		if (method.equals("add")) {
			set(mySchedules, k).add(sessionId);
			return ok("Session added to your schedule").toString();
		}
		set(mySchedules, k).remove(sessionId);
		return ok("Session removed from your schedule").toString();
	}

	private String manageAlerts(Request r) throws JSONException {
		JSONObject e = event(r);
		if (e == null) {
			return error("Unknown event").toString();
		}
		String method = r.param("method");
		String k = key(e.getString("event_id"), r.param("device_id"));
		String sessionId = r.param("session_id");
		if (!sessionId.isEmpty() && session(e, sessionId) == null) {
			return error("Unknown session").toString();
		}
		if (method.equals("register")) {
			Set<String> sessions = set(alertSessions, k);
			if (!sessionId.isEmpty()) {
				sessions.add(sessionId);
			}
			return ok("Registered").toString();
		}
		if (method.equals("unregister")) {
			if (sessionId.isEmpty()) {
				alertSessions.remove(k);
			} else {
				set(alertSessions, k).remove(sessionId);
			}
			return ok("Unregistered").toString();
		}
		return error("Missing method").toString();
	}

	// ---- messages ----

	private String getMessages(Request r) throws JSONException {
		JSONObject me = caller(r);
		if (me == null) {
			return error("Not logged in").put("data", new JSONArray()).toString();
		}
		String id = me.getString("attendee_id");
		Map<String, List<JSONObject>> byThread = new LinkedHashMap<String, List<JSONObject>>();
		for (JSONObject m : messages) {
			if (id.equals(m.getString("sender_id")) || id.equals(m.getString("receiver_id"))) {
				byThread.computeIfAbsent(m.optString("thread_id"), t -> new ArrayList<JSONObject>()).add(m);
			}
		}
		List<List<JSONObject>> threads = new ArrayList<List<JSONObject>>(byThread.values());
		for (List<JSONObject> t : threads) {
			t.sort(Comparator.comparing((JSONObject m) -> m.optString("datetime")));
		}
		threads.sort(Comparator.comparing((List<JSONObject> t) -> t.get(t.size() - 1).optString("datetime")).reversed());
		int perPage = number(r.param("threads_per_page"), 0);
		if (perPage > 0) {
			int from = Math.min(threads.size(), Math.max(0, number(r.param("page_num"), 0)) * perPage);
			threads = threads.subList(from, Math.min(threads.size(), from + perPage));
		}
		JSONArray out = new JSONArray();
		for (List<JSONObject> t : threads) {
			for (JSONObject m : t) {
				out.put(messageItem(m, id));
			}
		}
		return new JSONObject().put("data", out).toString();
	}

	private String markMessagesRead(Request r) throws JSONException {
		JSONObject me = caller(r);
		if (me == null) {
			return error("Not logged in").toString();
		}
		String id = me.getString("attendee_id");
		JSONObject message = null;
		for (JSONObject m : messages) {
			if (m.getString("message_id").equals(r.param("message_id"))
					&& (id.equals(m.getString("sender_id")) || id.equals(m.getString("receiver_id")))) {
				message = m;
			}
		}
		if (message == null) {
			return error("Unknown message").toString();
		}
		for (JSONObject m : messages) {
			if (m.getString("thread_id").equals(message.getString("thread_id")) && id.equals(m.getString("receiver_id"))) {
				m.put("is_unread", "0");
			}
		}
		return ok("Marked read").toString();
	}

	private String sendMessage(Request r) throws JSONException {
		JSONObject me = caller(r);
		if (me == null) {
			return error("Not logged in").toString();
		}
		Object sent = store(event(r), me, r.param("receiver_id"), r.param("thread_id"), r.param("title"), r.param("content"));
		if (sent instanceof String) {
			return error((String) sent).toString();
		}
		JSONObject m = (JSONObject) sent;
		return ok("Message sent").put("message_id", m.getString("message_id")).put("thread_id", m.getString("thread_id"))
				.put("sender_id", m.getString("sender_id")).put("datetime", m.getString("datetime")).toString();
	}

	private String messageCount(Request r) throws JSONException {
		JSONObject me = caller(r);
		if (me == null) {
			return error("Not logged in").put("data", new JSONObject().put("UnreadMessages", 0).put("TotalMessages", 0))
					.toString();
		}
		String id = me.getString("attendee_id");
		int unread = 0;
		int total = 0;
		for (JSONObject m : messages) {
			if (id.equals(m.getString("receiver_id")) && "1".equals(m.getString("is_unread"))) {
				unread++;
			}
			if (id.equals(m.getString("receiver_id")) || id.equals(m.getString("sender_id"))) {
				total++;
			}
		}
		return new JSONObject().put("data", new JSONObject().put("UnreadMessages", unread).put("TotalMessages", total))
				.toString();
	}

	/**
	 * Stores a message from me in a thread of mine or (thread "") a new thread; gives the message or why not.
	 */
	private Object store(JSONObject e, JSONObject me, String receiverId, String threadId, String title, String content) throws JSONException {
		String id = me.getString("attendee_id");
		if (content.isEmpty()) {
			return "Empty message";
		}
		if (!threadId.isEmpty()) {
			JSONObject first = null;
			for (JSONObject m : messages) {
				if (m.getString("thread_id").equals(threadId)
						&& (id.equals(m.getString("sender_id")) || id.equals(m.getString("receiver_id")))
						&& (first == null || m.getString("datetime").compareTo(first.getString("datetime")) < 0)) {
					first = m;
				}
			}
			if (first == null) {
				return "Unknown thread";
			}
			if (receiverId.isEmpty() || receiverId.equals(id)) {
				receiverId = id.equals(first.getString("sender_id")) ? first.getString("receiver_id") : first.getString("sender_id");
			}
			if (title.isEmpty()) {
				title = first.getString("title");
			}
		} else {
			threadId = String.valueOf(maxId(messages, "thread_id") + 1);
		}
		JSONObject to = receiverId.equals(id) ? null : personOf(e.getString("event_id"), receiverId);
		if (to == null) {
			return "Unknown receiver";
		}
		JSONObject m = new JSONObject().put("message_id", String.valueOf(maxId(messages, "message_id") + 1))
				.put("thread_id", threadId).put("sender_id", id).put("receiver_id", receiverId).put("title", title)
				.put("content", content).put("datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
				.put("is_unread", "1");
		messages.add(m);
		return m;
	}

	private JSONObject messageItem(JSONObject m, String me) throws JSONException {
		JSONObject sender = person(m.getString("sender_id"));
		JSONObject receiver = person(m.getString("receiver_id"));
		boolean inbox = me.equals(m.getString("receiver_id"));
		return new JSONObject().put("message_id", m.getString("message_id")).put("thread_id", m.getString("thread_id"))
				.put("sender_id", m.getString("sender_id")).put("receiver_id", m.getString("receiver_id"))
				.put("is_unread", inbox && "1".equals(m.getString("is_unread")) ? "1" : "0")
				.put("datetime", m.getString("datetime")).put("folder", inbox ? "inbox" : "sent")
				.put("title", m.getString("title")).put("content", m.getString("content"))
				.put("receiver_email", receiver.optString("email")).put("receiver_first_name", receiver.optString("first_name"))
				.put("receiver_last_name", receiver.optString("last_name")).put("sender_email", sender.optString("email"))
				.put("sender_first_name", sender.optString("first_name")).put("sender_last_name", sender.optString("last_name"));
	}

	// ---- alert reads ----

	private String unreadAlertCount(Request r) throws JSONException {
		JSONObject e = event(r);
		int unread = 0;
		if (e != null) {
			Set<String> read = alertReads(e.getString("event_id"), r.param("device_id"));
			for (JSONObject a : visibleAlerts(e, r.param("device_id"))) {
				if (!read.contains(a.getString("alert_id"))) {
					unread++;
				}
			}
		}
		return new JSONArray().put(new JSONObject().put("unread_alerts", unread)).toString();
	}

	private String markAlertsRead(Request r) throws JSONException {
		JSONObject e = event(r);
		if (e == null) {
			return error("Unknown event").toString();
		}
		for (JSONObject a : itemsOf("alerts", e)) {
			if (a.getString("alert_id").equals(r.param("alert_id"))) {
				set(alertReads, key(e.getString("event_id"), r.param("device_id"))).add(r.param("alert_id"));
				return ok("Marked read").toString();
			}
		}
		return error("Unknown alert").toString();
	}

	/** Alerts of the event for this device, newest first: those tied to a session only if it registered for it. */
	private List<JSONObject> visibleAlerts(JSONObject e, String deviceId) throws JSONException {
		Set<String> registered = alertSessions(e.getString("event_id"), deviceId);
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject a : itemsOf("alerts", e)) {
			if (a.optString("session_id").isEmpty() || registered.contains(a.getString("session_id"))) {
				out.add(a);
			}
		}
		out.sort(Comparator.comparing((JSONObject a) -> a.optString("datetime")).reversed());
		return out;
	}

	// ---- web pages (/events/*.php) ----

	private String page(String name, Request r) throws JSONException {
		JSONObject e = event(r);
		if (e == null) {
			return html("Unknown event", "<p>There is no such event.</p>");
		}
		String eventId = e.getString("event_id");
		boolean post = r.method.equals("POST");
		if (name.equals("sendmessage.php")) {
			JSONObject me = caller(r);
			if (me == null) {
				return html("Send message", "<p>Please log in to send messages.</p>");
			}
			JSONObject to = personOf(eventId, r.param("reciever_id"));
			if (to == null) {
				return html("Send message", "<p>Unknown receiver.</p>");
			}
			String note = "";
			if (post) {
				Object sent = store(e, me, to.getString("attendee_id"), "", r.param("title"), r.param("content"));
				if (sent instanceof JSONObject) {
					return html("Message sent", "<p>Your message to " + esc(to.getString("first_name") + " "
							+ to.getString("last_name")) + " was sent.</p>");
				}
				note = "<p>" + esc((String) sent) + "</p>";
			}
			return html("Send message", note + "<p>To: " + esc(to.getString("first_name") + " " + to.getString("last_name"))
					+ "</p><form method=\"post\" action=\"sendmessage.php\">" + hidden("reciever_id", to.getString("attendee_id"))
					+ hidden("event_id", eventId) + "<p>Title<br><input name=\"title\"></p>"
					+ "<p>Message<br><textarea name=\"content\"></textarea></p><p><input type=\"submit\" value=\"Send\"></p></form>");
		}
		if (name.equals("forgotPassword.php")) {
			if (post) {
				return html("Forgot password", "<p>If " + esc(r.param("email_address")) + " belongs to an attendee of "
						+ esc(e.getString("event_name")) + ", the confirmation code has been sent to it.</p>");
			}
			return html("Forgot password", "<form method=\"post\" action=\"forgotPassword.php\">" + hidden("event_id", eventId)
					+ "<p>Email<br><input name=\"email_address\"></p><p><input type=\"submit\" value=\"Send\"></p></form>");
		}
		if (name.equals("register.php")) {
			String note = "";
			if (post) {
				String first = r.param("first_name");
				String last = r.param("last_name");
				String email = r.param("email_address");
				boolean taken = false;
				for (JSONObject p : peopleOf(eventId)) {
					taken |= p.getString("email").equalsIgnoreCase(email);
				}
				if (first.isEmpty() || last.isEmpty() || email.isEmpty()) {
					note = "<p>Please fill in every field.</p>";
				} else if (taken) {
					note = "<p>" + esc(email) + " is already registered.</p>";
				} else {
					String id = String.valueOf(maxId(people, "attendee_id") + 1);
					String code = String.format("%06d", Math.floorMod((email.toLowerCase() + id).hashCode(), 1000000));
					people.add(new JSONObject().put("attendee_id", id).put("event_id", eventId).put("first_name", first)
							.put("last_name", last).put("company", "").put("title", "").put("bio", "").put("email", email)
							.put("primary_phone", "").put("image", "").put("enable_messaging", "y")
							.put("enable_contacts", "y").put("is_speaker", "n").put("confirmation_code", code)
							.put("session_ids", new JSONArray()));
					return html("Registered", "<p>Welcome to " + esc(e.getString("event_name")) + ", " + esc(first)
							+ ".</p><p>Your confirmation code is <b id=\"confirmation_code\">" + code + "</b>.</p>");
				}
			}
			return html("Register", note + "<form method=\"post\" action=\"register.php\">" + hidden("event_id", eventId)
					+ hidden("app", r.param("app")) + "<p>First name<br><input name=\"first_name\"></p>"
					+ "<p>Last name<br><input name=\"last_name\"></p><p>Email<br><input name=\"email_address\"></p>"
					+ "<p><input type=\"submit\" value=\"Register\"></p></form>");
		}
		return html("Not found", "<p>No such page.</p>");
	}

	// ---- static files ----

	private void staticFile(HttpExchange ex, String path, Request r) throws IOException {
		File f = path.startsWith(API) ? new File(files, path.substring(API.length())) : null;
		if (f == null || !f.getCanonicalPath().startsWith(files.getCanonicalPath() + File.separator) || !f.isFile()) {
			send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8), r);
			return;
		}
		String n = f.getName().toLowerCase();
		String ext = n.substring(n.lastIndexOf('.') + 1);
		String type;
		switch (ext) {
		case "png": type = "image/png"; break;
		case "jpg": case "jpeg": type = "image/jpeg"; break;
		case "gif": type = "image/gif"; break;
		case "html": type = "text/html; charset=utf-8"; break;
		case "xml": type = "text/xml; charset=utf-8"; break;
		case "js": type = "application/javascript"; break;
		case "pdf": type = "application/pdf"; break;
		case "mp4": type = "video/mp4"; break;
		default: type = "application/octet-stream";
		}
		send(ex, 200, type, Files.readAllBytes(f.toPath()), r);
	}

	// ---- helpers ----

	/** Event by event_id parameter, else event_id cookie, else the data file's first event; null if unknown. */
	private JSONObject event(Request r) throws JSONException {
		String id = r.param("event_id");
		if (id.isEmpty()) {
			id = r.cookie("event_id");
		}
		List<JSONObject> events = list(data.getJSONArray("events"));
		if (id.isEmpty()) {
			return events.get(0);
		}
		for (JSONObject e : events) {
			if (e.getString("event_id").equals(id)) {
				return e;
			}
		}
		return null;
	}

	/** The person named by the attendee_id cookie, if a person of the request's event. */
	private JSONObject caller(Request r) throws JSONException {
		JSONObject e = event(r);
		return e == null ? null : personOf(e.getString("event_id"), r.cookie("attendee_id"));
	}

	/** The person of that event with that attendee_id, or null. */
	private JSONObject personOf(String eventId, String id) throws JSONException {
		for (JSONObject p : peopleOf(eventId)) {
			if (p.getString("attendee_id").equals(id)) {
				return p;
			}
		}
		return null;
	}

	private JSONObject eventFields(JSONObject e) throws JSONException {
		JSONObject out = new JSONObject();
		for (String k : EVENT_FIELDS) {
			out.put(k, e.optString(k));
		}
		return out;
	}

	private static String version(JSONObject e, String section) throws JSONException {
		JSONObject v = e.optJSONObject("versions");
		return v == null ? "1" : v.optString(section, "1");
	}

	private List<JSONObject> itemsOf(String section, JSONObject e) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject x : list(data.optJSONArray(section))) {
			if (x.getString("event_id").equals(e.getString("event_id"))) {
				out.add(x);
			}
		}
		return out;
	}

	/** Sessions of the event by start_time, then name. */
	private List<JSONObject> sessionsOf(JSONObject e) throws JSONException {
		List<JSONObject> out = itemsOf("sessions", e);
		out.sort(Comparator.comparing((JSONObject s) -> s.optString("start_time")).thenComparing(s -> s.optString("name")));
		return out;
	}

	private JSONObject session(JSONObject e, String sessionId) throws JSONException {
		for (JSONObject s : itemsOf("sessions", e)) {
			if (s.getString("session_id").equals(sessionId)) {
				return s;
			}
		}
		return null;
	}

	private List<JSONObject> peopleOf(String eventId) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject p : people) {
			if (p.getString("event_id").equals(eventId)) {
				out.add(p);
			}
		}
		return out;
	}

	private List<JSONObject> sortedPeople(JSONObject e) throws JSONException {
		List<JSONObject> out = peopleOf(e.getString("event_id"));
		out.sort(Comparator.comparing((JSONObject p) -> p.optString("last_name").toLowerCase())
				.thenComparing(p -> p.optString("first_name").toLowerCase()));
		return out;
	}

	private JSONObject person(String id) throws JSONException {
		for (JSONObject p : people) {
			if (p.getString("attendee_id").equals(id)) {
				return p;
			}
		}
		return new JSONObject();
	}

	/** The fields speakers.php and attendees.php share; sessions = those the person speaks at, then session_ids. */
	private JSONObject personItem(JSONObject e, JSONObject p) throws JSONException {
		String id = p.getString("attendee_id");
		Set<String> own = new LinkedHashSet<String>();
		for (JSONObject s : sessionsOf(e)) {
			if (ids(s.getJSONArray("speaker_ids")).contains(id)) {
				own.add(s.getString("session_id"));
			}
		}
		own.addAll(ids(p.getJSONArray("session_ids")));
		return new JSONObject().put("attendee_id", id).put("first_name", p.getString("first_name"))
				.put("last_name", p.getString("last_name")).put("company", p.getString("company"))
				.put("title", p.getString("title")).put("email", p.getString("email")).put("bio", p.getString("bio"))
				.put("primary_phone", p.getString("primary_phone")).put("enable_messaging", p.getString("enable_messaging"))
				.put("sessions", new JSONArray(own));
	}

	private JSONArray links(Request r, JSONObject x) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject l : list(x.getJSONArray("links"))) {
			out.put(new JSONObject().put("name", l.getString("name")).put("url", abs(r, l.getString("url"))));
		}
		return out;
	}

	/** A data path "/..." as an absolute URL on the host the request came to. */
	private String abs(Request r, String v) {
		return v.startsWith("/") ? "http://" + (r.host != null ? r.host : "127.0.0.1:" + port()) + v : v;
	}

	private static List<JSONObject> list(JSONArray a) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; a != null && i < a.length(); i++) {
			out.add(a.getJSONObject(i));
		}
		return out;
	}

	private static List<String> ids(JSONArray a) throws JSONException {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < a.length(); i++) {
			out.add(a.getString(i));
		}
		return out;
	}

	private static List<String> keys(JSONObject o) {
		List<String> out = new ArrayList<String>();
		for (java.util.Iterator<String> it = o.keys(); it.hasNext();) {
			out.add(it.next());
		}
		return out;
	}

	private static int maxId(List<JSONObject> items, String field) throws JSONException {
		int max = 0;
		for (JSONObject x : items) {
			max = Math.max(max, number(x.getString(field), 0));
		}
		return max;
	}

	private static int number(String s, int otherwise) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static String key(String eventId, String deviceId) {
		return eventId + "|" + (deviceId == null || deviceId.equals("null") ? "" : deviceId.trim());
	}

	private static Set<String> set(Map<String, Set<String>> map, String k) {
		return map.computeIfAbsent(k, x -> new LinkedHashSet<String>());
	}

	private static Set<String> copy(Set<String> s) {
		return s == null ? new LinkedHashSet<String>() : new LinkedHashSet<String>(s);
	}

	private static JSONObject ok(String description) throws JSONException {
		return new JSONObject().put("status_code", "0").put("description", description);
	}

	private static JSONObject error(String description) throws JSONException {
		return new JSONObject().put("status_code", "1").put("description", description);
	}

	private static String emptyList(String description) throws JSONException {
		return error(description).put("data", new JSONArray()).toString();
	}

	/** Non-ASCII characters as \\uXXXX escapes (they only occur inside JSON strings). */
	private static String ascii(String s) {
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray()) {
			b.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		}
		return b.toString();
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>\n";
	}

	private static String hidden(String name, String value) {
		return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + esc(value) + "\">";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body, Request r) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if (r != null) {
			for (String c : r.setCookies) {
				ex.getResponseHeaders().add("Set-Cookie", c);
			}
		}
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	/** Parameters (query, then form body; the body wins), cookies and host of one request. */
	private static final class Request {
		final String method;
		final String host;
		final Map<String, String> params = new HashMap<String, String>();
		final Map<String, String> cookies = new HashMap<String, String>();
		final List<String> setCookies = new ArrayList<String>();

		Request(HttpExchange ex) throws IOException {
			method = ex.getRequestMethod().toUpperCase();
			host = ex.getRequestHeaders().getFirst("Host");
			parse(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
			byte[] body = ex.getRequestBody().readAllBytes();
			Charset charset = StandardCharsets.UTF_8;
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.toLowerCase().contains("charset=")) {
				charset = Charset.forName(type.substring(type.toLowerCase().indexOf("charset=") + 8).split(";")[0].trim());
			}
			parse(new String(body, StandardCharsets.ISO_8859_1), charset);
			List<String> headers = ex.getRequestHeaders().get("Cookie");
			for (String h : headers == null ? Collections.<String>emptyList() : headers) {
				for (String c : h.split(";")) {
					int i = c.indexOf('=');
					if (i > 0) {
						cookies.put(c.substring(0, i).trim(), c.substring(i + 1).trim());
					}
				}
			}
		}

		private void parse(String s, Charset charset) {
			if (s == null || s.isEmpty()) {
				return;
			}
			for (String part : s.split("&")) {
				if (part.isEmpty()) {
					continue;
				}
				int i = part.indexOf('=');
				String name = decode(i < 0 ? part : part.substring(0, i), charset);
				params.put(name, i < 0 ? "" : decode(part.substring(i + 1), charset).trim());
			}
		}

		private static String decode(String s, Charset charset) {
			try {
				return URLDecoder.decode(s, charset);
			} catch (IllegalArgumentException e) {
				return s;
			}
		}

		/** "" for a missing parameter and for "null". */
		String param(String name) {
			String v = params.get(name);
			return v == null || v.equals("null") ? "" : v;
		}

		String cookie(String name) {
			String v = cookies.get(name);
			return v == null || v.equals("null") ? "" : v;
		}
	}
}
