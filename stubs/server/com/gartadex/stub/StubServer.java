/*
 * Stand-in for the servers the app talks to, which can't be had here: the app's backend
 * (POST /api/NAME forms answered as {code, msg, data}), the WPS online office (getUrl and the
 * /office page it redirects to) and Aliyun OSS (put, get, delete and list by prefix, as the OSS
 * SDK sends them to an IP endpoint). One JDK HttpServer on 127.0.0.1, its state in memory.
 */
package com.gartadex.stub;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

public class StubServer {

    /** OSS objects by key, seeded with the four templates as blank files. */
    public static final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** Ids that have paid; only tests add to it. */
    public static final Set<String> paid = ConcurrentHashMap.newKeySet();
    /** Each recorded statistics call: its name under "call", then its form. */
    public static final List<Map<String, String>> statistics = new CopyOnWriteArrayList<>();
    /** Set by a test: each request waits this many milliseconds first. */
    public static volatile long delay;
    /** Set by a test: the online office drops each request unanswered. */
    public static volatile boolean officeDown;
    private static final Map<String, String> boundPhones = new ConcurrentHashMap<>();
    private static final Map<String, String> passwords = new ConcurrentHashMap<>();
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    private static final AtomicInteger orders = new AtomicInteger();
    private static final Gson gson = new Gson();
    private static String host;

    /** Starts the server once and points the app's host settings at it. */
    public static synchronized void start() throws IOException {
        if (host != null) {
            return;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable);
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        for (String key : new String[]{"ppt.host", "ppt.wps", "ppt.oss"}) {
            System.setProperty(key, host);
        }
        for (String key : new String[]{"shangwu/高端商务01", "shangye/商业策划07", "wenyi/文艺风格16", "zhongguo/中国风格16"}) {
            objects.put("public/ppt/" + key + ".pptx", new byte[0]);
        }
    }

    /**
     * No request signature or authorization is checked, unlike Aliyun OSS, which rejects unsigned
     * or wrongly signed requests.
     */
    private static void handle(HttpExchange exchange) throws IOException {
        LockSupport.parkNanos(delay * 1_000_000);
        try {
            // The OSS SDK sends "//key": read the raw target, since a URI takes "//x" for a host.
            String target = exchange.getRequestURI().toString();
            int query = target.indexOf('?');
            String path = decode(query < 0 ? target : target.substring(0, query));
            Map<String, String> params = form(query < 0 ? "" : target.substring(query + 1));
            byte[] body = exchange.getRequestBody().readAllBytes();
            params.putAll(form(new String(body, StandardCharsets.UTF_8)));
            if (path.startsWith("/api/")) {
                send(exchange, 200, "application/json", gson.toJson(api(path.substring(5), params)));
            } else if (path.equals("/wps/v1/3rd/file/getUrl") && officeDown) {
                exchange.close();
            } else if (path.equals("/wps/v1/3rd/file/getUrl")) {
                boolean found = objects.containsKey(params.get("ossFileUrl"));
                Map<String, Object> answer = result(found ? 200 : 404, found ? "ok" : "文件不存在", null);
                answer.put("redirect_url", found ? host + "/office?key=" + URLEncoder.encode(params.get("ossFileUrl"), "UTF-8") : null);
                send(exchange, 200, "application/json", gson.toJson(answer));
            } else if (path.equals("/office") && objects.containsKey(params.get("key"))) {
                String key = params.get("key");
                send(exchange, 200, "text/html; charset=utf-8", "<html><body><h1>" + key.substring(key.lastIndexOf('/') + 1)
                        + "</h1><p>" + objects.get(key).length + " bytes</p></body></html>");
            } else if (path.equals("/")) {
                send(exchange, 200, "application/xml", list(params.getOrDefault("prefix", "")));
            } else {
                oss(exchange, path.replaceFirst("^/+", ""), body);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private static Map<String, Object> api(String name, Map<String, String> form) throws IOException {
        String phone = form.get("phone");
        switch (name) {
            case "config":
                String value = Map.of("version", "1", "command", "1").get(form.get("key"));
                return value == null ? result(404, "未知配置", null) : result(200, "ok", value);
            case "downLoadStatistics":
            case "statisticsOrder":
                Map<String, String> record = new HashMap<>(form);
                record.put("call", name);
                statistics.add(record);
                return result(200, "ok", "");
            case "getAllVip":
                boolean vip = paid.contains(phone) || paid.contains(boundPhones.getOrDefault(phone, ""));
                return result(200, "ok", vip ? phone : "");
            case "setZfbPay":
                return result(200, "ok", "out_trade_no=" + form.get("id") + "-" + orders.incrementAndGet()
                        + "&total_amount=" + form.get("price") + "&subject=" + URLEncoder.encode(form.get("subject"), "UTF-8"));
            case "setWxPay":
                Map<String, String> order = new TreeMap<>(Map.of("appid", "wxstub", "partnerid", "stub", "prepayid",
                        form.get("id") + "-" + orders.incrementAndGet(), "noncestr", UUID.randomUUID().toString(),
                        "timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
                order.put("sign", Integer.toHexString(order.toString().hashCode()));
                return result(200, "ok", gson.toJson(order));
            case "login":
                if (phone == null || phone.isEmpty()) {
                    return result(400, "请输入手机号", null);
                }
                if (!passwords.computeIfAbsent(phone, p -> form.get("password")).equals(form.get("password"))) {
                    return result(400, "密码错误", null);
                }
                String token = UUID.randomUUID().toString();
                tokens.put(token, phone);
                return result(200, "ok", token);
            case "mineData":
                String user = tokens.get(form.getOrDefault("token", ""));
                return user == null ? result(401, "请先登录", null) : result(200, "ok",
                        gson.toJson(Map.of("user_info", Map.of("avatar", "", "nickname", "用户" + user.substring(user.length() - 4)))));
            case "bindPhone":
                boundPhones.put(phone, form.get("id"));
                return result(200, "ok", "");
            case "videoList":
                List<Map<String, String>> videos = new ArrayList<>();
                for (Map<String, String> video : videos(form.get("cateId"))) {
                    if (video.get("type").equals(form.get("type"))) {
                        videos.add(video);
                    }
                }
                return result(200, "ok", gson.toJson(videos));
            case "playDetail":
                for (String cateId : new String[]{"215", "216", "217", "218", "219"}) {
                    for (Map<String, String> video : videos(cateId)) {
                        if (video.get("id").equals(form.get("id"))) {
                            return result(200, "ok", gson.toJson(video));
                        }
                    }
                }
                return result(404, "视频不存在", null);
            default:
                return result(404, "未知接口", null);
        }
    }

    /** A category's videos, from the data file stub/CATEID.json. */
    private static List<Map<String, String>> videos(String cateId) throws IOException {
        InputStream data = StubServer.class.getResourceAsStream("/stub/" + cateId + ".json");
        if (data == null) {
            return new ArrayList<>();
        }
        try (Reader reader = new InputStreamReader(data, StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, new TypeToken<List<Map<String, String>>>() {
            }.getType());
        }
    }

    private static void oss(HttpExchange exchange, String key, byte[] body) throws IOException {
        switch (exchange.getRequestMethod()) {
            // Aliyun OSS answers a PutObject with the object's ETag header, but this stub sends
            // none. It keeps only the body, so request headers such as the content type are not
            // stored or returned later.
            case "PUT":
                objects.put(key, body);
                send(exchange, 200, null, "");
                break;
            case "DELETE":
                objects.remove(key);
                send(exchange, 204, null, null);
                break;
            default:
                // Every method other than PUT and DELETE, HEAD and POST included, is treated as a
                // read of the whole object. Range headers are ignored, unlike Aliyun OSS, which
                // honors them.
                byte[] data = objects.get(key);
                if (data == null) {
                    send(exchange, 404, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code>"
                            + "<Message>The specified key does not exist.</Message><RequestId>stub</RequestId><HostId>stub</HostId></Error>");
                } else {
                    exchange.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
                    exchange.getResponseBody().write(data);
                    exchange.close();
                }
        }
    }

    /**
     * Aliyun OSS returns at most max-keys objects per page and sets IsTruncated when more remain.
     * This listing ignores max-keys, marker and delimiter and returns every key with the prefix in
     * one page, always untruncated. Each entry gets a fixed ETag and date instead of the object's
     * own.
     */
    private static String list(String prefix) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ListBucketResult><Name>ppt</Name><Prefix>")
                .append(escape(prefix)).append("</Prefix><Marker/><MaxKeys>100</MaxKeys><Delimiter/><IsTruncated>false</IsTruncated>");
        for (Map.Entry<String, byte[]> object : new TreeMap<>(objects).entrySet()) {
            if (object.getKey().startsWith(prefix)) {
                xml.append("<Contents><Key>").append(escape(object.getKey())).append("</Key><LastModified>2020-01-01T00:00:00.000Z")
                        .append("</LastModified><ETag>\"x\"</ETag><Type>Normal</Type><Size>").append(object.getValue().length)
                        .append("</Size><StorageClass>Standard</StorageClass><Owner><ID/><DisplayName/></Owner></Contents>");
            }
        }
        return xml.append("</ListBucketResult>").toString();
    }

    private static Map<String, Object> result(int code, String msg, String data) {
        Map<String, Object> result = new HashMap<>();
        result.put("code", code);
        result.put("msg", msg);
        result.put("data", data);
        return result;
    }

    private static Map<String, String> form(String text) {
        Map<String, String> form = new HashMap<>();
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
            }
        }
        return form;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;");
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        byte[] bytes = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
