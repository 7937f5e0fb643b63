/*
 * Stand-in for the course API server behind App.baseUrl (not available here): a small HTTP server
 * that answers the app's form POSTs with JSON computed from the request's fields and the seed data
 * in stubs/seed.json. Records made by requests (ad events, GIO bindings) are kept in memory only.
 * Used in-process by Robolectric tests and by a start class; run on its own it listens on port 8089.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class ApiStandIn {

    private final JsonObject data;
    private final JsonArray adRecords = new JsonArray();
    private final JsonArray gioBindings = new JsonArray();
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private final Map<String, Function<Map<String, String>, JsonObject>> handlers = new HashMap<>();
    private final HttpServer server;

    public ApiStandIn(int port) throws IOException {
        data = JsonParser.parseString(Files.readString(Path.of("stubs/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        handlers.put("/exam/findCategory", this::findCategory);
        handlers.put("/exam/findClassTabbar", this::findClassTabbar);
        handlers.put("/userInfo/getAdList", this::getAdList);
        handlers.put("/userInfo/addAdRecord", this::addAdRecord);
        handlers.put("/index/addGIOMsg", this::addGioMsg);
        handlers.put("/live/getlivelist", this::getLiveList);
        handlers.put("/live/getvideocodebychannelnumber_v2", this::getVideoCode);
        handlers.put("/live/getlastplayposition", this::getLastPlayPosition);
        handlers.put("/video/isEvaluateAuditionClass", this::isEvaluated);
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public synchronized List<Map<String, String>> requests(String path) {
        return new ArrayList<>(received.getOrDefault(path, List.of()));
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new ApiStandIn(8089).baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> fields = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        System.out.println("ApiStandIn " + path + " " + fields);
        Function<Map<String, String>, JsonObject> handler = handlers.get(path);
        byte[] body;
        synchronized (this) {
            received.computeIfAbsent(path, p -> new ArrayList<>()).add(Collections.unmodifiableMap(fields));
            body = handler == null ? null : handler.apply(fields).toString().getBytes(StandardCharsets.UTF_8);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                fields.put(decode(kv[0]), kv.length < 2 ? "" : decode(kv[1]));
            }
        }
        return fields;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private JsonObject findCategory(Map<String, String> f) {
        JsonObject category = first("categories", c -> str(c, "categoryId").equals(get(f, "categoryid")));
        if (category == null) {
            return reply(1, "分类不存在");
        }
        JsonObject copy = category.deepCopy();
        copy.remove("hasClass");
        JsonObject reply = reply(0, "");
        reply.add("category", copy);
        return reply;
    }

    private JsonObject findClassTabbar(Map<String, String> f) {
        String categoryId = get(f, "categoryId");
        JsonObject category = first("categories", c -> str(c, "categoryId").equals(categoryId));
        JsonObject reply = reply(0, "");
        reply.addProperty("isShow", str(category, "hasClass").equals("true") ? "1" : "0");
        if (f.containsKey("type")) {
            reply.addProperty("redDot", first("redDots", d -> match(d, f, "uid", "categoryId", "type")) != null ? "1" : "0");
        }
        return reply;
    }

    private JsonObject getAdList(Map<String, String> f) {
        return listReply(all("ads", a -> match(a, f, "type", "categoryid")), "id", "img", "title", "link", "pageId");
    }

    private JsonObject addAdRecord(Map<String, String> f) {
        if (first("ads", a -> match(a, f, "id")) == null) {
            return reply(1, "广告不存在");
        }
        adRecords.add(new Gson().toJsonTree(f));
        return reply(0, "");
    }

    private JsonObject addGioMsg(Map<String, String> f) {
        gioBindings.add(new Gson().toJsonTree(f));
        return reply(0, "");
    }

    private JsonObject getLiveList(Map<String, String> f) {
        String courseId = get(f, "courseid");
        String liveId = get(f, "liveid");
        List<JsonObject> lives = all("lives", l -> match(l, f, "categoryid") && str(l, "state").equals(get(f, "State"))
                && (courseId.isEmpty() || str(l, "courseid").equals(courseId))
                && (liveId.isEmpty() || str(l, "id").equals(liveId)));
        int pageSize = Math.max(1, toInt(get(f, "pagesize"), 20));
        int from = (Math.max(1, toInt(get(f, "pageindex"), 1)) - 1) * pageSize;
        List<JsonObject> page = lives.subList(Math.min(from, lives.size()), Math.min(from + pageSize, lives.size()));
        return listReply(page, "id", "title", "channelnumber", "state");
    }

    private JsonObject getVideoCode(Map<String, String> f) {
        JsonObject channel = first("channels", c -> match(c, f, "channelnumber"));
        if (channel == null) {
            return reply(1, "直播频道不存在");
        }
        JsonObject reply = pick(reply(0, ""), channel, "livesource", "livetype", "state");
        reply.addProperty("videocode", str(channel.getAsJsonObject("videocodes"), get(f, "definition")));
        return reply;
    }

    private JsonObject getLastPlayPosition(Map<String, String> f) {
        JsonObject position = first("playPositions", p -> match(p, f, "uid", "type", "courseid", "code"));
        if (position == null) {
            return reply(1, "没有播放记录");
        }
        JsonObject reply = reply(0, "");
        reply.addProperty("lastposition", position.get("lastposition").getAsInt());
        reply.addProperty("unitid", position.get("unitid").getAsInt());
        return reply;
    }

    private JsonObject isEvaluated(Map<String, String> f) {
        return first("evaluations", e -> match(e, f, "uid", "vid")) != null ? reply(1, "已评价") : reply(0, "");
    }

    private List<JsonObject> all(String table, Predicate<JsonObject> test) {
        return data.getAsJsonArray(table).asList().stream()
                .map(JsonElement::getAsJsonObject).filter(test).collect(Collectors.toList());
    }

    private JsonObject first(String table, Predicate<JsonObject> test) {
        return all(table, test).stream().findFirst().orElse(null);
    }

    /** Whether the row's value equals the form field of the same name, for every key. */
    private static boolean match(JsonObject row, Map<String, String> fields, String... keys) {
        for (String key : keys) {
            if (!str(row, key).equals(get(fields, key))) {
                return false;
            }
        }
        return true;
    }

    private static JsonObject reply(int errcode, String errmsg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errcode", errcode);
        reply.addProperty("errmsg", errmsg);
        return reply;
    }

    private static JsonObject listReply(List<JsonObject> rows, String... keys) {
        JsonArray list = new JsonArray();
        rows.forEach(row -> list.add(pick(new JsonObject(), row, keys)));
        JsonObject reply = reply(0, "");
        reply.add("list", list);
        return reply;
    }

    private static JsonObject pick(JsonObject target, JsonObject source, String... keys) {
        for (String key : keys) {
            target.addProperty(key, str(source, key));
        }
        return target;
    }

    private static String get(Map<String, String> fields, String key) {
        return fields.getOrDefault(key, "");
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int toInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
