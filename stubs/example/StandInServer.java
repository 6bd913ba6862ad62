// Stand-in for the servers the app calls: ad settings (ads.example), ad art (adserver.example), theme downloads (downloads.example:8084), ranking (apps.example) and Twitter's OAuth and status API.
package example;

import com.sun.net.httpserver.HttpExchange;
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
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Runs on 127.0.0.1 and points the program's hosts at itself: the JVM's http proxy is the plain server, its
 * https proxy a CONNECT tunnel to the TLS server, whose certificate (standin.p12) only the run's settings
 * trust (pom.xml), and twitter4j's own properties name the plain server. Files come from this folder and from
 * the project's placeholder art; paths are relative to the project root, where Maven runs.
 */
public class StandInServer {
    static final File HOME = new File("stubs/example");
    static final String[] SETTINGS = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort",
            "twitter4j.restBaseURL", "twitter4j.oauth.requestTokenURL", "twitter4j.oauth.authorizationURL",
            "twitter4j.oauth.accessTokenURL"};

    final HttpServer http;
    final HttpsServer https;
    final ServerSocket tunnel;
    /** Scores submitted to each ranking board so far. */
    final Map<String, List<Integer>> boards = new HashMap<>();
    final Map<String, String> callbacks = new HashMap<>(), verifiers = new HashMap<>();
    final List<String> accessTokens = new ArrayList<>(), tweets = new ArrayList<>();

    StandInServer() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(HOME, "standin.p12"))) {
            keys.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "standin".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", this::handle);
        https.start();
        tunnel = new ServerSocket(0, 50, http.getAddress().getAddress());
        Thread accept = new Thread(this::acceptTunnels, "stand-in tunnel");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts the servers and points the program's settings at them. */
    public static StandInServer start() throws Exception {
        StandInServer s = new StandInServer();
        String base = "http://127.0.0.1:" + s.http.getAddress().getPort() + "/";
        String[] values = {"127.0.0.1", String.valueOf(s.http.getAddress().getPort()), "127.0.0.1",
                String.valueOf(s.tunnel.getLocalPort()), base + "1.1/", base + "oauth/request_token",
                base + "oauth/authorize", base + "oauth/access_token"};
        for (int i = 0; i < SETTINGS.length; i++) {
            System.setProperty(SETTINGS[i], values[i]);
        }
        return s;
    }

    /** Stops the servers and takes the settings back. */
    public void stop() throws IOException {
        for (String key : SETTINGS) {
            System.clearProperty(key);
        }
        tunnel.close();
        http.stop(0);
        https.stop(0);
    }

    /** The https proxy: answers CONNECT, then carries the bytes both ways to the TLS server. */
    void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                InputStream in = client.getInputStream();
                String head = "";
                while (!head.endsWith("\r\n\r\n")) {
                    int c = in.read();
                    if (c < 0) break;
                    head += (char) c;
                }
                if (!head.startsWith("CONNECT ")) {
                    client.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    client.close();
                    continue;
                }
                Socket server = new Socket("127.0.0.1", https.getAddress().getPort());
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                pipe(in, server);
                pipe(server.getInputStream(), client);
            } catch (IOException e) {
                // closed
            }
        }
    }

    static void pipe(final InputStream from, final Socket to) {
        Thread t = new Thread(() -> {
            try {
                from.transferTo(to.getOutputStream());
            } catch (IOException e) {
                // the other side went
            } finally {
                try {
                    to.close();
                } catch (IOException e) {
                    // already closed
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    static Map<String, String> form(String s) {
        Map<String, String> map = new HashMap<>();
        for (String kv : s == null ? new String[0] : s.split("&")) {
            String[] p = kv.split("=", 2);
            if (p.length == 2) map.put(p[0], URLDecoder.decode(p[1], StandardCharsets.UTF_8));
        }
        return map;
    }

    static String oauth(String header, String key) {
        Matcher m = Pattern.compile(key + "=\"([^\"]*)\"").matcher(header == null ? "" : header);
        return m.find() ? URLDecoder.decode(m.group(1), StandardCharsets.UTF_8) : null;
    }

    synchronized void handle(HttpExchange x) throws IOException {
        String host = x.getRequestURI().getHost() != null ? x.getRequestURI().getHost()
                : String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceFirst(":.*", "");
        String path = x.getRequestURI().getPath();
        String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = form(body);
        params.putAll(form(x.getRequestURI().getRawQuery()));
        Matcher m;
        if (host.equals("ads.example") && path.matches("/ad/[\\w-]+\\.tsv")) {
            // the ad settings of the app id in the path
            file(x, new File(HOME, "ads/" + path.substring(4)));
        } else if (host.equals("adserver.example") && (m = Pattern.compile(
                "/(wall_button|alertad_flame)/common/(ja|en)/(button_normal|button_tap|title)\\.png").matcher(path)).matches()) {
            // wall button and alert title images, one placeholder for both languages
            file(x, new File(HOME, "adserver/" + m.group(3) + ".png"));
        } else if (host.equals("downloads.example") && (m = Pattern.compile("/klondike/cardfront/card(\\d+)\\.zip").matcher(path)).matches()) {
            // a card face set: the placeholder faces of card1 or card2, flat in a zip
            File faces = new File("src/main/assets/card" + (Integer.parseInt(m.group(1)) % 2 + 1));
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                for (File face : faces.listFiles()) {
                    out.putNextEntry(new ZipEntry(face.getName()));
                    out.write(Files.readAllBytes(face.toPath()));
                }
            }
            reply(x, 200, zip.toByteArray());
        } else if (host.equals("downloads.example") && (m = Pattern.compile("/klondike/cardback/card_back_(\\d+)\\.png").matcher(path)).matches()) {
            file(x, new File("src/main/assets/card_common/card_back_" + Integer.parseInt(m.group(1)) % 4 + ".png"));
        } else if (host.equals("downloads.example") && (m = Pattern.compile("/klondike/background/pre_bg_(\\d+)(_l)?\\.jpg").matcher(path)).matches()) {
            file(x, new File("src/main/res/drawable/bg_preset_" + ((Integer.parseInt(m.group(1)) - 1) % 4 + 1)
                    + (m.group(2) == null ? "" : m.group(2)) + ".png"));
        } else if (host.equals("apps.example") && path.equals("/ranking/submit") && params.get("user") != null) {
            reply(x, 200, ("{\"rank\":" + rank(params.get("id"), params.get("score"), params.get("id2") == null)
                    + ",\"rank2\":" + (params.get("id2") == null ? 0 : rank(params.get("id2"), params.get("score2"), true))
                    + "}").getBytes(StandardCharsets.UTF_8));
        } else {
            twitter(x, path, params);
        }
    }

    /**
     * The place of score among the scores submitted so far to board: points rank higher the more they are; the
     * first board of a pair takes seconds, fewer ranking higher.
     */
    int rank(String board, String score, boolean higherIsBetter) {
        List<Integer> scores = boards.computeIfAbsent(board, k -> new ArrayList<>());
        int value = Integer.parseInt(score), rank = 1;
        for (int other : scores) {
            if (higherIsBetter ? other > value : other < value) rank++;
        }
        scores.add(value);
        return rank;
    }

    /** Twitter's OAuth 1.0a token dance and status update, for the consumer key the app carries. */
    void twitter(HttpExchange x, String path, Map<String, String> params) throws IOException {
        String auth = x.getRequestHeaders().getFirst("Authorization");
        for (String k : new String[] {"oauth_consumer_key", "oauth_token", "oauth_callback", "oauth_verifier"}) {
            if (oauth(auth, k) != null) params.put(k, oauth(auth, k));
        }
        boolean consumer = "YOUR_TWITTER_CONSUMER_KEY".equals(params.get("oauth_consumer_key"));
        String token = params.get("oauth_token");
        if (path.equals("/oauth/request_token") && consumer && params.get("oauth_callback") != null) {
            String t = UUID.randomUUID().toString();
            callbacks.put(t, params.get("oauth_callback"));
            reply(x, 200, "oauth_token=" + t + "&oauth_token_secret=s" + t + "&oauth_callback_confirmed=true");
        } else if (path.equals("/oauth/authorize") && callbacks.containsKey(token)) {
            String v = UUID.randomUUID().toString();
            verifiers.put(token, v);
            // Redirects straight to the app's callback; Twitter's authorize page first asks the
            // user to sign in and approve the app.
            x.getResponseHeaders().add("Location", callbacks.get(token) + "?oauth_token=" + token + "&oauth_verifier=" + v);
            reply(x, 302, "");
        } else if (path.equals("/oauth/access_token") && consumer && token != null
                && verifiers.containsKey(token) && verifiers.remove(token).equals(params.get("oauth_verifier"))) {
            String t = UUID.randomUUID().toString();
            accessTokens.add(t);
            // Every access token names the same fixed user, whereas Twitter returns the id and
            // screen name of the account that approved the app.
            reply(x, 200, "oauth_token=" + t + "&oauth_token_secret=s" + t + "&user_id=7&screen_name=tester");
        } else if (path.equals("/1.1/statuses/update.json") && consumer && accessTokens.contains(token)) {
            String status = params.get("status");
            if (tweets.contains(status)) {
                reply(x, 403, "{\"errors\":[{\"code\":187,\"message\":\"Status is a duplicate.\"}]}");
            } else {
                tweets.add(status);
                // The reply carries an empty text and a fixed creation time, whereas Twitter
                // returns the posted text and the time it was really created.
                reply(x, 200, "{\"id\":" + tweets.size() + ",\"text\":\"\",\"created_at\":\"Wed Dec 16 06:00:00 +0000 2026\","
                        + "\"user\":{\"id\":7,\"screen_name\":\"tester\"}}");
            }
        } else {
            reply(x, path.startsWith("/1.1/") ? 401 : 404, "{\"errors\":[{\"code\":32,\"message\":\"Could not authenticate you.\"}]}");
        }
    }

    static void file(HttpExchange x, File f) throws IOException {
        if (f.isFile()) {
            reply(x, 200, Files.readAllBytes(f.toPath()));
        } else {
            reply(x, 404, new byte[0]);
        }
    }

    static void reply(HttpExchange x, int code, String body) throws IOException {
        reply(x, code, body.getBytes(StandardCharsets.UTF_8));
    }

    static void reply(HttpExchange x, int code, byte[] b) throws IOException {
        x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(b);
        }
    }
}
