/*
 * Stand-in for the app's back end, for tests and the start launcher: HTTPS on 127.0.0.1:443 and HTTP on
 * 127.0.0.1:80 (stubs/hosts maps the app's host names there), answering from the JSON files under
 * stubs/server/data/ (see data/README.md), with a few real rules: log-in against data/accounts.json,
 * 401 without the account's token on the API hosts, and a file upload that stores and serves the file.
 * Every request is recorded for tests (requests(), clearRequests()).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    // One server per JVM, whatever class loader asks: the servers and the request log are kept in the
    // system properties, as JDK objects.
    private static final String KEY_HTTP = "stubserver.http";
    private static final String KEY_HTTPS = "stubserver.https";
    private static final String KEY_EXECUTOR = "stubserver.executor";
    private static final String KEY_OWNER = "stubserver.owner";
    private static final String KEY_REQUESTS = "stubserver.requests";

    private static final String LOGIN_PATH = "/account/login";
    private static final String UPLOAD_PATH = "/product/api/upload";
    private static final String UPLOADS_PREFIX = "/stub-uploads/";

    // Hosts whose requests carry "Authorization: Token <key>"; the others (images, update files, style
    // sheets, share pages) are served without a token.
    private static final Set<String> API_HOSTS = new HashSet<String>(Arrays.asList(
            "api.server.example", "dev.server.example", "api.example", "api.pinapp.example",
            "app.example", "host.example", "wx.app.example", "wx.show.app.example",
            "upload.example", "upload.service.example", "files.example"));

    private static final AtomicInteger uploadCount = new AtomicInteger();
    private static volatile boolean verbose;

    private StubServer() {
    }

    /** One recorded request. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        /** Decoded query string, or null. */
        public final String query;
        /** The Authorization header, or null. */
        public final String authorization;
        /** Form fields (url-encoded, multipart, or a JSON object's top-level values); a repeated name keeps its last value. */
        public final Map<String, String> fields;
        /** Multipart files: field name to the file name sent. */
        public final Map<String, String> files;
        /** The body as text when it was neither a form nor multipart, else null. */
        public final String body;
        /** The HTTP status answered. */
        public final int status;

        @SuppressWarnings("unchecked")
        Request(Map<String, Object> m) {
            method = (String) m.get("method");
            host = (String) m.get("host");
            path = (String) m.get("path");
            query = (String) m.get("query");
            authorization = (String) m.get("authorization");
            fields = Collections.unmodifiableMap(new LinkedHashMap<String, String>((Map<String, String>) m.get("fields")));
            files = Collections.unmodifiableMap(new LinkedHashMap<String, String>((Map<String, String>) m.get("files")));
            body = (String) m.get("body");
            Object s = m.get("status");
            status = s == null ? 0 : (Integer) s;
        }

        @Override
        public String toString() {
            return method + " " + host + path + (query == null ? "" : "?" + query) + " -> " + status
                    + (fields.isEmpty() ? "" : " " + fields) + (files.isEmpty() ? "" : " files=" + files);
        }
    }

    /** Starts the server (HTTPS :443, HTTP :80) if it is not running in this JVM; returns once it listens. */
    public static void start() {
        Properties p = System.getProperties();
        synchronized (p) {
            if (p.get(KEY_HTTP) != null) {
                if (p.get(KEY_OWNER) == StubServer.class) {
                    return;
                }
                // Started by another class loader's copy of this class: replace it with ours.
                stop();
            }
            requestLog();
            ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
                private final AtomicInteger n = new AtomicInteger();

                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "stub-server-" + n.incrementAndGet());
                    t.setDaemon(true);
                    return t;
                }
            });
            HttpsServer https = null;
            HttpServer http = null;
            try {
                Handler handler = new Handler();
                // The loopback address that the hosts file (stubs/hosts) maps the app's host names to.
                String address = System.getProperty("stubserver.address", "127.0.0.1");
                https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                https.createContext("/", handler);
                https.setExecutor(executor);
                http = HttpServer.create(new InetSocketAddress(address, 80), 0);
                http.createContext("/", handler);
                http.setExecutor(executor);
                https.start();
                http.start();
                p.put(KEY_HTTPS, https);
                p.put(KEY_HTTP, http);
                p.put(KEY_EXECUTOR, executor);
                p.put(KEY_OWNER, StubServer.class);
            } catch (Exception e) {
                if (https != null) {
                    https.stop(0);
                }
                if (http != null) {
                    http.stop(0);
                }
                executor.shutdownNow();
                throw new IllegalStateException("stub server could not start: " + e, e);
            }
        }
    }

    /** Stops the server running in this JVM, if any. */
    public static void stop() {
        Properties p = System.getProperties();
        synchronized (p) {
            Object https = p.remove(KEY_HTTPS);
            Object http = p.remove(KEY_HTTP);
            Object executor = p.remove(KEY_EXECUTOR);
            p.remove(KEY_OWNER);
            if (https != null) {
                ((HttpServer) https).stop(0);
            }
            if (http != null) {
                ((HttpServer) http).stop(0);
            }
            if (executor != null) {
                ((ExecutorService) executor).shutdownNow();
            }
        }
    }

    /** The requests received so far, oldest first. */
    public static List<Request> requests() {
        List<Map<String, Object>> log = requestLog();
        List<Request> out = new ArrayList<Request>();
        synchronized (log) {
            for (Map<String, Object> m : log) {
                out.add(new Request(m));
            }
        }
        return out;
    }

    public static void clearRequests() {
        requestLog().clear();
    }

    /** Runs the server until the process is ended. */
    public static void main(String[] args) throws InterruptedException {
        verbose = true;
        start();
        System.out.println("stub server: https://127.0.0.1:443 and http://127.0.0.1:80, data in " + dataDir().getAbsolutePath());
        new CountDownLatch(1).await();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> requestLog() {
        Properties p = System.getProperties();
        synchronized (p) {
            Object log = p.get(KEY_REQUESTS);
            if (log == null) {
                log = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
                p.put(KEY_REQUESTS, log);
            }
            return (List<Map<String, Object>>) log;
        }
    }

    private static SSLContext sslContext() throws Exception {
        File jks = new File(System.getProperty("stub.keystore", "target/stub-server.jks"));
        if (!jks.isFile()) {
            throw new IOException("no key store at " + jks.getAbsolutePath() + " (the build makes it)");
        }
        char[] pass = "changeit".toCharArray();
        // The JDK's own providers, whatever a test framework has put first in the provider list.
        // "JKS" reads PKCS12 files too on JDK 9+; PKCS12 is tried as well for older ones.
        KeyStore ks = null;
        Exception failure = null;
        for (String type : new String[]{"JKS", "PKCS12"}) {
            InputStream in = new FileInputStream(jks);
            try {
                KeyStore k = "JKS".equals(type) ? KeyStore.getInstance(type, "SUN") : KeyStore.getInstance(type);
                k.load(in, pass);
                ks = k;
                break;
            } catch (Exception e) {
                failure = e;
            } finally {
                in.close();
            }
        }
        if (ks == null) {
            throw failure;
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    static File dataDir() {
        return new File(System.getProperty("stub.data", "stubs/server/data"));
    }

    static File uploadsDir() {
        return new File(System.getProperty("stub.uploads", "target/stub-uploads"));
    }

    private static final class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange ex) throws IOException {
            try {
                answer(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        }

        private void answer(HttpExchange ex) throws IOException {
            String method = ex.getRequestMethod().toUpperCase();
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
            String path = ex.getRequestURI().getPath();
            if (path == null || path.isEmpty()) {
                path = "/";
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            Body body = Body.read(ex);

            Map<String, Object> rec = new LinkedHashMap<String, Object>();
            rec.put("method", method);
            rec.put("host", host);
            rec.put("path", path);
            rec.put("query", ex.getRequestURI().getQuery());
            rec.put("authorization", auth);
            rec.put("fields", body.fields);
            rec.put("files", body.fileNames);
            rec.put("body", body.text);

            int status;
            byte[] out;
            String type = "application/json; charset=utf-8";
            String trimmed = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
            File picture = trimmed.endsWith(".png") ? picture(trimmed) : null;
            if (path.startsWith(UPLOADS_PREFIX) && ("GET".equals(method) || "HEAD".equals(method))) {
                File f = new File(uploadsDir(), path.substring(UPLOADS_PREFIX.length()));
                if (isSafeName(path.substring(UPLOADS_PREFIX.length())) && f.isFile()) {
                    status = 200;
                    out = Files.readAllBytes(f.toPath());
                    String guess = URLConnection.guessContentTypeFromName(f.getName());
                    type = guess != null ? guess : "application/octet-stream";
                } else {
                    status = 404;
                    out = json("status", 1, "detail", "not found");
                }
            } else if (picture != null) {
                status = 200;
                out = Files.readAllBytes(picture.toPath());
                type = "image/png";
            } else if (LOGIN_PATH.equals(trimmed)) {
                status = 200;
                out = login(body.fields);
            } else if (API_HOSTS.contains(host) && !hasToken(auth)) {
                status = 401;
                out = json("detail", "Authentication credentials were not provided.");
            } else if (UPLOAD_PATH.equals(trimmed) && "POST".equals(method)) {
                status = 200;
                out = upload(host, body);
            } else {
                File f = lookup(trimmed, method);
                if (f != null) {
                    status = 200;
                    out = Files.readAllBytes(f.toPath());
                } else {
                    status = 404;
                    out = json("status", 1, "detail", "not found");
                }
            }
            rec.put("status", status);
            requestLog().add(rec);
            if (verbose) {
                System.out.println(new Request(rec));
            }
            send(ex, status, type, "HEAD".equals(method) ? null : out);
        }

        private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
            ex.getResponseHeaders().set("Content-Type", type);
            if (out == null || out.length == 0) {
                ex.sendResponseHeaders(status, -1);
                return;
            }
            ex.sendResponseHeaders(status, out.length);
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        }

        /** data/a/b/c(.METHOD).json, then data/a/b(.METHOD).json, then data/a(.METHOD).json; a path to a .json file is its name. */
        private static File lookup(String path, String method) {
            if (path.endsWith(".json")) {
                path = path.substring(0, path.length() - ".json".length());
            }
            List<String> segs = new ArrayList<String>();
            for (String s : path.split("/")) {
                if (s.isEmpty()) {
                    continue;
                }
                if (!isSafeName(s)) {
                    return null;
                }
                segs.add(s);
            }
            for (int n = segs.size(); n > 0; n--) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < n; i++) {
                    sb.append(i == 0 ? "" : "/").append(segs.get(i));
                }
                File byMethod = new File(dataDir(), sb + "." + method + ".json");
                if (byMethod.isFile()) {
                    return byMethod;
                }
                File plain = new File(dataDir(), sb + ".json");
                if (plain.isFile()) {
                    return plain;
                }
            }
            return null;
        }

        /** The placeholder picture kept in the data under the request's path (data/pictures/...), or null. */
        private static File picture(String path) {
            for (String s : path.substring(1).split("/")) {
                if (!isSafeName(s)) {
                    return null;
                }
            }
            File f = new File(dataDir(), path.substring(1));
            return f.isFile() ? f : null;
        }

        private static boolean isSafeName(String s) {
            return !s.isEmpty() && !s.equals(".") && !s.equals("..") && s.indexOf('/') < 0 && s.indexOf('\\') < 0;
        }

        private static List<JsonObject> accounts() throws IOException {
            List<JsonObject> out = new ArrayList<JsonObject>();
            File f = new File(dataDir(), "accounts.json");
            if (!f.isFile()) {
                return out;
            }
            JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement e : root.getAsJsonArray("accounts")) {
                out.add(e.getAsJsonObject());
            }
            return out;
        }

        private static boolean hasToken(String auth) throws IOException {
            if (auth == null || !auth.startsWith("Token ")) {
                return false;
            }
            String key = auth.substring("Token ".length()).trim();
            if (key.isEmpty()) {
                return false;
            }
            for (JsonObject a : accounts()) {
                if (key.equals(a.getAsJsonObject("user").get("key").getAsString())) {
                    return true;
                }
            }
            return false;
        }

        private static byte[] login(Map<String, String> fields) throws IOException {
            String username = fields.get("username");
            String password = fields.get("password");
            if (username != null && password != null) {
                for (JsonObject a : accounts()) {
                    if (username.equals(a.get("username").getAsString())
                            && password.equalsIgnoreCase(a.get("password_md5").getAsString())) {
                        JsonObject o = new JsonObject();
                        o.addProperty("status", 0);
                        o.add("detail", a.getAsJsonObject("user"));
                        return o.toString().getBytes(StandardCharsets.UTF_8);
                    }
                }
            }
            return json("status", 1, "detail", "用户名或密码错误");
        }

        private static byte[] upload(String host, Body body) throws IOException {
            if (body.fileData.isEmpty()) {
                return json("status", 1, "detail", "没有上传文件");
            }
            Map.Entry<String, byte[]> first = body.fileData.entrySet().iterator().next();
            String sent = body.fileNames.get(first.getKey());
            int dot = sent == null ? -1 : sent.lastIndexOf('.');
            String ext = dot < 0 ? "" : sent.substring(dot).replaceAll("[^A-Za-z0-9.]", "");
            String name = System.currentTimeMillis() + "-" + uploadCount.incrementAndGet() + ext;
            File dir = uploadsDir();
            dir.mkdirs();
            Files.write(new File(dir, name).toPath(), first.getValue());
            JsonObject o = new JsonObject();
            o.addProperty("status", 0);
            o.addProperty("detail", "上传成功");
            o.addProperty("path", "https://" + (host.isEmpty() ? "upload.example" : host) + UPLOADS_PREFIX + name);
            o.addProperty("name", name);
            return o.toString().getBytes(StandardCharsets.UTF_8);
        }

        private static byte[] json(Object... keyValues) {
            JsonObject o = new JsonObject();
            for (int i = 0; i < keyValues.length; i += 2) {
                Object v = keyValues[i + 1];
                if (v instanceof Number) {
                    o.addProperty((String) keyValues[i], (Number) v);
                } else {
                    o.addProperty((String) keyValues[i], String.valueOf(v));
                }
            }
            return o.toString().getBytes(StandardCharsets.UTF_8);
        }
    }

    /** A request body: url-encoded or multipart form, a JSON object, or plain text. */
    private static final class Body {
        final Map<String, String> fields = new LinkedHashMap<String, String>();
        final Map<String, String> fileNames = new LinkedHashMap<String, String>();
        final Map<String, byte[]> fileData = new LinkedHashMap<String, byte[]>();
        String text;

        static Body read(HttpExchange ex) throws IOException {
            Body b = new Body();
            byte[] raw = readAll(ex.getRequestBody());
            if (raw.length == 0) {
                return b;
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String lower = type == null ? "" : type.toLowerCase();
            Charset cs = charset(type);
            if (lower.startsWith("application/x-www-form-urlencoded")) {
                for (String pair : new String(raw, StandardCharsets.ISO_8859_1).split("&")) {
                    if (pair.isEmpty()) {
                        continue;
                    }
                    int eq = pair.indexOf('=');
                    String k = eq < 0 ? pair : pair.substring(0, eq);
                    String v = eq < 0 ? "" : pair.substring(eq + 1);
                    b.fields.put(URLDecoder.decode(k, cs.name()), URLDecoder.decode(v, cs.name()));
                }
            } else if (lower.startsWith("multipart/")) {
                b.multipart(raw, boundary(type), cs);
            } else {
                b.text = new String(raw, cs);
                if (lower.contains("json")) {
                    try {
                        JsonElement e = JsonParser.parseString(b.text);
                        if (e.isJsonObject()) {
                            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                                JsonElement v = m.getValue();
                                b.fields.put(m.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                            }
                        }
                    } catch (RuntimeException ignored) {
                        // not JSON after all: kept as text
                    }
                }
            }
            return b;
        }

        private void multipart(byte[] raw, String boundary, Charset cs) {
            if (boundary == null) {
                return;
            }
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(raw, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') {
                    break;
                }
                start = skipLineEnd(raw, start);
                int next = indexOf(raw, delim, start);
                if (next < 0) {
                    break;
                }
                int end = next;
                if (end >= 2 && raw[end - 2] == '\r' && raw[end - 1] == '\n') {
                    end -= 2;
                } else if (end >= 1 && raw[end - 1] == '\n') {
                    end -= 1;
                }
                part(Arrays.copyOfRange(raw, start, Math.max(start, end)), cs);
                pos = next;
            }
        }

        private void part(byte[] part, Charset cs) {
            int split = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            int skip = 4;
            if (split < 0) {
                split = indexOf(part, "\n\n".getBytes(StandardCharsets.ISO_8859_1), 0);
                skip = 2;
            }
            if (split < 0) {
                return;
            }
            String headers = new String(part, 0, split, cs);
            byte[] content = Arrays.copyOfRange(part, split + skip, part.length);
            String name = null;
            String fileName = null;
            for (String line : headers.split("\r?\n")) {
                if (line.toLowerCase().startsWith("content-disposition:")) {
                    name = param(line, "name");
                    fileName = param(line, "filename");
                }
            }
            if (name == null) {
                return;
            }
            if (fileName != null) {
                fileNames.put(name, fileName);
                fileData.put(name, content);
            } else {
                fields.put(name, new String(content, cs));
            }
        }

        private static String param(String header, String key) {
            for (String piece : header.split(";")) {
                String t = piece.trim();
                if (t.toLowerCase().startsWith(key + "=")) {
                    String v = t.substring(key.length() + 1).trim();
                    if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                        v = v.substring(1, v.length() - 1);
                    }
                    return v;
                }
            }
            return null;
        }

        private static String boundary(String type) {
            String b = param(type, "boundary");
            return b == null || b.isEmpty() ? null : b;
        }

        private static Charset charset(String type) {
            String c = type == null ? null : param(type, "charset");
            try {
                return c == null ? StandardCharsets.UTF_8 : Charset.forName(c);
            } catch (RuntimeException e) {
                return StandardCharsets.UTF_8;
            }
        }

        private static int skipLineEnd(byte[] a, int i) {
            if (i < a.length && a[i] == '\r') {
                i++;
            }
            if (i < a.length && a[i] == '\n') {
                i++;
            }
            return i;
        }

        private static int indexOf(byte[] a, byte[] b, int from) {
            outer:
            for (int i = from; i <= a.length - b.length; i++) {
                for (int j = 0; j < b.length; j++) {
                    if (a[i + j] != b[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
