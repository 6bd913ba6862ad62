package jp.co.ixvomex.solitaire.activities;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Stands in on 127.0.0.1 for Twitter's OAuth 1.0a and status API, and for the ranking server. */
public class ShareServer {
    public final HttpServer server;
    public final String base;
    /** Tweets and ranking submissions the server took. */
    public final List<String> tweets = new ArrayList<>(), submissions = new ArrayList<>();
    final Map<String, String> callbacks = new HashMap<>(), verifiers = new HashMap<>();
    final List<String> accessTokens = new ArrayList<>();

    public ShareServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        server.start();
    }

    /** Points twitter4j at this server through its own configuration. */
    public void configureTwitter4j() {
        System.setProperty("twitter4j.restBaseURL", base + "1.1/");
        System.setProperty("twitter4j.oauth.requestTokenURL", base + "oauth/request_token");
        System.setProperty("twitter4j.oauth.authorizationURL", base + "oauth/authorize");
        System.setProperty("twitter4j.oauth.accessTokenURL", base + "oauth/access_token");
    }

    static String oauth(String header, String key) {
        Matcher m = Pattern.compile(key + "=\"([^\"]*)\"").matcher(header == null ? "" : header);
        return m.find() ? URLDecoder.decode(m.group(1), StandardCharsets.UTF_8) : null;
    }

    static Map<String, String> form(String s) {
        Map<String, String> map = new HashMap<>();
        for (String kv : s == null ? new String[0] : s.split("&")) {
            String[] p = kv.split("=", 2);
            if (p.length == 2) map.put(p[0], URLDecoder.decode(p[1], StandardCharsets.UTF_8));
        }
        return map;
    }

    synchronized void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        String auth = x.getRequestHeaders().getFirst("Authorization");
        String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = form(body);
        params.putAll(form(x.getRequestURI().getRawQuery()));
        for (String k : new String[] {"oauth_consumer_key", "oauth_token", "oauth_callback", "oauth_verifier"}) {
            if (oauth(auth, k) != null) params.put(k, oauth(auth, k));
        }
        boolean consumer = "YOUR_TWITTER_CONSUMER_KEY".equals(params.get("oauth_consumer_key"));
        String token = params.get("oauth_token");
        if (path.equals("/oauth/request_token") && consumer && params.get("oauth_callback") != null) {
            String t = UUID.randomUUID().toString();
            callbacks.put(t, params.get("oauth_callback"));
            reply(x, 200, "oauth_token=" + t + "&oauth_token_secret=s" + t + "&oauth_callback_confirmed=true");
        } else if (path.equals("/oauth/authorize") && callbacks.containsKey(params.get("oauth_token"))) {
            String t = params.get("oauth_token"), v = UUID.randomUUID().toString();
            verifiers.put(t, v);
            x.getResponseHeaders().add("Location", callbacks.get(t) + "?oauth_token=" + t + "&oauth_verifier=" + v);
            reply(x, 302, "");
        } else if (path.equals("/oauth/access_token") && consumer && token != null
                && verifiers.containsKey(token) && verifiers.remove(token).equals(params.get("oauth_verifier"))) {
            String t = UUID.randomUUID().toString();
            accessTokens.add(t);
            reply(x, 200, "oauth_token=" + t + "&oauth_token_secret=s" + t + "&user_id=7&screen_name=tester");
        } else if (path.equals("/1.1/statuses/update.json") && consumer && accessTokens.contains(token)) {
            String status = params.get("status");
            if (tweets.contains(status)) {
                reply(x, 403, "{\"errors\":[{\"code\":187,\"message\":\"Status is a duplicate.\"}]}");
            } else {
                tweets.add(status);
                reply(x, 200, "{\"id\":" + tweets.size() + ",\"text\":\"\",\"created_at\":\"Wed Dec 16 06:00:00 +0000 2026\","
                        + "\"user\":{\"id\":7,\"screen_name\":\"tester\"}}");
            }
        } else if (path.equals("/submit") && params.get("user") != null && params.get("score") != null) {
            submissions.add(body);
            reply(x, 200, "{\"rank\":" + submissions.size() + ",\"rank2\":" + (params.get("id2") == null ? 0 : 2) + "}");
        } else {
            reply(x, path.startsWith("/1.1/") ? 401 : 400, "{\"errors\":[{\"code\":32,\"message\":\"Could not authenticate you.\"}]}");
        }
    }

    static void reply(HttpExchange x, int code, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(b);
        }
    }
}
