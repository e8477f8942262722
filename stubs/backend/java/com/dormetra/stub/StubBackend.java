/*
 * Stub backend: a small in-process replacement of the portal's server, written from the app's
 * callers. It serves the app's settings URL (api_url, http://localhost:18080/) with the JDK's
 * HttpServer, keeps its state in memory loaded from stubs/backend/data.json and does the real work:
 * it checks the API credentials, reads the requests with a strict JSON parser and answers from and
 * into its state. Each area registers its endpoints from its own *Routes class.
 */
package com.dormetra.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StubBackend {

    public static final int PORT = 18080;
    public static final String BASE = "http://localhost:" + PORT + "/";
    public static final String API_USER = "portal_app";
    public static final String API_PASS = "portal_app_secret";
    public static final String OTP_USER = "OTP_USERNAME";
    public static final String OTP_PASS = "OTP_PASSWORD";

    /** An answer with another result code than 200. */
    public static class ApiError extends Exception {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A JSON endpoint: the parsed request body in, the answer's body out. */
    public interface JsonHandler {
        JsonElement handle(JsonObject request) throws ApiError;
    }

    /** A form endpoint of APPAPI/api.aspx or otp/: the form fields in, the whole answer out. */
    public interface FormHandler {
        JsonElement handle(Map<String, String> form) throws ApiError;
    }

    private final HttpServer server;
    private final Map<String, JsonHandler> jsonRoutes = new HashMap<>();
    private final java.util.Set<String> bareRoutes = new java.util.HashSet<>();
    private final Map<String, FormHandler> formTypes = new HashMap<>();
    private final Map<String, FormHandler> otpRoutes = new HashMap<>();
    private final Map<String, FormHandler> getRoutes = new HashMap<>();
    /** The state, loaded from the seed file and changed by the requests. */
    public JsonObject data;
    /** Messages the backend "sent": the SMS gateway's stand-in (each {"mobile", "text", "otp"}). */
    public final List<JsonObject> outbox = new ArrayList<>();
    /** Every request path, in order. */
    public final List<String> requests = new ArrayList<>();

    public static StubBackend start() {
        try {
            StubBackend backend = new StubBackend();
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("stub backend cannot listen on port " + PORT, e);
        }
    }

    private StubBackend() throws IOException {
        data = loadSeed();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::serve);
        BaseRoutes.register(this);
        AccountRoutes.register(this);
        MemberRoutes.register(this);
        GuestRoutes.register(this);
        ProjectDetailRoutes.register(this);
        UnitRoutes.register(this);
        ProfileRoutes.register(this);
        MyUnitRoutes.register(this);
        PaymentRoutes.register(this);
        RepairRoutes.register(this);
        CalendarRoutes.register(this);
    }

    public void stop() {
        server.stop(0);
    }

    static JsonObject loadSeed() throws IOException {
        String text = new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")), StandardCharsets.UTF_8);
        return JsonParser.parseString(text).getAsJsonObject();
    }

    public void json(String name, JsonHandler handler) {
        jsonRoutes.put(name, handler);
    }

    /** A JSON endpoint whose answer is sent as it is, without the header/body envelope. */
    public void jsonBare(String name, JsonHandler handler) {
        jsonRoutes.put(name, handler);
        bareRoutes.add(name);
    }

    public void form(String type, FormHandler handler) {
        formTypes.put(type, handler);
    }

    public void otp(String name, FormHandler handler) {
        otpRoutes.put(name, handler);
    }

    /** A GET endpoint at that path (such as the places search): the query fields in, the whole answer out. */
    public void get(String path, FormHandler handler) {
        getRoutes.put(path, handler);
    }

    // ---------------------------------------------------------------- helpers for the routes

    public JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The first row of the table whose field equals value, or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (matches(row, field, value)) {
                return row;
            }
        }
        return null;
    }

    /** The first row of the table whose field equals value; none is a 404 answer with that message. */
    public JsonObject require(String table, String field, String value, String notFound) throws ApiError {
        JsonObject row = find(table, field, value);
        if (row == null) {
            throw new ApiError(404, notFound);
        }
        return row;
    }

    /** The rows of the table whose field equals value. */
    public JsonArray where(String table, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (matches(row, field, value)) {
                out.add(row);
            }
        }
        return out;
    }

    /** The first row of the table (such as "invoices" or "receipts") for that contract's term, or null. */
    public JsonObject term(String table, String contractId, String termId) {
        for (JsonElement e : where(table, "contract_id", contractId)) {
            if (matches(e.getAsJsonObject(), "term_id", termId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean matches(JsonObject row, String field, String value) {
        return row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value);
    }

    /** Adds each of the keys of one row to another under the same name. */
    public static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            to.add(key, from.get(key));
        }
    }

    /** The page of the list that "currentpage" (from 0) and "recordperpage" of the request ask for. */
    public static JsonArray page(JsonArray all, JsonObject request) {
        int page = request.has("currentpage") ? Integer.parseInt(request.get("currentpage").getAsString()) : 0;
        int size = request.has("recordperpage") ? Integer.parseInt(request.get("recordperpage").getAsString()) : all.size();
        JsonArray out = new JsonArray();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** A required string field of a request; its absence is an error answer. */
    public static String field(JsonObject request, String name) throws ApiError {
        if (!request.has(name) || request.get(name).isJsonNull()) {
            throw new ApiError(400, "missing " + name);
        }
        return request.get(name).isJsonPrimitive() ? request.get(name).getAsString() : request.get(name).toString();
    }

    /** Required string fields of a request that must not be blank; the first blank one is an error answer. */
    public static void filled(JsonObject request, String... names) throws ApiError {
        for (String name : names) {
            if (field(request, name).trim().isEmpty()) {
                throw new ApiError(400, "missing " + name);
            }
        }
    }

    public static String field(Map<String, String> form, String name) throws ApiError {
        String value = form.get(name);
        if (value == null) {
            throw new ApiError(400, "missing " + name);
        }
        return value;
    }

    public int nextId(String table, String field) {
        int max = 0;
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has(field)) {
                max = Math.max(max, Integer.parseInt(row.get(field).getAsString()));
            }
        }
        return max + 1;
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        synchronized (this) {
            requests.add(path);
        }
        try {
            if (path.startsWith("/api/")) {
                serveJson(exchange, path.substring("/api/".length()));
            } else if (path.equals("/APPAPI/api.aspx")) {
                Map<String, String> form = readForm(exchange);
                serveForm(exchange, formTypes, form.get("type"), form);
            } else if (path.startsWith("/otp/")) {
                if (!("Basic " + Base64.getEncoder().encodeToString((OTP_USER + ":" + OTP_PASS).getBytes(StandardCharsets.UTF_8)))
                        .equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                    send(exchange, 401, "text/plain", "unauthorized".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                serveForm(exchange, otpRoutes, path.substring("/otp/".length()), readForm(exchange));
            } else if (path.startsWith("/images/")) {
                send(exchange, 200, "image/png", png());
            } else if (path.startsWith("/pages/")) {
                String html = "<html><body><h1>" + path.substring("/pages/".length()) + "</h1></body></html>";
                send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                FormHandler other = getRoutes.get(path);
                if (other != null) {
                    sendJson(exchange, 200, other.handle(query(exchange.getRequestURI().getRawQuery())));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (ApiError e) {
            sendJson(exchange, 200, envelope(e.code, e.getMessage(), null));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        return query(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return form;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private void serveForm(HttpExchange exchange, Map<String, FormHandler> routes, String name, Map<String, String> form)
            throws IOException, ApiError {
        FormHandler handler = routes.get(name);
        if (handler == null) {
            sendJson(exchange, 404, envelope(404, "unknown operation " + name, null));
            return;
        }
        JsonElement answer;
        synchronized (this) {
            answer = handler.handle(form);
        }
        sendJson(exchange, 200, answer);
    }

    private void serveJson(HttpExchange exchange, String name) throws IOException, ApiError {
        JsonHandler handler = jsonRoutes.get(name);
        if (handler == null) {
            sendJson(exchange, 404, envelope(404, "unknown endpoint " + name, null));
            return;
        }
        JsonObject request = new JsonObject();
        if ("POST".equals(exchange.getRequestMethod())) {
            request = parseStrict(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            if (!API_USER.equals(field(request, "api_username")) || !API_PASS.equals(field(request, "api_password"))) {
                throw new ApiError(401, "invalid api user");
            }
        }
        JsonElement body;
        synchronized (this) {
            body = handler.handle(request);
        }
        // the bare endpoints (such as the language table) are answered as they are; every other answer in the envelope
        sendJson(exchange, 200, bareRoutes.contains(name) ? body : envelope(200, "success", body));
    }

    /** Parses a request body as a strict JSON parser does: no trailing commas, no raw control characters in strings. */
    public static JsonObject parseStrict(String text) throws ApiError {
        boolean inString = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (inString && c == '\\') {
                i++;
            } else if (c == '"') {
                inString = !inString;
            } else if (inString && c < 0x20) {
                throw new ApiError(400, "invalid JSON: control character in a string");
            }
        }
        try {
            JsonReader reader = new JsonReader(new StringReader(text));
            reader.setLenient(false);
            JsonElement element = new Gson().getAdapter(JsonElement.class).read(reader);
            if (reader.peek() != JsonToken.END_DOCUMENT || !element.isJsonObject()) {
                throw new ApiError(400, "invalid JSON");
            }
            return element.getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            throw new ApiError(400, "invalid JSON: " + e.getMessage());
        }
    }

    public static JsonObject envelope(int code, String message, JsonElement body) {
        JsonObject header = new JsonObject();
        header.addProperty("resultcode", code);
        header.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("header", header);
        answer.add("body", body == null ? new JsonObject() : body);
        return answer;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange exchange, int status, JsonElement answer) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] pngBytes;

    /** One small grey PNG, the picture behind every image path. */
    private static synchronized byte[] png() throws IOException {
        if (pngBytes == null) {
            int width = 64, height = 36;
            byte[] raw = new byte[height * (1 + width * 3)];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int at = y * (1 + width * 3) + 1 + x * 3;
                    raw[at] = (byte) 0x90;
                    raw[at + 1] = (byte) 0xA4;
                    raw[at + 2] = (byte) 0xAE;
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw);
            deflater.finish();
            byte[] buffer = new byte[raw.length + 64];
            byte[] idat = java.util.Arrays.copyOf(buffer, deflater.deflate(buffer));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(13).putInt(width).putInt(height);
            header.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
            chunk(out, "IHDR", header.array());
            chunk(out, "IDAT", idat);
            chunk(out, "IEND", new byte[0]);
            pngBytes = out.toByteArray();
        }
        return pngBytes;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] content) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(content.length).array());
        out.write(typeBytes);
        out.write(content);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(content);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
