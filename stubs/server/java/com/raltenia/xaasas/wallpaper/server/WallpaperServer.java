// Stand-in for the app's API server (not to be had): answers every api/wallpaper/* path the app
// calls from in-memory state seeded by seed.json, decrypting each request body (Base64 of
// RSA/ECB/PKCS1Padding blocks made with the public half of the key pair whose private half is
// private.key), and serves the placeholder media under /files/, uploads under /files/upload/ and a
// help page at /help. JDK HttpServer + fastjson only; state lives for one run.
package com.raltenia.xaasas.wallpaper.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class WallpaperServer {

    private final HttpServer http;
    private final Store store;
    private final PrivateKey key;
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private int nextUpload = 1;

    private WallpaperServer(HttpServer http) {
        this.http = http;
        this.store = new Store(new String(resource("seed.json"), StandardCharsets.UTF_8));
        try {
            String b64 = new String(resource("private.key"), StandardCharsets.US_ASCII)
                    .replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(b64)));
        } catch (Exception e) {
            throw new IllegalStateException("bad private.key", e);
        }
    }

    /**
     * Starts a server on port (0 = any free port) of the loopback address that the system
     * property "server.address" names (127.0.0.1 by default; it must match stubs/hosts) and
     * returns it running.
     */
    public static WallpaperServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(System.getProperty("server.address", "127.0.0.1"), port), 0);
            WallpaperServer server = new WallpaperServer(http);
            http.createContext("/", server::serve);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "wallpaper-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** The port actually bound. */
    public int getPort() {
        return http.getAddress().getPort();
    }

    /** appSwitch answered by login from now on (seed: 1 = ads and VIP gate, 0 = neither). */
    public synchronized void setAppSwitch(int appSwitch) {
        store.setAppSwitch(appSwitch);
    }

    /** From now on pay answers this web cashier URL (the app opens it in a browser); "" = app orders. */
    public synchronized void setPayUrl(String url) {
        store.setPayUrl(url);
    }

    /** Makes a known user VIP (vipTime 2099-12-31) or not; pay never does this. */
    public synchronized void setVip(String userId, boolean vip) {
        store.setVip(userId, vip);
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 7595;
        WallpaperServer server = start(port);
        System.out.println("WallpaperServer listening on http://127.0.0.1:" + server.getPort() + "/ (help: /help)");
        Thread.currentThread().join();
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null || host.isEmpty() ? "wallpaper.example:" + getPort() : host) + "/";
            if (path.equals("/api/wallpaper/upload")) {
                reply(ex, 200, "application/json;charset=UTF-8", upload(ex, body, base));
            } else if (path.startsWith("/api/wallpaper/")) {
                reply(ex, 200, "application/json;charset=UTF-8", api(ex, path.substring("/api/wallpaper/".length()), body, base));
            } else if (path.startsWith("/files/upload/")) {
                byte[] data;
                synchronized (this) {
                    data = uploads.get(path.substring("/files/upload/".length()));
                }
                if (data == null) reply(ex, 404, "text/plain;charset=UTF-8", "文件不存在".getBytes(StandardCharsets.UTF_8));
                else reply(ex, 200, contentType(path), data);
            } else if (path.startsWith("/files/")) {
                String name = path.substring("/files/".length());
                byte[] data = name.contains("/") || name.contains("..") || name.isEmpty() ? null : optionalResource("files/" + name);
                if (data == null) reply(ex, 404, "text/plain;charset=UTF-8", "文件不存在".getBytes(StandardCharsets.UTF_8));
                else reply(ex, 200, contentType(name), data);
            } else if (path.equals("/help") || path.equals("/")) {
                reply(ex, 200, "text/html;charset=UTF-8", HELP.getBytes(StandardCharsets.UTF_8));
            } else {
                reply(ex, 404, "text/plain;charset=UTF-8", "Not Found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, "application/json;charset=UTF-8", answer(500, "服务器内部错误", null));
        } finally {
            ex.close();
        }
    }

    private byte[] api(HttpExchange ex, String path, byte[] body, String base) {
        if (!"POST".equals(ex.getRequestMethod())) return answer(400, "请使用POST请求", null);
        JSONObject params;
        try {
            params = parseParams(decrypt(new String(body, StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return answer(400, "请求数据解析失败", null);
        }
        try {
            Object data;
            synchronized (this) {
                data = store.handle(path, params, base);
            }
            return answer(200, "成功", data);
        } catch (Store.ApiException e) {
            return answer(e.code, e.getMessage(), null);
        }
    }

    private byte[] upload(HttpExchange ex, byte[] body, String base) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (!"POST".equals(ex.getRequestMethod()) || at < 0) return answer(400, "请使用multipart/form-data上传文件", null);
        String boundary = type.substring(at + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] fileData = null;
        String fileName = null;
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                String name = headerParam(head, "name"), filename = headerParam(head, "filename");
                int end = next - 2; // the CRLF before the delimiter
                if (filename != null && (fileData == null || "file".equals(name))) {
                    fileData = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
                    fileName = filename;
                }
            }
            pos = next;
        }
        if (fileData == null) return answer(400, "缺少上传文件", null);
        String clean = fileName.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        String stored;
        synchronized (this) {
            stored = "u" + nextUpload++ + (clean.isEmpty() ? "" : "_" + clean);
            uploads.put(stored, fileData);
        }
        JSONObject data = new JSONObject(true);
        data.put("filePath", base + "files/upload/" + stored);
        return answer(200, "上传成功", data);
    }

    // ---- request decoding ----

    private String decrypt(String body) throws Exception {
        String text = body.trim();
        if (text.startsWith("{")) return text; // plain JSON, handy with curl
        byte[] raw = Base64.getMimeDecoder().decode(text.replace('-', '+').replace('_', '/'));
        int block = (((RSAPrivateKey) key).getModulus().bitLength() + 7) / 8;
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < raw.length; i += block) out.write(cipher.doFinal(raw, i, Math.min(block, raw.length - i)));
        return out.toString(StandardCharsets.UTF_8);
    }

    /** JSON object text, or k=v&k=v as a fallback. */
    private static JSONObject parseParams(String text) {
        if (text.startsWith("{")) return JSON.parseObject(text);
        JSONObject p = new JSONObject();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        if (p.isEmpty()) throw new IllegalArgumentException("no params");
        return p;
    }

    private static String headerParam(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[;\\s]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- responses and resources ----

    private static byte[] answer(int code, String message, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("message", message);
        o.put("data", data);
        return JSON.toJSONString(o, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : data.length);
        if (!head) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private static byte[] resource(String name) {
        byte[] data = optionalResource(name);
        if (data == null) throw new IllegalStateException("missing server resource " + name);
        return data;
    }

    /** From the class path (stubs/server/resources), else from stubs/server/resources under the working directory. */
    private static byte[] optionalResource(String name) {
        try (InputStream in = WallpaperServer.class.getResourceAsStream("/" + name)) {
            if (in != null) return in.readAllBytes();
            Path file = Paths.get("stubs", "server", "resources", name);
            return Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static final String HELP = "<!DOCTYPE html><html lang=\"zh-CN\"><head><meta charset=\"UTF-8\"><title>壁纸服务（替代）</title></head><body>"
            + "<h1>壁纸 API 替代服务</h1>"
            + "<p>本服务代替应用的接口服务器，数据保存在内存中，每次启动从种子数据重新开始。</p>"
            + "<ul><li>接口：POST /api/wallpaper/...，请求体为参数 JSON 经 RSA 公钥分段加密后的 Base64 文本；"
            + "应答为 JSON {code, message, data}，code 200 表示成功。</li>"
            + "<li>上传：POST /api/wallpaper/upload（multipart/form-data，文件字段 file），返回 filePath。</li>"
            + "<li>文件：GET /files/文件名（占位图片、GIF、短视频），上传的文件在 /files/upload/ 下。</li></ul>"
            + "<p>如有问题，请通过“意见反馈”联系我们。</p></body></html>";
}
