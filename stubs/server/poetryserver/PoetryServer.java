/*
 * Stand-in for the app's HTTP API, which can't be had here: a small working server on 127.0.0.1,
 * serving every endpoint the view models call from the data file beside it (poetry-data.json).
 * Every request body is checked for its appid and sign (sorted key=value pairs + secret, MD5), as
 * SignUtil makes them. Answers are ApiResult {code, msg, data}; 200 is success.
 * Run: java -cp <classes:gson> poetryserver.PoetryServer <port> [data file] [newest version code]
 */
package poetryserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PoetryServer {
    public static final int PAGE_SIZE = 4;

    private final JsonObject data;
    private final HttpServer server;
    private final Random random = new Random();
    /** Feedback received, in order. */
    public final List<String> feedback = new ArrayList<>();
    /** The version the update endpoint offers, and whether it is forced (1). */
    public volatile long newestCode;
    public volatile int isForce;

    public PoetryServer(int port, Path dataFile) throws IOException {
        try (Reader r = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        newestCode = data.getAsJsonObject("update").get("newestCode").getAsLong();
        isForce = data.getAsJsonObject("update").get("isForce").getAsInt();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::api);
        server.createContext("/files/poetry.apk", this::apk);
    }

    public static void main(String[] args) throws IOException {
        PoetryServer s = new PoetryServer(Integer.parseInt(args[0]),
                Paths.get(args.length > 1 ? args[1] : "stubs/server/poetry-data.json"));
        if (args.length > 2) s.newestCode = Long.parseLong(args[2]);
        s.start();
        System.out.println("poetry API on " + s.baseUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void api(HttpExchange ex) throws IOException {
        Map<String, String> req = new TreeMap<>();
        try (Reader r = new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement body = JsonParser.parseReader(r);
            if (body.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet()) {
                    req.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } catch (RuntimeException e) {
            answer(ex, 400, "请求格式错误", null);
            return;
        }
        if (!signed(req)) {
            answer(ex, 401, "签名错误", null);
            return;
        }
        String path = ex.getRequestURI().getPath();
        String tag = req.getOrDefault("tag", "");
        int page = Integer.parseInt(req.getOrDefault("page", "1"));
        switch (path) {
            case "/api/common/update": {
                JsonObject u = new JsonObject();
                u.addProperty("newestCode", newestCode);
                u.addProperty("apkUrl", baseUrl() + "/files/poetry.apk");
                u.addProperty("isForce", isForce);
                answer(ex, 200, "ok", u);
                return;
            }
            case "/api/common/feed": {
                String content = req.getOrDefault("content", "").trim();
                if (content.isEmpty()) {
                    answer(ex, 400, "反馈内容不能为空", null);
                    return;
                }
                synchronized (feedback) {
                    feedback.add(content);
                }
                answer(ex, 200, "ok", null);
                return;
            }
            case "/api/poetry/random/j": {
                JsonArray lines = data.getAsJsonArray("mingju");
                answer(ex, 200, "ok", lines.size() == 0 ? null : lines.get(random.nextInt(lines.size())));
                return;
            }
            case "/api/poetry/mingju":
                answer(ex, 200, "ok", page(data.getAsJsonArray("mingju"), o -> true, page));
                return;
            case "/api/poetry/chengyu":
                answer(ex, 200, "ok", page(data.getAsJsonArray("chengyu"), o -> str(o, "name").contains(tag), page));
                return;
            case "/api/poetry/search/mode":
                answer(ex, 200, "ok", page(poems(), o -> str(o, "p_type").equals(tag), page));
                return;
            case "/api/poetry/search/year":
                answer(ex, 200, "ok", page(poems(), o -> str(o, "year").equals(tag), page));
                return;
            case "/api/poetry/search/tag":
                answer(ex, 200, "ok", page(poems(), o -> o.getAsJsonArray("tags").contains(new Gson().toJsonTree(tag)), page));
                return;
            case "/api/poetry/search/author":
                answer(ex, 200, "ok", page(poems(), o -> str(o, "author").equals(tag), page));
                return;
            case "/api/poetry/search/content":
                answer(ex, 200, "ok", page(poems(),
                        o -> !tag.isEmpty() && (str(o, "title").contains(tag) || str(o, "content").contains(tag)), page));
                return;
            case "/api/poetry/id":
                found(ex, first(poems(), o -> str(o, "id").equals(req.get("id"))));
                return;
            case "/api/poetry/author/profile":
                found(ex, first(data.getAsJsonArray("authors"), o -> str(o, "author").equals(req.get("content"))));
                return;
            case "/api/poetry/author/event": {
                JsonObject author = first(data.getAsJsonArray("authors"), o -> str(o, "author").equals(req.get("content")));
                answer(ex, 200, "ok", author == null ? new JsonArray() : author.getAsJsonArray("events"));
                return;
            }
            default:
                answer(ex, 404, "no such api", null);
        }
    }

    /** The sign is the MD5 of every other field as sorted key=value pairs, then the appid's secret. */
    private boolean signed(Map<String, String> req) {
        JsonElement secret = data.getAsJsonObject("apps").get(req.getOrDefault("appid", ""));
        String sign = req.remove("sign");
        if (secret == null || sign == null) return false;
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : req.entrySet()) s.append(e.getKey()).append('=').append(e.getValue());
        return md5(s + secret.getAsString()).equals(sign);
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonArray poems() {
        return data.getAsJsonArray("poems");
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static JsonObject first(JsonArray all, Predicate<JsonObject> filter) {
        for (JsonElement e : all) if (filter.test(e.getAsJsonObject())) return e.getAsJsonObject();
        return null;
    }

    /** BaseListModel {papers, hasNext}: page (from 1) of the items that pass the filter. */
    private static JsonObject page(JsonArray all, Predicate<JsonObject> filter, int page) {
        JsonArray matched = new JsonArray();
        for (JsonElement e : all) if (filter.test(e.getAsJsonObject())) matched.add(e);
        JsonArray papers = new JsonArray();
        int from = (Math.max(page, 1) - 1) * PAGE_SIZE;
        for (int i = from; i < Math.min(from + PAGE_SIZE, matched.size()); i++) papers.add(matched.get(i));
        JsonObject result = new JsonObject();
        result.add("papers", papers);
        result.addProperty("hasNext", from + PAGE_SIZE < matched.size());
        return result;
    }

    private void found(HttpExchange ex, JsonObject item) throws IOException {
        if (item == null) answer(ex, 404, "没有找到", null);
        else answer(ex, 200, "ok", item);
    }

    private void answer(HttpExchange ex, int code, String msg, JsonElement payload) throws IOException {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        result.add("data", payload);
        send(ex, "application/json; charset=utf-8", result.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The update package: a zip that names the version it stands for. */
    private void apk(HttpExchange ex) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(String.valueOf(newestCode).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        send(ex, "application/vnd.android.package-archive", bytes.toByteArray());
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
