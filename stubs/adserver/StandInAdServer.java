package adserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Stand-in for the ad server (its REST API under /api/ and the ad video files under /files/): the
 * real server commands the displays and can't be had here. It keeps its data in memory, seeded from
 * seed.json in its data folder, and answers every call of the app's RestApiInterface from that data
 * and the request, in the app's wire format ({success, message, resultList}, dates as epoch
 * milliseconds). Start it with {@code java ... adserver.StandInAdServer PORT [DATA_FOLDER]}.
 */
public class StandInAdServer {

    private static final TimeZone APP_ZONE = TimeZone.getTimeZone("Asia/Calcutta");
    private static final String[] WEEKDAYS = {"sun", "mon", "tue", "wed", "thu", "fri", "sat"};

    private final Path dataDir;
    private final Gson gson = new Gson();
    /** Auth token -> the staff or employee it was given to. */
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private JsonObject data;
    private HttpServer http;

    public StandInAdServer(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        reset();
    }

    public static void main(String[] args) throws IOException {
        StandInAdServer server = new StandInAdServer(Paths.get(args.length > 1 ? args[1] : "stubs/adserver"));
        server.start(Integer.parseInt(args[0]));
        System.out.println("Stand-in ad server at " + server.baseUrl() + "api/");
    }

    /** Drops every change and token: the data is the seed again. */
    public synchronized void reset() throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(dataDir.resolve("seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        tokens.clear();
    }

    /** The named list of the data (clients, staff, devices, schedules, playLogs, ...), live. */
    public synchronized JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/", this::handleApi);
        http.createContext("/files/", this::handleFile);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    private void handleFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        Path file = dataDir.resolve("files").resolve(name).normalize();
        if (name.isEmpty() || !file.startsWith(dataDir.resolve("files")) || !Files.isRegularFile(file)) {
            send(exchange, 404, "video/mp4", new byte[0]);
        } else {
            send(exchange, 200, "video/mp4", Files.readAllBytes(file));
        }
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring("/api/".length());
        Map<String, List<String>> query = parseQuery(exchange.getRequestURI().getRawQuery());
        JsonElement body;
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            body = text.isEmpty() ? null : new JsonParser().parse(text);
        }
        JsonObject answer;
        synchronized (this) {
            answer = answer(call, exchange.getRequestHeaders(), query, body);
        }
        if (answer == null) {
            send(exchange, 404, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String call, Headers headers, Map<String, List<String>> query, JsonElement body) {
        switch (call) {
            case "login":
                return login(list("staff"), "Client", body.getAsJsonObject());
            case "empLogin":
                return login(list("employees"), "Employee", body.getAsJsonObject());
            case "deviceLogin":
                return deviceLogin(intHeader(headers, "cid"), body.getAsJsonObject());
            case "getAppStaticData":
                return ok("Static data", data.get("staticData"));
            default:
                break;
        }
        String token = headers.getFirst("x-auth-token");
        JsonObject user = token == null ? null : tokens.get(token);
        if (user == null) {
            return result(0, "Invalid or expired auth token. Please login again.");
        }
        switch (call) {
            case "empLogout":
                tokens.remove(token);
                return ok("Logged out");
            case "getAppPkgIdLatest": {
                JsonObject version = find(list("appVersions"), "appPkgId", headers.getFirst("appPkgId"));
                return version == null ? result(0, "Unknown app package") : ok("Latest version", version);
            }
            case "getFillerAds": {
                if (find(list("devices"), "id", intHeader(headers, "deviceId")) == null) {
                    return result(0, "Unknown device");
                }
                JsonArray urls = new JsonArray();
                for (JsonElement name : list("fillers")) {
                    urls.add(baseUrl() + "files/" + name.getAsString());
                }
                return result(1, "Filler ads", urls);
            }
            case "fetchCASWithDAAdDetailsByDeviceId":
                return schedulesRunningAt(intHeader(headers, "deviceId"), headers.getFirst("timestamp"));
            case "fetchClientAdScheduleById": {
                JsonObject schedule = find(list("schedules"), "id", intHeader(headers, "id"));
                return schedule == null ? result(0, "No such schedule") : ok("Schedule", withUrl(schedule));
            }
            case "addClientAdSchedule":
                return ok("Schedule saved", saveSchedule(body.getAsJsonObject()));
            case "addMultipleClientAdSchedule": {
                JsonArray saved = new JsonArray();
                for (JsonElement schedule : body.getAsJsonArray()) {
                    saved.add(saveSchedule(schedule.getAsJsonObject()));
                }
                return result(1, "Schedules saved", saved);
            }
            case "updateClientAdScheduleStatus": {
                JsonArray updated = new JsonArray();
                for (String id : query.getOrDefault("ids", new ArrayList<>())) {
                    JsonObject schedule = find(list("schedules"), "id", Long.parseLong(id));
                    if (schedule != null) {
                        schedule.addProperty("status", query.get("status").get(0));
                        updated.add(schedule.get("id"));
                    }
                }
                return ok("Status updated", updated);
            }
            case "addMultiApdl":
                list("playLogs").addAll(body.getAsJsonArray());
                return result(1, "Play logs saved", body.getAsJsonArray());
            case "addDevice":
                return ok("Device saved", saveDevice(user, body.getAsJsonObject()));
            case "fetchDeviceById": {
                JsonObject device = find(list("devices"), "id", intHeader(headers, "id"));
                return device == null ? result(0, "No such device") : ok("Device", device);
            }
            case "fetchByClientId": {
                JsonObject client = find(list("clients"), "id", intHeader(headers, "id"));
                return client == null ? result(0, "No such client") : ok("Client", client);
            }
            default:
                return null;
        }
    }

    /** A user whose mobile and password match gets a fresh token; otherwise the user as sent. */
    private JsonObject login(JsonArray users, String userType, JsonObject sent) {
        for (JsonElement element : users) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("mobile").equals(sent.get("mobile")) && user.get("password").equals(sent.get("password"))) {
                return ok(userType + " logged in", withToken(user, userType));
            }
        }
        return result(0, "Invalid mobile number or password.", sent);
    }

    /** A device of client cid logs in as that client's first staff. */
    private JsonObject deviceLogin(long clientId, JsonObject sent) {
        JsonObject device = find(list("devices"), "id", sent.get("id").getAsLong());
        if (device != null && device.has("clientId") && device.get("clientId").getAsLong() == clientId) {
            JsonObject staff = find(list("staff"), "clientId", clientId);
            if (staff != null) {
                device.add("appInstanceToken", sent.get("appInstanceToken"));
                return ok("Device logged in", withToken(staff, "Client"));
            }
        }
        return result(0, "Device is not registered for this client.", sent);
    }

    private JsonObject withToken(JsonObject user, String userType) {
        String token = UUID.randomUUID().toString();
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        copy.addProperty("authToken", token);
        copy.addProperty("userType", userType);
        tokens.put(token, copy);
        return copy;
    }

    private JsonObject schedulesRunningAt(long deviceId, String timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(APP_ZONE);
        Calendar at = Calendar.getInstance(APP_ZONE);
        try {
            at.setTime(format.parse(timestamp));
        } catch (Exception e) {
            return result(0, "Bad timestamp " + timestamp);
        }
        JsonArray running = new JsonArray();
        for (JsonElement element : list("schedules")) {
            JsonObject schedule = element.getAsJsonObject();
            if (schedule.get("deviceId").getAsLong() == deviceId && runsAt(schedule, at)) {
                running.add(withUrl(schedule));
            }
        }
        return result(1, running.size() + " schedule(s)", running);
    }

    /** Between its start and end dates, on its weekdays, within its daily hours (app time zone). */
    private boolean runsAt(JsonObject schedule, Calendar at) {
        long now = at.getTimeInMillis();
        long start = schedule.get("adStartDt").getAsLong();
        long end = schedule.get("adEndDt").getAsLong();
        String day = WEEKDAYS[at.get(Calendar.DAY_OF_WEEK) - 1];
        return start <= now && now <= end && schedule.has(day) && schedule.get(day).getAsBoolean()
                && timeOfDay(start) <= timeOfDay(now) && timeOfDay(now) <= timeOfDay(end);
    }

    private static long timeOfDay(long millis) {
        Calendar calendar = Calendar.getInstance(APP_ZONE);
        calendar.setTimeInMillis(millis);
        return ((calendar.get(Calendar.HOUR_OF_DAY) * 60L + calendar.get(Calendar.MINUTE)) * 60
                + calendar.get(Calendar.SECOND)) * 1000 + calendar.get(Calendar.MILLISECOND);
    }

    /** A copy whose ad details carry the file's URL on this server. */
    private JsonObject withUrl(JsonObject schedule) {
        JsonObject copy = schedule.deepCopy();
        JsonObject details = copy.getAsJsonObject("deviceAndAdDetailsVO");
        if (details != null && details.has("publishedCdnUrl")
                && !details.get("publishedCdnUrl").getAsString().startsWith("http")) {
            details.addProperty("publishedCdnUrl", baseUrl() + details.get("publishedCdnUrl").getAsString());
        }
        return copy;
    }

    /** The sent fields replace the stored ones; an unknown schedule is added. */
    private JsonObject saveSchedule(JsonObject sent) {
        JsonObject stored = find(list("schedules"), "id", sent.get("id").getAsLong());
        if (stored == null) {
            list("schedules").add(sent);
            return sent;
        }
        for (Map.Entry<String, JsonElement> field : sent.entrySet()) {
            if (!field.getKey().equals("deviceAndAdDetailsVO")) {
                stored.add(field.getKey(), field.getValue());
            }
        }
        return stored;
    }

    /** An id above 0 updates (or makes) that device; otherwise a new device gets the next id. */
    private JsonObject saveDevice(JsonObject user, JsonObject sent) {
        JsonArray devices = list("devices");
        long id = sent.has("id") ? sent.get("id").getAsLong() : 0;
        JsonObject stored = id > 0 ? find(devices, "id", id) : null;
        if (stored == null) {
            if (id <= 0) {
                for (JsonElement device : devices) {
                    id = Math.max(id, device.getAsJsonObject().get("id").getAsLong());
                }
                id++;
            }
            stored = new JsonObject();
            stored.addProperty("id", id);
            stored.addProperty("serialNumber", String.format("SN-%04d", id));
            devices.add(stored);
        }
        for (Map.Entry<String, JsonElement> field : sent.entrySet()) {
            if (!field.getKey().equals("id")) {
                stored.add(field.getKey(), field.getValue());
            }
        }
        if (user.has("clientId")) {
            stored.add("clientId", user.get("clientId"));
        }
        return stored;
    }

    private static JsonObject find(JsonArray items, String field, Object value) {
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            if (item.has(field) && matches(item.get(field), value)) {
                return item;
            }
        }
        return null;
    }

    private static boolean matches(JsonElement element, Object value) {
        if (value instanceof Number) {
            return element.getAsJsonPrimitive().isNumber() && element.getAsLong() == ((Number) value).longValue();
        }
        return element.getAsString().equals(value);
    }

    private static long intHeader(Headers headers, String name) {
        String value = headers.getFirst(name);
        return value == null ? -1 : Long.parseLong(value.trim());
    }

    private static JsonObject ok(String message, JsonElement... results) {
        JsonArray list = new JsonArray();
        for (JsonElement result : results) {
            list.add(result);
        }
        return result(1, message, list);
    }

    private static JsonObject result(int success, String message, JsonElement... results) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        answer.addProperty("message", message);
        if (results.length == 1 && results[0].isJsonArray()) {
            answer.add("resultList", results[0]);
        } else {
            JsonArray list = new JsonArray();
            for (JsonElement result : results) {
                list.add(result);
            }
            answer.add("resultList", list);
        }
        return answer;
    }

    private static Map<String, List<String>> parseQuery(String rawQuery) throws IOException {
        Map<String, List<String>> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.computeIfAbsent(URLDecoder.decode(parts[0], "UTF-8"), k -> new ArrayList<>())
                        .add(parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
