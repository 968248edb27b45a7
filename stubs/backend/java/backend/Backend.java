// Backend stand-in: a small in-memory replacement for the app's REST backend, which can't be had here. It answers
// every URL that Util/DataProvider calls, below /api/v1/, with state seeded from stubs/backend/data/seed.json,
// and serves seeded and uploaded files at /files/<key>. Errors are non-2xx with {"error":[{"message":"..."}]}
// (notification/onoff, read as text: the bare message).
// Start alone: mvn -q test-compile exec:java -Dexec.mainClass=backend.Backend -Dexec.classpathScope=test -Dexec.args=8080
package backend;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Backend {

    /** An answer with a non-2xx status and the app's error shape. */
    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final String[] PROFILE = {"cust_id", "username", "first_name", "last_name", "email", "idcard", "telephone", "birthday"};
    private static final String[] SCORES = {"sat_design", "sat_quality", "sat_timing", "sat_overall"};

    private final ObjectMapper mapper = new ObjectMapper().configure(JsonParser.Feature.ALLOW_COMMENTS, true);
    private final Path dataDir;
    private final ObjectNode db;
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int resets;
    /** While set, API calls get what a web server answers when the backend behind it is down: 503 and an HTML page. */
    public volatile boolean down;
    private final HttpServer server;
    private final ExecutorService executor;

    /** port 0 takes a free port. The seed folder is the system property sbisms.backend.data or stubs/backend/data. */
    public Backend(int port) throws IOException {
        dataDir = Paths.get(System.getProperty("sbisms.backend.data", "stubs/backend/data")).normalize();
        db = (ObjectNode) mapper.readTree(dataDir.resolve("seed.json").toFile());
        db.putObject("devices");
        db.putArray("assets");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::exchange);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Base URL for the app's sbisms.server property, ending in /api/v1/. */
    public String url() {
        return root() + "api/v1/";
    }

    private String root() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        Backend backend = new Backend(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        backend.start();
        System.out.println("Backend stand-in at " + backend.url() + " (demo login demo@example.com / demo1234)");
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String path = ex.getRequestURI().getRawPath(), type = "application/json; charset=utf-8";
        try {
            byte[] body = read(ex.getRequestBody());
            if (path.startsWith("/files/")) {
                out = file(path.substring(7));
                type = path.endsWith(".pdf") ? "application/pdf" : path.endsWith(".png") ? "image/png" : "image/jpeg";
            } else if (down && path.startsWith("/api/v1/")) {
                status = 503;
                out = "<html><body><h1>503 Service Unavailable</h1></body></html>".getBytes(StandardCharsets.UTF_8);
                type = "text/html";
            } else if (path.startsWith("/api/v1/")) {
                synchronized (this) {
                    out = mapper.writeValueAsBytes(route(path.substring(8).replaceAll("/+$", ""),
                            query(ex.getRequestURI().getRawQuery()), ex.getRequestHeaders().getFirst("Content-Type"), body));
                }
            } else {
                throw new Fail(404, "Not found");
            }
        } catch (Fail f) {
            status = f.status;
            out = error(f.getMessage());
            if (path.equals("/api/v1/notification/onoff")) { // the app reads this reply as text: the bare message
                out = f.getMessage().getBytes(StandardCharsets.UTF_8);
                type = "text/plain; charset=utf-8";
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = error("Server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private byte[] error(String message) throws IOException {
        ObjectNode e = obj();
        e.putArray("error").addObject().put("message", message);
        return mapper.writeValueAsBytes(e);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; )
            bos.write(buffer, 0, n);
        return bos.toByteArray();
    }

    /** The app appends values unencoded but the email, so '+' stays '+'. */
    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            q.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1).replace("+", "%2B"), "UTF-8"));
        }
        return q;
    }

    /** JSON body: UTF-8 when it decodes as such, else ISO-8859-1 (the app sends both). */
    private JsonNode json(byte[] body) {
        String text;
        try {
            text = StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(body)).toString();
        } catch (CharacterCodingException e) {
            text = new String(body, StandardCharsets.ISO_8859_1);
        }
        try {
            JsonNode node = text.trim().isEmpty() ? obj() : mapper.readTree(text);
            if (node.isObject())
                return node;
        } catch (IOException ignored) {
        }
        throw new Fail(400, "Invalid request body");
    }

    private byte[] file(String key) throws IOException {
        synchronized (this) {
            if (uploads.containsKey(key))
                return uploads.get(key);
        }
        Path p = dataDir.resolve(key).normalize();
        if (!key.matches("[\\w.-]+\\.(png|jpg|pdf)") || !p.getParent().equals(dataDir) || !Files.isRegularFile(p))
            throw new Fail(404, "File not found");
        return Files.readAllBytes(p);
    }

    /** Absolute URL of a seeded or uploaded file name; "" stays "". */
    private String fileUrl(String key) {
        return key.isEmpty() ? "" : root() + "files/" + key;
    }

    // ---------------------------------------------------------------- routes

    private Object route(String route, Map<String, String> q, String contentType, byte[] body) {
        String[] p = route.split("/");
        String arg = p.length > 2 ? p[2] : "";
        switch (p.length > 1 ? p[0] + "/" + p[1] : route) {
            case "customer/auth": return auth(json(body));
            case "customer/keepuptodate": return profile(customer("username", text(json(body), "username")));
            case "customer/updateprofile": return updateProfile(json(body));
            case "customer/changeprofilepic": return changeProfilePic(json(body));
            case "customer/changepassword": return changePassword(json(body));
            case "customer/forgotpassword": return forgotPassword(json(body));
            case "customer/register": return register(json(body));
            case "customer/fromcyberstore": return checkUser(q);
            case "customer/signout": return signOut(json(body));
            case "customer/handshake": return obj().put("is_login", "false");
            case "branch/read": return branches();
            case "room/read": return db.get("rooms");
            case "room/gallery": return gallery();
            case "position/reservation": return db.get("positions");
            case "reservation/suggest": return suggest(q);
            case "schedule/schedule_by": return schedule(q);
            case "reservation/create": return createReservation(json(body));
            case "reservation/reserved_customer": return bookings(customer("cust_id", arg));
            case "reservation/show": return showReservation(get("reservations", "reserve_id", arg, "Booking not found"));
            case "reservation/cancel": return cancelReservation(get("reservations", "reserve_id", arg, "Booking not found"), json(body));
            case "asset/s3Upload": return upload(contentType, body);
            case "notification/register": return registerDevice(json(body));
            case "notification/onoff": return onOff(json(body));
            case "notification/customer": return unread(customer("cust_id", q.get("cust_id")));
            case "notification/customerlastseen": return lastSeen(json(body));
            case "job/customer": if (route.endsWith("/history")) return history(customer("cust_id", arg)); break;
            case "job/tracking": return tracking(sub(arg)[1], q.get("version"));
            case "job/revision": return revisions(sub(arg)[1]);
            case "job/create": if (arg.equals("comment")) return comment(json(body)); break;
            case "job/confirm": return confirm(json(body));
            case "job/close": return closeJob(json(body));
            case "job/rate": return rate(json(body));
            case "job/quotation":
                if (route.equals("job/quotation/read")) return quotation(json(body));
                if (route.equals("job/quotation/message/add")) return addMessage(json(body));
                break;
            case "job/requestQO": return requestQuotation(job(arg));
        }
        throw new Fail(404, "Unknown service " + route);
    }

    // ---------------------------------------------------------------- customers

    private ObjectNode auth(JsonNode in) {
        ObjectNode c = find("customers", "username", text(in, "username"));
        if (c == null || !text(c, "password").equals(text(in, "password")))
            throw new Fail(401, "Invalid email or password");
        return copy(obj(), c, "cust_id");
    }

    private ObjectNode profile(ObjectNode c) {
        return copy(obj(), c, PROFILE).put("asset_url", fileUrl(text(c, "asset_key")));
    }

    private ObjectNode updateProfile(JsonNode in) {
        ObjectNode c = customer("username", text(in, "username"));
        for (String f : new String[]{"first_name", "last_name", "birthday", "idcard", "telephone"})
            if (in.has(f))
                c.put(f, text(in, f));
        return profile(c);
    }

    private ObjectNode changeProfilePic(JsonNode in) {
        ObjectNode c = customer("cust_id", text(in, "cust_id"));
        String key = get("assets", "key", text(in, "asset_key"), "Picture not found, please upload it again").get("key").asText();
        c.put("asset_key", key);
        return copy(obj(), c, "cust_id").put("asset_url", fileUrl(key));
    }

    private ObjectNode changePassword(JsonNode in) {
        ObjectNode c = customer("username", text(in, "username"));
        if (!text(c, "password").equals(text(in, "password")))
            throw new Fail(401, "Current password is incorrect");
        c.put("password", required(in, "new_password"));
        return copy(obj(), c, "cust_id");
    }

    /** The stand-in sends no mail: it logs the reset request and returns its reference. */
    private ObjectNode forgotPassword(JsonNode in) {
        ObjectNode c = get("customers", "email", text(in, "email"), "This email is not registered");
        String ref = String.format("RS%06d", ++resets);
        System.out.println("Backend stand-in: password reset " + ref + " for " + text(c, "email"));
        return obj().put("IdocNumber", ref);
    }

    private ObjectNode register(JsonNode in) {
        String email = required(in, "email");
        required(in, "password");
        required(in, "first_name");
        if (find("customers", "email", email) != null || find("customers", "username", email) != null)
            throw new Fail(409, "This email is already registered");
        ObjectNode c = array("customers").addObject().put("cust_id", nextId("customers", "cust_id")).put("username", email);
        copy(c, in, "email", "password", "first_name", "last_name", "telephone").put("idcard", "").put("birthday", "").put("asset_key", "");
        return copy(obj(), c, "cust_id", "username");
    }

    /** An object when a customer has that email (or id card, or telephone), else an empty array. */
    private JsonNode checkUser(Map<String, String> q) {
        for (String f : new String[]{"email", "idcard", "telephone"}) {
            ObjectNode c = find("customers", f, q.get(f));
            if (c != null)
                return copy(obj(), c, "email", "telephone");
        }
        return mapper.createArrayNode();
    }

    private ObjectNode signOut(JsonNode in) {
        String token = text(in, "device_token");
        if (text(db.get("devices").get(token), "user_id").equals(text(in, "cust_id")))
            ((ObjectNode) db.get("devices")).remove(token);
        return copy(obj(), in, "cust_id", "device_token");
    }

    // ---------------------------------------------------------------- booking

    private ArrayNode branches() {
        ArrayNode out = mapper.createArrayNode();
        for (JsonNode b : array("branches"))
            copy(out.addObject(), b, "branch_id", "desc_en", "desc", "location");
        return out;
    }

    private ObjectNode gallery() {
        ObjectNode out = obj();
        for (Iterator<Map.Entry<String, JsonNode>> it = db.get("gallery").fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> group = it.next();
            ArrayNode items = out.putArray(group.getKey());
            for (JsonNode i : group.getValue())
                copy(items.addObject(), i, "name", "style", "external_link").put("asset_url", fileUrl(text(i, "asset_url")));
        }
        return out;
    }

    /** Staff of the branch in the asked group; nothing when no group is asked. */
    private ArrayNode suggest(Map<String, String> q) {
        ArrayNode out = mapper.createArrayNode();
        for (JsonNode s : array("staff"))
            if (text(s, "group").equalsIgnoreCase(q.get("staff_type")) && text(s, "branch_id").equals(q.get("branch_id")))
                copy(out.addObject(), s, "staff_id", "first_name", "last_name").put("asset_url", fileUrl(text(s, "asset_url")));
        return out;
    }

    /** Per date: the branch's one-hour slots, busy (1) when past or held by a live reservation. */
    private ObjectNode schedule(Map<String, String> q) {
        ObjectNode branch = get("branches", "branch_id", q.get("branch_id"), "Branch not found");
        LocalDate from = date(q.get("activity_date_from")), to = date(q.get("activity_date_to"));
        if (to.isBefore(from) || to.isAfter(from.plusDays(31)))
            throw new Fail(400, "Invalid date range");
        ObjectNode out = obj();
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            ObjectNode day = out.putObject(d.toString());
            ArrayNode start = day.putArray("start"), end = day.putArray("end"), busy = day.putArray("busy_flag");
            for (JsonNode slot : branch.get("slots")) {
                LocalTime t = LocalTime.parse(slot.asText());
                start.add(slot.asText());
                end.add(t.plusHours(1).toString());
                busy.add(taken(text(branch, "branch_id"), d, t, q.get("staff_id")) ? 1 : 0);
            }
        }
        return out;
    }

    private boolean taken(String branchId, LocalDate d, LocalTime t, String staffId) {
        if (!LocalDateTime.of(d, t).isAfter(LocalDateTime.now()))
            return true;
        for (JsonNode r : array("reservations"))
            if (!text(r, "status").equals("CANCEL") && text(r, "branch_id").equals(branchId) && text(r, "reserve_date").equals(d.toString())
                    && time(text(r, "start_time")).equals(t) && (staffId == null || staffId.isEmpty() || text(r, "staff_id").equals(staffId)))
                return true;
        return false;
    }

    private ObjectNode createReservation(JsonNode in) {
        ObjectNode c = customer("cust_id", text(in, "cust_id"));
        ObjectNode b = get("branches", "branch_id", text(in, "branch_id"), "Branch not found");
        LocalDate d = date(text(in, "reserve_date"));
        LocalTime start = time(text(in, "start_time"));
        if (!b.get("slots").toString().contains("\"" + start + "\""))
            throw new Fail(400, "The branch has no appointment at " + start);
        if (taken(text(b, "branch_id"), d, start, text(in, "staff_id")))
            throw new Fail(409, "This time is no longer available, please choose another");
        if (in.path("reserve_detail").size() == 0)
            throw new Fail(400, "Please choose a room");
        int id = Integer.parseInt(nextId("reservations", "reserve_id"));
        String no = String.format("RS%s-%04d", d.toString().replace("-", ""), id);
        String end = text(in, "end_time").isEmpty() ? start.plusHours(1) + ":00" : time(text(in, "end_time")) + ":00";
        ObjectNode r = copy(obj().put("reserve_id", id).put("reserve_no", no), in, "cust_id", "branch_id", "staff_type", "staff_id", "create_by_type", "create_by")
                .put("reserve_date", d.toString()).put("start_time", start + ":00").put("end_time", end).put("status", "WAITING");
        ArrayNode details = r.putArray("reserve_detail");
        for (JsonNode rd : in.get("reserve_detail")) {
            roomType(rd.path("room_id").asInt());
            ArrayNode assets = details.addObject().put("room_id", rd.path("room_id").asInt()).putArray("assets");
            for (JsonNode a : rd.path("assets"))
                if (!text(a, "key").isEmpty())
                    assets.add(get("assets", "key", text(a, "key"), "Picture not found, please upload it again").get("key"));
        }
        array("reservations").add(r);
        raise(c, "RESERVE");
        return obj().put("insert_id", String.valueOf(id)).put("reserve_no", no);
    }

    /** The customer's reservations, newest first, cancelled ones included. */
    private ArrayNode bookings(ObjectNode c) {
        ArrayNode out = mapper.createArrayNode();
        for (JsonNode r : array("reservations"))
            if (text(r, "cust_id").equals(text(c, "cust_id"))) {
                ObjectNode b = find("branches", "branch_id", text(r, "branch_id"));
                out.insert(0, copy(obj().put("reserve_id", r.get("reserve_id").asInt()), r, "reserve_no", "reserve_date", "start_time", "status")
                        .put("branch_name_en", text(b, "desc_en")).put("branch_name_th", text(b, "desc")));
            }
        return out;
    }

    private ObjectNode showReservation(ObjectNode r) {
        ObjectNode out = obj();
        copy(out.putArray("reservation").addObject().put("reserve_id", r.get("reserve_id").asInt()), r,
                "reserve_no", "status", "staff_type", "reserve_date", "start_time", "end_time")
                .setAll(copy(obj(), find("branches", "branch_id", text(r, "branch_id")), "desc_en", "location"));
        ArrayNode details = out.putArray("reserve_detail");
        for (JsonNode d : r.get("reserve_detail")) {
            ArrayNode assets = copy(details.addObject(), roomType(d.get("room_id").asInt()), "name", "name_th")
                    .put("room_id", d.get("room_id").asInt()).putArray("assets");
            for (JsonNode a : d.get("assets"))
                assets.add(fileUrl(a.asText()));
        }
        return out;
    }

    private ObjectNode cancelReservation(ObjectNode r, JsonNode in) {
        ObjectNode c = find("customers", "username", text(in, "username"));
        if (c == null || !text(c, "cust_id").equals(text(r, "cust_id")))
            throw new Fail(403, "This booking belongs to another account");
        if (text(r, "status").equals("CONFIRM") || text(r, "status").equals("CANCEL"))
            throw new Fail(409, "This booking is " + (text(r, "status").equals("CANCEL") ? "already cancelled" : "confirmed and can't be cancelled"));
        r.put("status", "CANCEL");
        raise(c, "RESERVE");
        return obj().put("reserve_id", text(r, "reserve_id"));
    }

    /** Stores the multipart part "file" under a new key, served at /files/<key>. */
    private ObjectNode upload(String contentType, byte[] body) {
        Map<String, Multipart.Part> parts;
        try {
            parts = Multipart.parse(contentType, body);
        } catch (IllegalArgumentException e) {
            throw new Fail(400, e.getMessage());
        }
        Multipart.Part file = parts.get("file");
        if (file == null || file.data.length == 0)
            throw new Fail(400, "No file uploaded");
        String type = parts.containsKey("asset_type") ? parts.get("asset_type").text() : "";
        String name = file.filename == null ? "" : file.filename.toLowerCase();
        String key = String.format("asset-%d-%s.%s", array("assets").size() + 1, type.toLowerCase().replaceAll("[^a-z0-9]", ""),
                name.endsWith(".png") ? "png" : name.endsWith(".pdf") ? "pdf" : "jpg");
        uploads.put(key, file.data);
        array("assets").addObject().put("key", key).put("create_by", parts.containsKey("create_by") ? parts.get("create_by").text() : "");
        return obj().put("key", key).put("url", fileUrl(key));
    }

    // ---------------------------------------------------------------- notifications

    private ObjectNode registerDevice(JsonNode in) {
        String token = required(in, "device_token");
        copy(((ObjectNode) db.get("devices")).putObject(token), in, "device_type", "user_id", "user_type").put("is_muted", "0");
        return copy(obj(), in, "device_token", "user_id");
    }

    private ObjectNode onOff(JsonNode in) {
        JsonNode device = db.get("devices").get(text(in, "device_token"));
        if (device == null)
            throw new Fail(404, "This device is not registered for notifications");
        if (!text(in, "is_muted").matches("[01]"))
            throw new Fail(400, "is_muted must be 0 or 1");
        ((ObjectNode) device).put("is_muted", text(in, "is_muted"));
        return copy(obj(), in, "device_token", "is_muted");
    }

    private static ObjectNode unreadOf(ObjectNode c) {
        return c.has("unread") ? (ObjectNode) c.get("unread") : c.putObject("unread");
    }

    /** Something of that type (RESERVE, JOB) happened for the customer: one more unread. */
    private static void raise(ObjectNode c, String type) {
        unreadOf(c).put(type, unreadOf(c).path(type).asInt() + 1);
    }

    private ObjectNode unread(ObjectNode c) {
        return obj().put("unread_count_reserve", String.valueOf(unreadOf(c).path("RESERVE").asInt()))
                .put("unread_count_job", String.valueOf(unreadOf(c).path("JOB").asInt()));
    }

    private ObjectNode lastSeen(JsonNode in) {
        ObjectNode c = customer("cust_id", text(in, "cust_id"));
        String type = text(in, "ref_type");
        if (!type.equals("RESERVE") && !type.equals("JOB"))
            throw new Fail(400, "Unknown notification type " + type);
        unreadOf(c).put(type, 0);
        return copy(obj(), in, "cust_id", "ref_type");
    }

    // ---------------------------------------------------------------- design jobs

    /** The customer's jobs with their rooms; a room shows its latest version and that version's first image. */
    private ArrayNode history(ObjectNode c) {
        ArrayNode out = mapper.createArrayNode();
        for (JsonNode j : array("jobs"))
            if (text(j, "cust_id").equals(text(c, "cust_id"))) {
                ObjectNode o = copy(out.addObject(), j, "job_id", "job_number", "job_status", "create_date", "staff_name")
                        .put("branch_name", text(find("branches", "branch_id", text(j, "branch_id")), "desc_en"));
                ArrayNode rooms = o.putArray("rooms");
                for (JsonNode r : j.get("rooms")) {
                    JsonNode last = r.get("tracking").get(r.get("tracking").size() - 1);
                    copy(rooms.addObject(), r, "sub_id", "tracking_number", "sub_status", "room_name", "room_type", "room_cancel_reason",
                            "room_raing", "can_confirm_revision", "rating").put("version", text(last, "version"))
                            .put("revision_image", fileUrl(last.path("plan_images").path(0).asText("")));
                }
            }
        return out;
    }

    /** All versions of a room oldest first; with a version, just that one plus its plan images and comments. */
    private ObjectNode tracking(ObjectNode room, String version) {
        ObjectNode out = obj();
        ArrayNode rows = out.putArray("tracking");
        for (JsonNode t : room.get("tracking"))
            if (version == null || text(t, "version").equals(version)) {
                copy(rows.addObject(), room, "sub_id").setAll(copy(obj(), t, "process_id", "version", "status", "rating", "can_give_rating", "create_date"));
                if (version != null) {
                    ArrayNode images = out.putArray("plan_images");
                    for (JsonNode i : t.get("plan_images"))
                        images.addObject().put("url", fileUrl(i.asText()));
                    out.set("comments", t.get("comments"));
                }
            }
        if (rows.size() == 0)
            throw new Fail(404, "No design of version " + version);
        return out;
    }

    private ArrayNode revisions(ObjectNode room) {
        ArrayNode out = mapper.createArrayNode();
        for (JsonNode t : room.get("tracking"))
            copy(out.addObject(), t, "process_id", "version");
        return out;
    }

    private ObjectNode comment(JsonNode in) {
        ObjectNode c = customer("cust_id", text(in, "log_by"));
        String comment = required(in, "comment");
        for (JsonNode j : array("jobs"))
            for (JsonNode r : j.get("rooms"))
                for (JsonNode t : r.get("tracking"))
                    if (text(t, "process_id").equals(text(in, "process_id"))) {
                        refuseClosed(j);
                        copy(((ArrayNode) t.get("comments")).addObject(), c, "first_name", "last_name").put("log_date", now()).put("comment", comment);
                        return copy(obj(), t, "process_id", "version");
                    }
        throw new Fail(404, "Design not found");
    }

    /** The customer accepts the room's latest version: the room is finished, and the job when all its rooms are. */
    private ObjectNode confirm(JsonNode in) {
        JsonNode confirm = in.path("confirm");
        ObjectNode[] sub = sub(text(confirm, "sub_id"));
        ObjectNode job = sub[0], room = sub[1];
        if (!text(room, "can_confirm_revision").equals("yes"))
            throw new Fail(409, "This room has no design waiting for your confirmation");
        JsonNode tracking = room.get("tracking");
        ((ObjectNode) tracking.get(tracking.size() - 1)).put("status", "FINISH").put("can_give_rating", "no");
        room.put("can_confirm_revision", "no").put("sub_status", "FINISH");
        boolean done = true;
        for (JsonNode r : job.get("rooms"))
            done &= text(r, "sub_status").matches("FINISH|CANCEL");
        if (done)
            job.put("job_status", "FINISH");
        raise(customer("cust_id", text(job, "cust_id")), "JOB");
        return copy(obj(), room, "sub_id", "sub_status");
    }

    /** The job and its rooms and versions not yet FINISH or CANCEL are closed. */
    private ObjectNode closeJob(JsonNode in) {
        ObjectNode job = job(text(in, "job_id"));
        if (!text(job, "cust_id").equals(text(in, "cust_id")))
            throw new Fail(403, "This job belongs to another account");
        if (text(job, "job_status").matches("CLOSE|FAIL"))
            throw new Fail(409, "This job is already closed");
        job.put("job_status", "CLOSE");
        for (JsonNode r : job.get("rooms")) {
            if (!text(r, "sub_status").matches("FINISH|CANCEL"))
                ((ObjectNode) r).put("sub_status", "CLOSE").put("can_confirm_revision", "no");
            for (JsonNode t : r.get("tracking"))
                if (!text(t, "status").matches("FINISH|CANCEL"))
                    ((ObjectNode) t).put("status", "CLOSE").put("can_give_rating", "no");
        }
        raise(customer("cust_id", text(job, "cust_id")), "JOB");
        return obj().put("can_change_status", "yes");
    }

    /** One satisfaction rating per job, under the job's id; rating again replaces it. */
    private ObjectNode rate(JsonNode in) {
        ObjectNode job = job(text(in, "job_id"));
        for (String f : SCORES)
            if (!text(in, f).matches("[1-5]"))
                throw new Fail(400, "Please rate every question from 1 to 5");
        boolean updated = job.has("rated");
        copy(job.putObject("rated"), in, SCORES).put("suggestion", text(in, "suggestion"));
        return (ObjectNode) obj().set("rated", obj().put("rating_id", text(job, "job_id")).put("updated", updated ? "yes" : "no").put("complete", "yes"));
    }

    /** The job's quotation file (url "" when it has none) and its message thread, oldest first. */
    private ObjectNode quotation(JsonNode in) {
        if (!text(in, "ref_type").equals("JOBID"))
            throw new Fail(400, "Unknown reference type " + text(in, "ref_type"));
        ObjectNode job = job(text(in, "ref_id"));
        JsonNode qo = job.path("quotation");
        ObjectNode out = obj();
        copy(out.putObject("files"), qo, "id", "sub_id").put("job_id", text(job, "job_id")).put("url", fileUrl(text(qo, "file")));
        out.set("comments", job.get("messages"));
        return out;
    }

    private ObjectNode addMessage(JsonNode in) {
        ObjectNode job = job(text(in, "job_id"));
        String message = required(in, "message"), name = text(in, "create_by");
        if (text(in, "create_from").equals("CUSTOMER")) {
            ObjectNode c = customer("cust_id", name);
            name = (text(c, "first_name") + " " + text(c, "last_name")).trim();
        }
        int id = 0;
        for (JsonNode j : array("jobs"))
            for (JsonNode m : j.get("messages"))
                id = Math.max(id, m.path("qmsg_id").asInt());
        copy(((ArrayNode) job.get("messages")).addObject().put("qmsg_id", String.valueOf(id + 1)), in, "quotation_id", "job_id", "sub_id")
                .put("message", message).setAll(copy(obj(), in, "create_by", "create_from").put("create_date", now())
                        .put("ref_id", text(job, "job_id")).put("creator_name", name));
        return obj().put("qmsg_id", String.valueOf(id + 1));
    }

    /** Records the request for the job's sales person (the stand-in has no one to notify). */
    private ObjectNode requestQuotation(ObjectNode job) {
        refuseClosed(job);
        job.put("quotation_requested", now());
        System.out.println("Backend stand-in: quotation requested for " + text(job, "job_number") + " from " + text(job, "sales"));
        return copy(obj(), job, "job_id", "sales");
    }

    // ---------------------------------------------------------------- lookups and helpers

    private ObjectNode obj() {
        return mapper.createObjectNode();
    }

    private ArrayNode array(String name) {
        return (ArrayNode) db.get(name);
    }

    /** The field as text; "" when missing or null. */
    private static String text(JsonNode n, String field) {
        JsonNode v = n == null ? null : n.get(field);
        return v == null || v.isNull() ? "" : v.asText();
    }

    /** Puts the fields of from into to, as text. */
    private static ObjectNode copy(ObjectNode to, JsonNode from, String... fields) {
        for (String f : fields)
            to.put(f, text(from, f));
        return to;
    }

    private static String required(JsonNode in, String field) {
        String v = text(in, field).trim();
        if (v.isEmpty())
            throw new Fail(400, "Please fill in " + field.replace('_', ' '));
        return v;
    }

    private ObjectNode find(String table, String field, String value) {
        for (JsonNode n : array(table))
            if (value != null && !value.isEmpty() && text(n, field).equalsIgnoreCase(value))
                return (ObjectNode) n;
        return null;
    }

    private ObjectNode get(String table, String field, String value, String missing) {
        ObjectNode n = find(table, field, value);
        if (n == null)
            throw new Fail(404, missing);
        return n;
    }

    private ObjectNode customer(String field, String value) {
        return get("customers", field, value, "Account not found");
    }

    private ObjectNode job(String id) {
        return get("jobs", "job_id", id, "Job not found");
    }

    /** A CLOSE or FAIL job takes no more changes. */
    private static void refuseClosed(JsonNode job) {
        if (text(job, "job_status").matches("CLOSE|FAIL"))
            throw new Fail(409, "This job is closed");
    }

    private String nextId(String table, String field) {
        int max = 0;
        for (JsonNode n : array(table))
            max = Math.max(max, n.path(field).asInt());
        return String.valueOf(max + 1);
    }

    private ObjectNode roomType(int roomId) {
        return get("rooms", "room_id", String.valueOf(roomId), "Room type not found");
    }

    /** {job, room} of a design job's room (sub-job). */
    private ObjectNode[] sub(String subId) {
        for (JsonNode j : array("jobs"))
            for (JsonNode r : j.get("rooms"))
                if (text(r, "sub_id").equals(subId))
                    return new ObjectNode[]{(ObjectNode) j, (ObjectNode) r};
        throw new Fail(404, "Room not found");
    }

    private static LocalDate date(String s) {
        try {
            return LocalDate.parse(s == null ? "" : s);
        } catch (DateTimeParseException e) {
            throw new Fail(400, "Invalid date " + s);
        }
    }

    /** "10:00", "10:00:00" or "10:00 - 11:00" → 10:00. */
    private static LocalTime time(String s) {
        try {
            return LocalTime.parse(s.split(" ")[0]).withSecond(0);
        } catch (DateTimeParseException e) {
            throw new Fail(400, "Invalid time " + s);
        }
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
