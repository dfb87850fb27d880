package eventserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the events' server, which can't be had here, and for the Firebase data that names
 * the events. It serves on loopback, keeps its data in memory, loaded from stubs/data/server.json,
 * and computes each answer from that data and from what it is sent. Every event's base URL is
 * http://127.0.0.1:PORT/PATH/; the API paths under any base URL, and under Constant.BASE_URL, reach
 * the same data. GET /firebase.json is the tree that the Firebase stand-in reads, and
 * GET /generate_204 answers ReactiveNetwork's internet check when the JVM's http proxy points here.
 *
 * Settings (system properties): server.port (8089), login.method (PHONE_AND_PASSWORD; another word
 * sends the app to SMS sign-in) and server.data (stubs/data/server.json).
 */
public class EventServer {

    private final HttpServer http;
    private final String loginMethod;
    private final Path imageDir;
    private final JsonObject data;
    private final Map<String, JsonObject> cards = new HashMap<>();
    private final Map<Integer, JsonObject> states = new HashMap<>();
    private final Set<String> present = new HashSet<>();
    private int enteredToday, exitsToday;

    public static void main(String[] args) throws IOException {
        EventServer server = start(Integer.getInteger("server.port", 8089));
        System.out.println("Event server at " + server.url());
    }

    /** Starts the server on this port (0 for a free one) with the settings above. */
    public static EventServer start(int port) throws IOException {
        return new EventServer(port, System.getProperty("login.method", "PHONE_AND_PASSWORD"),
                Paths.get(System.getProperty("server.data", "stubs/data/server.json")));
    }

    private EventServer(int port, String loginMethod, Path dataFile) throws IOException {
        this.loginMethod = loginMethod;
        this.imageDir = dataFile.resolveSibling("images");
        data = new JsonParser().parse(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement card : data.getAsJsonArray("cards")) {
            cards.put(card.getAsJsonObject().get("ref_url").getAsString(), card.getAsJsonObject());
        }
        for (JsonElement state : data.getAsJsonArray("states")) {
            states.put(state.getAsJsonObject().get("id").getAsInt(), state.getAsJsonObject());
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The card's record as the server holds it now. */
    public synchronized JsonObject card(String refUrl) {
        return cards.get(refUrl).deepCopy();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (path.endsWith("/generate_204")) {
                exchange.sendResponseHeaders(204, -1);
            } else if (path.contains("/images/")) {
                Path image = imageDir.resolve(path.substring(path.lastIndexOf('/') + 1));
                if (Files.isRegularFile(image)) {
                    send(exchange, 200, "image/png", Files.readAllBytes(image));
                } else {
                    send(exchange, 404, "application/json", error("Image not found").getBytes(StandardCharsets.UTF_8));
                }
            } else {
                Reply reply;
                synchronized (this) {
                    reply = answer(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(), body);
                }
                send(exchange, reply.code, "application/json", reply.json.getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private Reply answer(String method, String path, String query, String body) {
        if (path.equals("/firebase.json")) {
            return ok(firebaseTree());
        }
        int api = path.indexOf("api/event/");
        String route = api < 0 ? "" : method + " " + path.substring(api + "api/event/".length());
        switch (route) {
            case "GET app/auth/method":
                JsonObject methodData = new JsonObject();
                methodData.addProperty("method", loginMethod);
                return ok(status(methodData));
            case "POST app/auth/login":
                Map<String, String> login = form(body);
                return userWith(login.get("phone"), login.get("password")) ? ok(status(null))
                        : new Reply(401, error("Invalid phone number or password"));
            case "POST app/login":
                return userWith(form(body).get("phone"), null) ? ok(status(null))
                        : new Reply(404, error("Phone Number Not Found"));
            case "GET entries":
                String since = form(query).get("updated_at");
                JsonArray entries = new JsonArray();
                for (JsonObject card : cards.values()) {
                    if (since == null || since.isEmpty() || card.get("updated_at").getAsString().compareTo(since) > 0) {
                        entries.add(entry(card));
                    }
                }
                return ok(status(entries));
            case "POST scan/entry":
            case "POST scan/exit":
                JsonObject scan = json(body).getAsJsonObject();
                JsonObject scanned = cards.get(scan.get("code").getAsString());
                if (scanned == null) {
                    return ok(status(null));
                }
                scan.remove("code");
                scanned.add("scan_location", scan);
                if (route.endsWith("entry")) {
                    present.add(scanned.get("ref_url").getAsString());
                    enteredToday++;
                } else {
                    present.remove(scanned.get("ref_url").getAsString());
                    exitsToday++;
                }
                return ok(status(record(scanned)));
            case "GET attendance":
                JsonObject counts = new JsonObject();
                counts.addProperty("totalVolunteer", cards.size());
                counts.addProperty("presentNow", String.valueOf(present.size()));
                counts.addProperty("icardDownloaded", cards.size());
                counts.addProperty("enteredToday", enteredToday);
                counts.addProperty("exitsToday", exitsToday);
                return ok(status(counts));
            case "GET states":
                return ok(status(data.getAsJsonArray("states")));
            case "POST migrate":
                return migrate(json(body).getAsJsonObject()) ? ok(status(null))
                        : new Reply(422, error("ID card not found in the source state"));
            case "POST migrate/bulk":
                int migrated = 0;
                for (JsonElement item : json(body).getAsJsonArray()) {
                    migrated += migrate(item.getAsJsonObject()) ? 1 : 0;
                }
                return migrated > 0 ? ok(count(migrated))
                        : new Reply(422, error("ID card not found in the source state"));
            case "POST scan/entry/bulk":
                int verified = 0;
                for (JsonElement item : json(body).getAsJsonArray()) {
                    JsonObject mark = item.getAsJsonObject();
                    verified += verify(mark.get("code").getAsString(), mark) ? 1 : 0;
                }
                return ok(count(verified));
            default:
                if (route.startsWith("POST scan/entry/verified/")) {
                    return verify(route.substring("POST scan/entry/verified/".length()), json(body)) ? ok(status(null))
                            : new Reply(404, error("ID card not found"));
                }
                return new Reply(404, error("Not found: " + method + " " + path));
        }
    }

    private JsonObject firebaseTree() {
        JsonObject events = data.getAsJsonObject("dummyevent").deepCopy();
        for (Map.Entry<String, JsonElement> event : events.entrySet()) {
            JsonObject fields = event.getValue().getAsJsonObject();
            fields.addProperty("event_base_url", url() + fields.get("event_base_url").getAsString());
            fields.addProperty("event_banner", url() + fields.get("event_banner").getAsString());
        }
        JsonObject tree = new JsonObject();
        tree.add("dummyevent", events);
        return tree;
    }

    private boolean userWith(String phone, String password) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            JsonObject fields = user.getAsJsonObject();
            if (fields.get("phone").getAsString().equals(phone)
                    && (password == null || fields.get("password").getAsString().equals(password))) {
                return true;
            }
        }
        return false;
    }

    private boolean verify(String code, JsonElement location) {
        JsonObject card = cards.get(code);
        if (card == null) {
            return false;
        }
        card.addProperty("verified_at", now());
        card.add("verified_location", location);
        return true;
    }

    private boolean migrate(JsonObject body) {
        JsonObject card = cards.get(body.get("ref_url").getAsString());
        if (card == null || card.get("state_id").getAsInt() != body.get("source_state").getAsInt()) {
            return false;
        }
        card.addProperty("state_id", body.get("target_state").getAsInt());
        card.addProperty("updated_at", now());
        return true;
    }

    private static JsonObject entry(JsonObject card) {
        JsonObject entry = new JsonObject();
        for (String key : new String[]{"ref_url", "name", "designation", "state_id", "updated_at"}) {
            entry.add(key, card.get(key));
        }
        return entry;
    }

    private JsonObject record(JsonObject card) {
        JsonObject record = card.deepCopy();
        record.add("state", states.get(card.get("state_id").getAsInt()));
        JsonObject zila = new JsonObject();
        zila.add("name", card.get("zila"));
        record.add("zila", zila);
        return record;
    }

    private static JsonObject status(JsonElement payload) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", true);
        if (payload != null) {
            reply.add("data", payload);
        }
        return reply;
    }

    private static JsonObject count(int applied) {
        JsonObject reply = status(null);
        reply.addProperty("applied", applied);
        return reply;
    }

    private static String error(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", false);
        reply.addProperty("message", message);
        return reply.toString();
    }

    private static Reply ok(JsonObject json) {
        return new Reply(200, json.toString());
    }

    private static JsonElement json(String body) {
        return new JsonParser().parse(body);
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] keyValue = pair.split("=", 2);
                fields.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static class Reply {
        final int code;
        final String json;

        Reply(int code, String json) {
            this.code = code;
            this.json = json;
        }
    }
}
