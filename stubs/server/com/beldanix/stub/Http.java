// Stand-in for the taxi service's server: HTTP plumbing (request parsing, multipart, JSON replies).
package com.beldanix.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Http {
    private Http() {}

    static final Gson OUT = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** A file part of a multipart request. */
    static final class Part { String name, filename, contentType; byte[] bytes; }

    /** One request: its path, its Host header, the JSON body (or multipart "data" part) and file parts. */
    static final class Req {
        String path, host;
        JsonObject json = new JsonObject();
        Map<String, Part> files = new LinkedHashMap<>();

        /** The first of the keys present, as a string ("" when none); JSON numbers keep their text. */
        String s(String... keys) {
            for (String k : keys) {
                JsonElement e = json.get(k);
                if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return "";
        }
    }

    /** A reply: the is_success flag plus the JSON body (always with "message"). */
    static final class Res {
        final boolean ok;
        final Map<String, Object> body = new LinkedHashMap<>();
        Res(boolean ok, String message) { this.ok = ok; body.put("message", message); }
        Res put(String k, Object v) { body.put(k, v); return this; }
    }

    static Res ok(String message) { return new Res(true, message); }
    static Res fail(String message) { return new Res(false, message); }

    /** Reads path, Host and body: a JSON object, or multipart/form-data. */
    static Req read(HttpExchange ex, String defaultHost) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        r.host = ex.getRequestHeaders().getFirst("Host") != null ? ex.getRequestHeaders().getFirst("Host") : defaultHost;
        byte[] raw = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) parseMultipart(raw, type, r);
        else if (raw.length > 0) {
            JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
            if (e.isJsonObject()) r.json = e.getAsJsonObject();
        }
        return r;
    }

    /** multipart/form-data: the text part "data" holds the JSON body, other text parts become keys, file parts go to r.files. */
    static void parseMultipart(byte[] body, String contentType, Req r) {
        String boundary = match(contentType, "boundary=\"?([^\";]+)\"?");
        String all = new String(body, StandardCharsets.ISO_8859_1); // one char per byte, so slicing keeps the bytes
        for (String chunk : all.split(Pattern.quote("--" + boundary))) {
            int sep = chunk.indexOf("\r\n\r\n");
            if (sep < 0) continue;
            String head = chunk.substring(0, sep), content = chunk.substring(sep + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Part p = new Part();
            p.name = match(head, "[; ]name=\"([^\"]*)\"");
            p.filename = match(head, "filename=\"([^\"]*)\"");
            p.contentType = match(head, "(?i)content-type:\\s*([^\\r\\n;]+)");
            p.bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            boolean text = "data".equals(p.name) || (p.filename == null && (p.contentType == null || p.contentType.startsWith("text/")));
            if (!text) { r.files.put(p.name, p); continue; }
            String value = new String(p.bytes, StandardCharsets.UTF_8);
            if ("data".equals(p.name)) {
                JsonElement e = JsonParser.parseString(value);
                if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(en -> r.json.add(en.getKey(), en.getValue()));
            } else r.json.addProperty(p.name, value);
        }
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    /** Sends body as JSON; isSuccess (when not null) goes into the is_success header. */
    static void sendJson(HttpExchange ex, int code, String isSuccess, Object body) throws IOException {
        if (isSuccess != null) ex.getResponseHeaders().set("is_success", isSuccess);
        send(ex, code, "application/json; charset=utf-8", OUT.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    static String contentTypeOf(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
    }

    static String match(String s, String regex) {
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    /** An ordered map from alternating keys and values. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
