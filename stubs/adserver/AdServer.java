// Stand-in for the ad service: answers RequestImpl's endpoints from adserver.json and records what it was sent.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each ReqHostUrl post gets this server's own address back, so the host that HostManager stores as
 * the syrator.host setting keeps pointing at this server.
 */
public class AdServer {
    private final JSONObject data;
    private final List<String[]> posts = Collections.synchronizedList(new ArrayList<>());
    private final List<String[]> hits = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger orders = new AtomicInteger();
    private HttpServer server;

    public AdServer() {
        try {
            data = new JSONObject(new String(read("/adserver/adserver.json"), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Bodies of the posts whose path (less a trailing "/index") ends with pathEnd, in arrival order. */
    public List<JSONObject> posts(String pathEnd) {
        List<JSONObject> found = new ArrayList<>();
        for (String text : find(posts, pathEnd)) {
            found.add(body(text));
        }
        return found;
    }

    /** Paths and queries of the tracking requests whose path ends with pathEnd. */
    public List<String> hits(String pathEnd) {
        return find(hits, pathEnd);
    }

    private static List<String> find(List<String[]> records, String pathEnd) {
        List<String> found = new ArrayList<>();
        synchronized (records) {
            for (String[] record : records) {
                if (record[0].endsWith(pathEnd)) {
                    found.add(record[1]);
                }
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (path.startsWith("/files/")) {
            String name = path.substring("/files/".length());
            byte[] bytes = name.matches("\\w+\\.\\w+") ? read("/adserver/files/" + name) : null;
            String type = URLConnection.guessContentTypeFromName(name);
            send(exchange, bytes == null ? 404 : 200, type == null ? "application/octet-stream" : type, bytes);
        } else if (path.startsWith("/track/")) {
            // Tracking hits are only recorded; each is answered with code 0 and nothing in it is
            // checked.
            hits.add(new String[]{path, query == null ? path : path + "?" + query});
            json(exchange, new JSONObject().put("code", 0));
        } else if (path.startsWith("/1_0_0/") || path.startsWith("/jhsdk_1_0_0/")) {
            String endpoint = path.replaceAll("/index$", "");
            posts.add(new String[]{endpoint, text});
            json(exchange, answer(endpoint.substring(endpoint.lastIndexOf('/') + 1), body(text)));
        } else {
            send(exchange, 404, "text/plain", null);
        }
    }

    private JSONObject answer(String name, JSONObject body) throws JSONException {
        if (name.equals("ThreeAppId")) {
            JSONObject app = data.getJSONObject("apps").optJSONObject(body.optString("appid"));
            return app == null ? error(40005, "unknown app id") : copy(app).put("code", 0);
        }
        if (name.equals("ReqHostUrl")) {
            return new JSONObject().put("code", 0).put("host", url());
        }
        // Endpoints other than ThreeAppId, ReqHostUrl and ad requests are not modelled: each gets
        // a bare code 0 answer, whatever was posted.
        if (!name.matches("(Req|Get)\\w*Ad")) {
            return new JSONObject().put("code", 0);
        }
        JSONObject slot = data.getJSONObject("slots").optJSONObject(body.optString("codeId"));
        if (slot == null) {
            return error(40004, "unknown code id");
        }
        // orderNo is this server's running count of ad answers, so the first is "1".
        JSONObject answer = copy(slot).put("code", 0).put("orderNo", String.valueOf(orders.incrementAndGet()));
        JSONArray ads = answer.optJSONArray("data");
        for (int i = 0; ads != null && i < ads.length(); i++) {
            absolutize(ads.getJSONObject(i));
        }
        return answer;
    }

    private void absolutize(JSONObject ad) throws JSONException {
        for (String key : new String[]{"imgUrl", "videoUrl"}) {
            if (ad.has(key)) {
                ad.put(key, absolute(ad.getString(key)));
            }
        }
        JSONArray urls = ad.optJSONArray("redowninstall");
        for (int i = 0; urls != null && i < urls.length(); i++) {
            urls.put(i, absolute(urls.getString(i)));
        }
    }

    /**
     * A relative link becomes a URL on this server, with a bare name placed under /files/, so ad
     * images and videos come from the adserver/files resources.
     */
    private String absolute(String link) {
        if (link.isEmpty() || link.contains("://")) {
            return link;
        }
        return url() + (link.startsWith("/") ? link : "/files/" + link);
    }

    private static JSONObject error(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static JSONObject copy(JSONObject json) throws JSONException {
        return new JSONObject(json.toString());
    }

    private static JSONObject body(String text) {
        try {
            return text.isEmpty() ? new JSONObject() : new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static byte[] read(String resource) throws IOException {
        try (InputStream in = AdServer.class.getResourceAsStream(resource)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static void json(HttpExchange exchange, JSONObject answer) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        boolean empty = bytes == null || exchange.getRequestMethod().equals("HEAD");
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, empty ? -1 : bytes.length);
        if (!empty) {
            exchange.getResponseBody().write(bytes);
        }
        exchange.close();
    }
}
