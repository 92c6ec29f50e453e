package backend;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The backend stand-in: a small HTTP server on 127.0.0.1 (port 0 = a free port by default, or
 * the system property backend.port) that answers the app's requests from state kept in memory
 * and seeded from seed.json.
 * <ul>
 * <li>ml_api requests (fields m, f, a; form-urlencoded or multipart, on any path) go to the
 * controller named by f in {@link Routes#ML_API}, method a;</li>
 * <li>older-generation requests to /api/xxx.php go to {@link Routes#PHP} by script name, action
 * rq / type / act;</li>
 * <li>/img/... answers the bytes uploaded under that path, else a placeholder PNG.</li>
 * </ul>
 * Tests and the start runner call {@link #start()} (it returns the base URL,
 * "http://127.0.0.1:PORT/", to set as the system property api.base) and {@link #stop()}.
 * Run standalone with {@link #main}.
 */
public final class Backend {

    private static HttpServer server;
    private static ExecutorService executor;
    private static Store store;
    private static String baseUrl;

    private Backend() {
    }

    /** Starts the stand-in (if not running) on backend.port or a free port; returns its base URL. */
    public static synchronized String start() {
        return start(Integer.getInteger("backend.port", 0));
    }

    /** Starts the stand-in (if not running) on the port given (0 = a free port), with fresh seeded state. */
    public static synchronized String start(int port) {
        if (server != null) {
            return baseUrl;
        }
        store = Store.fromSeed();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot listen on port " + port, e);
        }
        server.createContext("/", Backend::serve);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        // The dispatcher thread takes the daemon flag of the thread that starts it: started from a
        // daemon thread, the stand-in never keeps the JVM (a test run, the start runner) alive.
        final HttpServer s = server;
        Thread starter = new Thread(s::start, "backend-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        log("listening on " + baseUrl);
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            log("stopped");
        }
        server = null;
        executor = null;
        baseUrl = null;
    }

    /** Drops every change and reloads seed.json (the server keeps running). */
    public static synchronized void reset() {
        store = Store.fromSeed();
    }

    /** The base URL while running, else null. */
    public static synchronized String baseUrl() {
        return baseUrl;
    }

    public static synchronized Store store() {
        if (store == null) {
            store = Store.fromSeed();
        }
        return store;
    }

    /** The SMS code last "sent" to the phone (also printed to the log), or null. */
    public static String lastSmsCode(String phone) {
        return store().lastSms(phone);
    }

    static void log(String s) {
        System.out.println("[backend] " + s);
        System.out.flush();
    }

    // ------------------------------------------------------------------ HTTP

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                byte[] kept = store().file(path.substring(1));
                if (kept != null) { // an upload: its bytes as sent
                    String type = java.net.URLConnection.guessContentTypeFromName(path);
                    send(ex, 200, type == null ? "application/octet-stream" : type, kept);
                } else {
                    send(ex, 200, "image/png", Images.png(path));
                }
                return;
            }
            if (path.startsWith("/article/")) {
                send(ex, 200, "text/html; charset=utf-8", articlePage(path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/apk/")) { // the app's update packages (Upgrades)
                byte[] apk;
                synchronized (store()) {
                    apk = Upgrades.apk(store(), path);
                }
                log(path + (apk == null ? " -> 404" : " -> package"));
                if (apk == null) {
                    send(ex, 404, "text/plain", "no such package".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/vnd.android.package-archive", apk);
                }
                return;
            }
            byte[] body = Request.readAll(ex.getRequestBody());
            Store s = store();
            Request req = new Request(s, ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), body);
            if ("sms".equals(req.param("f")) && "get_vercode_img".equals(req.param("a"))) {
                // the withdrawal picture code is answered as an image, not as JSON
                log("sms/get_vercode_img -> image");
                send(ex, 200, "image/png", backend.controllers.Captcha.issue(s));
                return;
            }
            Reply reply;
            String what;
            synchronized (s) {
                if (req.has("f") && req.has("a")) {
                    what = req.param("f") + "/" + req.param("a");
                    Controller c = Routes.ML_API.get(req.param("f"));
                    reply = c == null ? Reply.fail("未知的接口: " + what) : c.handle(req.param("a"), req);
                } else if (path.endsWith(".php")) {
                    String script = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
                    String action = Routes.legacyAction(req);
                    what = script + ".php " + action;
                    Controller c = Routes.PHP.get(script);
                    reply = c == null ? Reply.fail("未知的接口: " + what) : c.handle(action, req);
                } else {
                    what = path;
                    reply = Reply.fail("未知的接口: " + path);
                }
            }
            log(what + " -> state " + reply.json.get("state").getAsString());
            send(ex, 200, "application/json; charset=utf-8", reply.body().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            log("error: " + e);
            e.printStackTrace(System.out);
            send(ex, 500, "application/json; charset=utf-8",
                    Reply.fail("服务器错误").body().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** /article/ID.html: the notice, news item or text with that article_id as a plain page. */
    private static String articlePage(String path) {
        String id = path.substring("/article/".length()).replace(".html", "");
        Store s = store();
        com.google.gson.JsonObject a;
        synchronized (s) {
            a = s.find("notices", "article_id", id);
            if (a == null) {
                a = s.find("news", "article_id", id);
            }
            if (a == null) {
                a = s.find("articles", "article_id", id);
            }
            if (a == null) {
                a = s.find("column_articles", "article_id", id); // health and government columns
            }
        }
        String title = a == null ? "内容不存在" : Store.str(a, "article_title");
        String body = a == null ? "" : Store.str(a, "content");
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + body + "</p></body></html>";
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** Standalone: java backend.Backend [port] — runs until killed. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 0);
        System.out.println(start(port));
        Thread.currentThread().join();
    }
}
