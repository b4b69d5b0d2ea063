// Stands in for the app's HTTP APIs (api.example, api.radio.example, reader.example, k.example, the dictionary and translation look-ups, images, audio and app packages), which can't be had.
package com.tormevex.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * A small HTTP server that the app reaches as its HTTP proxy: it receives the full URLs the code
 * requests and answers by host, path and the h (or module/viewid) parameter, from the data files
 * in the data folder and what earlier requests stored.
 */
public class ApiServer {
    /** Parameters the app URL-encodes itself before the form encoding: decoded twice. */
    private static final Set<String> ENCODED_TWICE = Set.of("aid", "imei", "category", "channel", "k");
    private static final Pattern ESCAPE = Pattern.compile("%[0-9A-Fa-f]{2}");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final Path data;
    private final HttpServer http;
    private final ExecutorService executor;
    private final ApiRoutes routes;
    private final Map<String, List<JsonObject>> store = new HashMap<>();

    public ApiServer(int port, Path data) throws IOException {
        this.data = data;
        this.routes = new ApiRoutes(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
    }

    /** The data folder: system property apiserver.data, else stubs/server-data under the working directory. */
    public static Path dataDir() {
        return Paths.get(System.getProperty("apiserver.data", "stubs/server-data"));
    }

    /** Starts on a free port and makes the JVM's HTTP clients send their requests through it. */
    public static ApiServer startAsProxy() {
        ApiServer server;
        try {
            server = new ApiServer(0, dataDir());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /** What requests stored, oldest first: "feed", "user" or "comment", each as field name to text. */
    public List<Map<String, String>> stored(String kind) {
        List<Map<String, String>> result = new ArrayList<>();
        for (JsonObject o : storedObjects(kind)) {
            Map<String, String> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                m.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
            }
            result.add(m);
        }
        return result;
    }

    synchronized List<JsonObject> storedObjects(String kind) {
        return new ArrayList<>(store.getOrDefault(kind, List.of()));
    }

    synchronized void save(String kind, JsonObject o) {
        store.computeIfAbsent(kind, k -> new ArrayList<>()).add(o);
    }

    JsonElement readJson(String file) throws IOException {
        return JsonParser.parseString(Files.readString(data.resolve(file)));
    }

    private void serve(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            resp = routes.route(parse(ex));
        } catch (Exception e) {
            resp = Resp.fail(500, "server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", resp.type());
        ex.sendResponseHeaders(resp.status(), resp.body().length == 0 ? -1 : resp.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(resp.body());
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
        Req req = new Req(host, uri.getRawPath() == null ? "/" : uri.getRawPath(), new HashMap<>());
        byte[] body = ex.getRequestBody().readAllBytes();
        form(new String(body, StandardCharsets.UTF_8), req.params());
        form(uri.getRawQuery(), req.params()); // the query string wins over the form
        return req;
    }

    private static void form(String text, Map<String, String> into) {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (ENCODED_TWICE.contains(name) || ESCAPE.matcher(value).find()) {
                value = decode(value);
            }
            into.put(name, value);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** Runs the server on the given port (default 8080) until the process ends. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer server = new ApiServer(port, dataDir());
        System.out.println("API server on 127.0.0.1:" + server.port() + " (data " + dataDir().toAbsolutePath()
                + "); use it as the HTTP proxy");
    }

    /** One request: host without port, path and the decoded query and form parameters. */
    record Req(String host, String path, Map<String, String> params) {
        String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        long getLong(String name, long def) {
            try {
                return Long.parseLong(get(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** One answer: HTTP status, content type and body. */
    record Resp(int status, String type, byte[] body) {
        /** A JSON answer; its HTTP status is its "code" when it has one. */
        static Resp json(JsonObject o) {
            int status = o.has("code") ? o.get("code").getAsInt() : 200;
            return new Resp(status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }

        static Resp fail(int code, String msg) {
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("msg", msg);
            return json(o);
        }
    }
}
