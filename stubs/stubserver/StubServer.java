// Stand-in for the app's backend (ApiUrls.HOST, http://www.service.example/api/v4/<path>), which
// can't be had: a small working server on the JDK's HttpServer. It also plays the image hosts
// (images./avatars.service.example), the UpYun form-upload endpoint, WeChat's two OAuth GETs and
// the web pages the app opens in its browser (Backend.page).
// The app reaches it through the JVM's http.proxyHost/http.proxyPort, so requests are told apart
// by their Host (or absolute URI) and path. Everything is kept in memory; the content users don't
// write (circles, navigations, news, articles, dating themes, covers, the splash ad) comes from
// seed.json next to this class.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    static final String API_PREFIX = "/api/v4/";

    private final Backend backend;
    private final Uploads uploads;
    private final Wechat wechat;
    private HttpServer server;
    private ExecutorService executor;

    private StubServer(Backend backend) {
        this.backend = backend;
        this.uploads = backend.uploads;
        this.wechat = new Wechat();
        backend.setWechat(wechat);
    }

    /**
     * Starts a server with the seed content on the given port of the loopback address; 0 takes a
     * free port (see {@link #port()}).
     */
    public static StubServer start(int port) throws IOException {
        StubServer stub = new StubServer(new Backend(Seed.load()));
        stub.listen(port);
        return stub;
    }

    private void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        log("listening on http://127.0.0.1:" + port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** The last SMS code made for the phone by account/phone, or null when none was asked for. */
    public String lastCode(String phone) {
        return backend.lastCode(phone);
    }

    /**
     * The fields of the last request posted to an API path ("account/login") or any other path
     * ("/szr-images"), or an empty map when nothing was posted there.
     */
    public Map<String, String> lastPost(String path) {
        return backend.lastPost(path);
    }

    /** The token the server holds for a user id, or null (logged out or unknown). */
    public String tokenOf(String uid) {
        return backend.tokenOf(uid);
    }

    /** The user id registered for the phone, or null. */
    public String userIdOf(String phone) {
        return backend.userIdOf(phone);
    }

    /**
     * A one-time WeChat authorization code for a new WeChat account with the given nickname, as
     * the WeChat app would hand it to WXEntryActivity. sns/oauth2/access_token trades it for a
     * token and openid, sns/userinfo gives the account.
     */
    public String wechatCode(String nickname) {
        return wechat.newCode(nickname);
    }

    /**
     * Marks a payment order paid, as the payment provider's notice to notify_url does (POST
     * /pay/notify with out_trade_no): its amount goes to the user's wallet (header "balance").
     */
    public boolean completePayment(String outTradeNo) {
        return backend.completePayment(outTradeNo);
    }

    /** The number (out_trade_no) of the user's latest pay/*_recharge order, or null. */
    public String lastOrder(String uid) {
        return backend.lastOrder(uid);
    }

    /** The bytes stored by an upload under the save-key, or null. */
    public byte[] uploaded(String saveKey) {
        return uploads.get(saveKey);
    }

    /** The feedback messages sent through app/feedback, oldest first. */
    public List<String> feedback() {
        return backend.feedback();
    }

    private volatile boolean wechatDown;

    /** While set, WeChat's API (sns/...) answers 503 Service Unavailable, as when it is down. */
    public void setWechatDown(boolean down) {
        wechatDown = down;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange);
            log(request.method + " " + request.host + request.path);
            if (request.path.startsWith(API_PREFIX)) {
                String apiPath = request.path.substring(API_PREFIX.length());
                String body = backend.handle(apiPath, request);
                send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
            } else if (request.path.startsWith("/sns/")) {
                Wechat.Reply reply = wechat.handle(request);
                send(exchange, wechatDown ? 503 : 200, "application/json; charset=utf-8", reply.body.getBytes(StandardCharsets.UTF_8));
            } else if (request.method.equals("POST") && request.path.equals("/pay/notify")) {
                // the payment provider's server-to-server notice (notify_url of the order)
                backend.recordPost(request.path, request);
                boolean paid = backend.completePayment(request.str("out_trade_no"));
                send(exchange, 200, "text/plain; charset=utf-8", (paid ? "success" : "fail").getBytes(StandardCharsets.UTF_8));
            } else if (request.method.equals("POST") && uploads.isBucketPath(request.path)) {
                backend.recordPost(request.path, request);
                Uploads.Reply reply = uploads.upload(request);
                send(exchange, reply.status, "application/json; charset=utf-8", reply.body.getBytes(StandardCharsets.UTF_8));
            } else if (request.method.equals("GET") && uploads.get(imageKey(request.path)) != null) {
                byte[] bytes = uploads.get(imageKey(request.path));
                send(exchange, 200, uploads.contentType(imageKey(request.path)), bytes);
            } else {
                // the web pages the app opens in its browser (articles, reports, the dating and wallet pages, ...)
                String html = backend.page(request.path, request);
                if (html == null) {
                    send(exchange, 404, "text/plain; charset=utf-8", ("not found: " + request.path).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** UpYun-style image URLs carry a version suffix ("/a.jpg!thumb"); the stored key is without it. */
    static String imageKey(String path) {
        int bang = path.indexOf('!');
        return bang > 0 ? path.substring(0, bang) : path;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static void log(String message) {
        System.out.println("[stub-server] " + message);
    }

    /** Starts the server: {@code java stubserver.StubServer [port]} (0 or none = a free port). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 0;
        StubServer stub = start(port);
        System.out.println("stub server on port " + stub.port());
        Thread.currentThread().join();
    }
}
