/*
 * Stand-in for the app's backend, which can't be had here: a plain HTTP server on the JDK's
 * com.sun.net.httpserver. One endpoint per RetrofitAPI method, path = method name, answered with
 * JSON from the data it keeps in memory. It starts with the reference data of data.json only.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {

    /** One call's form values and uploaded files. */
    public static class Request {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        public String get(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }
    }

    public interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    /** How long an OTP stays valid. */
    public static long otpValidMillis = 10 * 60 * 1000;
    /** The last message "sent" to each address: the mail and SMS gateway's stand-in. */
    public static final Map<String, String> outbox = new ConcurrentHashMap<>();

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Store store;
    final JsonObject reference;
    /** Uploaded images by path: images/, profile/ and category/ as in the app's image URLs. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private Backend(int port) throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream("data.json")) {
            reference = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        endpoints.put("getAllCountries", r -> result(items(reference.getAsJsonArray("countries"))));
        endpoints.put("getAllCategories", r -> result(items(reference.getAsJsonArray("categories"))));
        store = new Store(this);
        store.register(endpoints);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /** Starts a backend on the port; it runs until stop() or the end of the process. */
    public static Backend start(int port) throws IOException {
        return new Backend(port);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("backend listening on http://127.0.0.1:" + port + "/");
    }

    /** Prints what the mail and SMS gateway would deliver, and keeps it in the outbox. */
    static void send(String to, String message) {
        // Nothing is delivered here: the message only goes to standard output and into outbox
        // under the lower-cased address, so a later message to the same address replaces the
        // earlier one.
        System.out.println("[backend] to " + to + ": " + message);
        outbox.put(to.toLowerCase(), message);
    }

    static Map<String, Object> result(Object payload) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("key", "true");
        answer.put("status", "true");
        answer.put("result", payload);
        return answer;
    }

    /** A reference list's items without the lists nested in them (a country's states, a category's brands). */
    static JsonArray items(JsonArray source) {
        JsonArray list = new JsonArray();
        for (JsonElement item : source) {
            list.add(withoutLists(item));
        }
        return list;
    }

    static JsonObject withoutLists(JsonElement node) {
        JsonObject copy = node.getAsJsonObject().deepCopy();
        copy.entrySet().removeIf(member -> member.getValue().isJsonArray());
        return copy;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        byte[] file = files.get(name);
        if (file != null) {
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
            return;
        }
        Object answer;
        int code = 200;
        try {
            Endpoint endpoint = endpoints.get(name);
            if (endpoint == null) {
                code = 404;
                answer = Map.of("key", "false", "status", "No such call: " + name);
            } else {
                Request request = parse(exchange);
                synchronized (store) {
                    answer = endpoint.handle(request);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer = Map.of("key", "false", "status", String.valueOf(e.getMessage()));
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Reads the query string and a form-encoded body. */
    private Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(body);
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            form(query, request);
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            form(body.toString(StandardCharsets.UTF_8), request);
        } else if (contentType != null && contentType.startsWith("multipart/form-data")) {
            multipart(body.toByteArray(), contentType.substring(contentType.indexOf("boundary=") + 9), request);
        }
        return request;
    }

    /** Text parts become values and parts with a file name become files. */
    private static void multipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int start = text.indexOf(delimiter);
        while (start >= 0) {
            int headerStart = start + delimiter.length() + 2;
            int next = text.indexOf("\r\n" + delimiter, headerStart);
            int headerEnd = text.indexOf("\r\n\r\n", headerStart);
            if (next < 0 || headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = text.substring(headerStart, headerEnd);
            String name = attribute(headers, "name");
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next);
            if (attribute(headers, "filename") != null) {
                request.files.put(name, content);
            } else if (name != null) {
                request.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next + 2;
        }
    }

    private static String attribute(String headers, String key) {
        Matcher matcher = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static void form(String encoded, Request request) {
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                request.params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }
}
