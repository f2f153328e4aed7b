// Stand-in for the provident-fund centre's app server, which can't be had: a small working
// server on com.sun.net.httpserver that answers each appapiNNNNN.json the app calls, from the
// data files in stubs/server/data (loaded into memory; changes last while the server runs).
package com.melriza.cxgjj.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ApiServer {

    /** One request: its query parameters, body and the user its userId names (null if none). */
    public static class Req {
        public final Map<String, String> params;
        public final byte[] body;
        public final String contentType;
        public final JsonObject user;

        Req(Map<String, String> params, byte[] body, String contentType, JsonObject user) {
            this.params = params;
            this.body = body;
            this.contentType = contentType;
            this.user = user;
        }

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    /** The answer to one endpoint. */
    public interface Api {
        Object answer(Req req) throws Exception;
    }

    /** Raw bytes with their content type, for files. */
    public static class Raw {
        final String type;
        final byte[] bytes;

        public Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static ApiServer running;
    public static final Path DATA = Paths.get(System.getProperty("cxgjj.data", "stubs/server/data"));

    public final Gson gson = new Gson();
    public final Map<String, JsonObject> data = new ConcurrentHashMap<>();
    private final Map<String, Api> apis = new ConcurrentHashMap<>();
    /** SMS gateway stand-in: the last code sent to each phone. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Files served under /appcx/files/ (uploads, images). */
    public final Map<String, Raw> files = new ConcurrentHashMap<>();
    public final List<String> log = new ArrayList<>();
    private HttpServer http;
    public int port;

    /** Starts the server once per class loader, on the port of the setting cxgjj.api. */
    public static synchronized ApiServer start() throws IOException {
        if (running == null) {
            URI api = URI.create(System.getProperty("cxgjj.api", "http://127.0.0.1:18080/appcx/"));
            ApiServer server = new ApiServer();
            server.load();
            server.listen(api.getPort());
            running = server;
        }
        return running;
    }

    public static ApiServer get() {
        return running;
    }

    /** Reads every data file again, dropping what the running server changed. */
    public synchronized void load() throws IOException {
        data.clear();
        try (java.util.stream.Stream<Path> paths = Files.list(DATA)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                String name = p.getFileName().toString();
                if (name.endsWith(".json")) {
                    data.put(name.substring(0, name.length() - 5),
                            JsonParser.parseString(new String(Files.readAllBytes(p), StandardCharsets.UTF_8)).getAsJsonObject());
                }
            }
        }
        smsCodes.clear();
        apis.clear();
        NewsApi.register(this);
        InfoApi.register(this);
        AccountApi.register(this);
        FundApi.register(this);
        BranchApi.register(this);
        MineApi.register(this);
        ChatApi.register(this);
        OnlineApi.register(this);
    }

    private void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        http.createContext("/", this::handle);
        http.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        http.start();
        this.port = http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        running = null;
    }

    /** Registers the answer of one endpoint, e.g. "appapi50006.json". */
    public void on(String endpoint, Api api) {
        apis.put(endpoint, api);
    }

    /** The answer registered for an endpoint (null if none), e.g. to pass on requests it keeps. */
    public Api api(String endpoint) {
        return apis.get(endpoint);
    }

    public String base() {
        return "http://127.0.0.1:" + port + "/appcx/";
    }

    public synchronized void log(String line) {
        log.add(line);
        System.out.println("[server] " + line);
    }

    // ---- answers ----

    /** Success: both envelopes, with the result. */
    public static JsonObject ok(Object result) {
        JsonObject o = envelope("0000", "", "000000", "成功");
        if (result != null) {
            o.add("result", result instanceof JsonElement ? (JsonElement) result : new Gson().toJsonTree(result));
        }
        return o;
    }

    /** Failure with the app's recode and message. */
    public static JsonObject fail(String recode, String msg) {
        return envelope(recode, msg, recode, msg);
    }

    private static JsonObject envelope(String code, String info, String recode, String msg) {
        JsonObject head = new JsonObject();
        head.addProperty("particular_code", code);
        head.addProperty("particular_info", info);
        JsonObject o = new JsonObject();
        o.add("head", head);
        o.addProperty("recode", recode);
        o.addProperty("msg", msg);
        return o;
    }

    // ---- users and SMS codes ----

    public static final String AES_KEY = "cxgjj-app-aes-16";

    /** The app sends the userId as the AES cipher of the user's id (see the app's AES class). */
    public static String decryptUserId(String cipherText) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** The users of data/users.json, keyed by userid. */
    public JsonObject users() {
        return data.get("users").getAsJsonObject("users");
    }

    /** Issues a six-digit SMS code to a phone; the gateway stand-in writes it to the log. */
    public String sendSms(String phone) {
        String code = String.format("%06d", (int) (Math.random() * 1000000));
        smsCodes.put(phone, code);
        log("sms " + phone + " " + code);
        return code;
    }

    /** True for the code last sent to the phone, which is used up once it is accepted. */
    public boolean checkSms(String phone, String code) {
        return code != null && !code.isEmpty() && smsCodes.remove(phone, code);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> params = query(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(query(new String(body, StandardCharsets.UTF_8)));
            }
            Object answer;
            if (path.contains("/files/") && files.containsKey(name)) {
                answer = files.get(name);
            } else if (path.contains("/files/") && Files.exists(DATA.resolve("files").resolve(name))) {
                answer = new Raw(name.endsWith(".html") ? "text/html; charset=utf-8" : "image/png",
                        Files.readAllBytes(DATA.resolve("files").resolve(name)));
            } else if (apis.containsKey(name)) {
                JsonObject user = users().has(decryptUserId(params.getOrDefault("userId", "")))
                        ? users().getAsJsonObject(decryptUserId(params.get("userId"))) : null;
                log(ex.getRequestMethod() + " " + name + " " + params.getOrDefault("buzType", ""));
                answer = apis.get(name).answer(new Req(params, body, type, user));
            } else {
                send(ex, 404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (answer instanceof Raw) {
                send(ex, 200, ((Raw) answer).type, ((Raw) answer).bytes);
            } else {
                String json = answer instanceof String ? (String) answer : gson.toJson(answer);
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }
}
