/*
 * Stand-in for the remote config server behind RemoteConfigSync, which cannot be had. A small
 * working server on the JDK's HTTP server, bound to the loopback address:
 *  - POST [/integration]/autopilot/v6/get answers with the topics held in a data file (topics.json
 *    beside this file), one case per topic chosen for the requesting device, the ids it assigned
 *    to that device and the frequent events;
 *  - POST [/integration]/autopilot/v6/submit checks that req_meta counts the events sent, keeps
 *    the events and the req_meta, and answers with the events kept;
 *  - a request without X-APP-KEY, or with a body that is not a JSON object, gets an error status
 *    and {"meta":{"code":int,"error_message":str}}.
 * Start: java remoteserver.RemoteConfigServer [port] [data file]; port 0 takes a free port.
 */
package remoteserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class RemoteConfigServer {

    /** Fields of a request body that identify the requesting device, in the order tried. */
    private static final String[] DEVICE_FIELDS = {"device_id", "client_device_id", "android_id", "oaid"};

    private final JsonObject data;
    private final List<JsonObject> keptEvents = new ArrayList<>();
    private final List<JsonObject> requestMetas = new ArrayList<>();
    /** Device key to {device_id, ap_uid}. */
    private final Map<String, String[]> devices = new HashMap<>();
    private int deviceCount;
    private HttpServer server;

    public RemoteConfigServer(Path dataFile) throws IOException {
        this.data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    /** Starts on the loopback address; port 0 takes a free port. Returns the base URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        for (String prefix : new String[]{"", "/integration"}) {
            server.createContext(prefix + "/autopilot/v6/get", exchange -> handle(exchange, true));
            server.createContext(prefix + "/autopilot/v6/submit", exchange -> handle(exchange, false));
        }
        server.start();
        return getBaseUrl();
    }

    public String getBaseUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The events kept so far, in the order received. */
    public synchronized List<JsonObject> getKeptEvents() {
        return new ArrayList<>(keptEvents);
    }

    private void handle(HttpExchange exchange, boolean fetch) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                sendError(exchange, 405, 405001, "only POST is served");
                return;
            }
            String appKey = exchange.getRequestHeaders().getFirst("X-APP-KEY");
            if (appKey == null || appKey.isEmpty()) {
                sendError(exchange, 401, 401001, "missing X-APP-KEY");
                return;
            }
            JsonObject body;
            try (InputStream in = exchange.getRequestBody()) {
                JsonElement element = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                body = element.isJsonObject() ? element.getAsJsonObject() : null;
            } catch (RuntimeException e) {
                body = null;
            }
            if (body == null) {
                sendError(exchange, 400, 400001, "body is not a JSON object");
                return;
            }
            if (!fetch && !countMatches(body)) {
                sendError(exchange, 400, 400002, "request_event_count differs from the events sent");
                return;
            }
            send(exchange, 200, fetch ? answerFetch(appKey, body) : answerSubmit(body));
        } finally {
            exchange.close();
        }
    }

    private synchronized JsonObject answerFetch(String appKey, JsonObject body) {
        String[] ids = null;
        for (String field : DEVICE_FIELDS) {
            JsonElement value = body.get(field);
            if (ids == null && value != null && value.isJsonPrimitive()) {
                ids = devices.get(appKey + "/" + value.getAsString());
            }
        }
        if (ids == null) {
            ids = new String[]{UUID.randomUUID().toString().replace("-", "").substring(0, 16),
                    "u" + (++deviceCount)};
        }
        // The device is known from now on by each id it sent and by the id assigned to it.
        devices.put(appKey + "/" + ids[0], ids);
        for (String field : DEVICE_FIELDS) {
            JsonElement value = body.get(field);
            if (value != null && value.isJsonPrimitive() && !value.getAsString().isEmpty()) {
                devices.put(appKey + "/" + value.getAsString(), ids);
            }
        }
        JsonObject uids = new JsonObject();
        uids.addProperty("device_id", ids[0]);
        uids.addProperty("ap_uid", ids[1]);

        JsonObject scene = body.has("scene") && body.get("scene").isJsonObject()
                ? body.getAsJsonObject("scene") : new JsonObject();
        JsonObject topics = new JsonObject();
        JsonObject held = data.has("topics") ? data.getAsJsonObject("topics") : new JsonObject();
        for (Map.Entry<String, JsonElement> entry : held.entrySet()) {
            JsonObject topic = entry.getValue().getAsJsonObject();
            JsonArray cases = topic.getAsJsonArray("cases");
            if (cases == null || cases.size() == 0 || !matchesScene(topic, scene)) {
                continue;
            }
            // Each device keeps its case: the choice depends only on its id and the topic.
            JsonObject chosen = cases.get(Math.floorMod((ids[0] + entry.getKey()).hashCode(), cases.size()))
                    .getAsJsonObject();
            JsonObject answer = new JsonObject();
            answer.add("case_id", chosen.get("case_id"));
            answer.add("topic_type", topic.get("topic_type"));
            answer.add("case_type", chosen.get("case_type"));
            if (topic.has("params")) {
                answer.add("params", topic.get("params"));
            }
            answer.add("variations", chosen.get("variations"));
            topics.add(entry.getKey(), answer);
        }

        JsonObject response = new JsonObject();
        response.addProperty("timestamp", System.currentTimeMillis() / 1000);
        response.add("uids", uids);
        response.add("frequent_events", frequentEvents());
        response.add("topics", topics);
        return response;
    }

    /** A topic with a "scene" object is served only when the request's scene has all its values. */
    private static boolean matchesScene(JsonObject topic, JsonObject scene) {
        if (!topic.has("scene")) {
            return true;
        }
        for (Map.Entry<String, JsonElement> required : topic.getAsJsonObject("scene").entrySet()) {
            if (!required.getValue().equals(scene.get(required.getKey()))) {
                return false;
            }
        }
        return true;
    }

    /** The data file's frequent events, then each event name kept at least frequent_threshold times. */
    private JsonArray frequentEvents() {
        JsonArray names = data.has("frequent_events") ? data.getAsJsonArray("frequent_events").deepCopy() : new JsonArray();
        int threshold = data.has("frequent_threshold") ? data.get("frequent_threshold").getAsInt() : 3;
        Map<String, Integer> counts = new HashMap<>();
        for (JsonObject event : keptEvents) {
            if (event.has("name")) {
                String name = event.get("name").getAsString();
                int count = counts.merge(name, 1, Integer::sum);
                if (count == threshold && !names.contains(event.get("name"))) {
                    names.add(name);
                }
            }
        }
        return names;
    }

    /** The req_meta of each submit received, in order. */
    public synchronized List<JsonObject> getRequestMetas() {
        return new ArrayList<>(requestMetas);
    }

    private static boolean countMatches(JsonObject body) {
        JsonElement meta = body.get("req_meta");
        JsonElement events = body.get("events");
        return meta != null && meta.isJsonObject() && events != null && events.isJsonArray()
                && meta.getAsJsonObject().get("request_event_count") instanceof JsonPrimitive
                && meta.getAsJsonObject().getAsJsonPrimitive("request_event_count").isNumber()
                && meta.getAsJsonObject().get("request_event_count").getAsInt() == events.getAsJsonArray().size();
    }

    private synchronized JsonObject answerSubmit(JsonObject body) {
        requestMetas.add(body.getAsJsonObject("req_meta"));
        JsonArray kept = new JsonArray();
        if (body.has("events") && body.get("events").isJsonArray()) {
            for (JsonElement event : body.getAsJsonArray("events")) {
                if (event.isJsonObject()) {
                    keptEvents.add(event.getAsJsonObject());
                    kept.add(event);
                }
            }
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("code", 0);
        JsonObject response = new JsonObject();
        response.add("meta", meta);
        response.add("events", kept);
        return response;
    }

    private static void sendError(HttpExchange exchange, int status, int code, String message) throws IOException {
        JsonObject meta = new JsonObject();
        meta.addProperty("code", code);
        meta.addProperty("error_message", message);
        JsonObject body = new JsonObject();
        body.add("meta", meta);
        send(exchange, status, body);
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path dataFile = Paths.get(args.length > 1 ? args[1] : "stubs/remoteserver/topics.json");
        System.out.println(new RemoteConfigServer(dataFile).start(port));
    }
}
