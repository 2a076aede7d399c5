// Stand-in for the app's backend server (http://<host>/phoneMobile.do), which can't be had: a small working
// replacement on 127.0.0.1 for the tests and the start. Every act posts a form (or multipart) with an `act`;
// the reply is the envelope {"result","errorInfo",...} computed from the request and the in-memory Store.
// Files it names in replies are served back by GET under /files/<name>.
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class BackendServer implements HttpHandler {

    /** One act: computes its reply from the request and the store; throws Reply.fail(...) to refuse. */
    public interface Act {
        JsonObject handle(Req req);
    }

    private final HttpServer server;
    private final Store store;
    private final Map<String, Act> acts = new HashMap<>();
    /** Acts answered with an HTML page (article bodies, share pages, message pages) instead of JSON. */
    private final Map<String, Page> pages = new HashMap<>();

    /** One page: its HTML computed from the request and the store; throws Reply.fail(...) for "not found". */
    public interface Page {
        String html(Req req);
    }

    private BackendServer(HttpServer server) {
        this.server = server;
        this.store = new Store(url());
        // one class per area registers its acts
        StartActs.register(this);
        AccountActs.register(this);
        HomeActs.register(this);
        CommunityActs.register(this);
        BookActs.register(this);
        MessageActs.register(this);
        VocabActs.register(this);
        ScanActs.register(this);
        NetClassActs.register(this);
        OrderActs.register(this);
        ExamActs.register(this);
        ListenActs.register(this);
        ReportActs.register(this);
        ShopActs.register(this);
        AddressActs.register(this);
        CouponActs.register(this);
        Pages.register(this);
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static BackendServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            BackendServer backend = new BackendServer(http);
            http.createContext("/", backend);
            http.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code made for this phone by getCode (no SMS is sent), or null. */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.codes.get(phone);
        }
    }

    /** The stand-in's verdict on the user's answer to a new-type listening question: 1 right, 0 wrong, null none. */
    public Integer nqVerdict(String userId, String questionId) {
        synchronized (store) {
            JsonObject record = store.nqAnswers.getOrDefault(userId, new HashMap<>()).get(questionId);
            return record == null ? null : record.get("isCorrect").getAsInt();
        }
    }

    /** The handler registered for the act so far, or null. */
    Act act(String act) {
        return acts.get(act);
    }

    /** A copy of the orders made by preOrder / preOrderTime so far (ShopActs; not the seeded ones), oldest first. */
    public com.google.gson.JsonArray orders() {
        synchronized (store) {
            com.google.gson.JsonArray made = new com.google.gson.JsonArray();
            for (JsonObject order : store.orders) {
                if (order.has("goodsMoney")) {
                    made.add(order.deepCopy());
                }
            }
            return made;
        }
    }

    void on(String act, Act handler) {
        acts.put(act, handler);
    }

    void page(String act, Page handler) {
        pages.put(act, handler);
    }

    Store store() {
        return store;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.endsWith("phoneMobile.do")) {
                Req req = Req.parse(ex);
                Page page = pages.get(req.get("act"));
                if (page != null) {
                    sendPage(ex, page, req);
                    return;
                }
                JsonObject reply;
                synchronized (store) {
                    reply = dispatch(req);
                }
                send(ex, 200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                byte[] data = path.startsWith("/files/") ? store.file(path.substring(7)) : null;
                if (data == null) {
                    send(ex, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    String type = URLConnection.guessContentTypeFromName(path);
                    send(ex, 200, type == null ? "application/octet-stream" : type, data);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject dispatch(Req req) {
        String act = req.get("act");
        Act handler = act == null ? null : acts.get(act);
        if (handler == null) {
            return Reply.fail("001", "不支持的请求:" + act).json();
        }
        try {
            return handler.handle(req);
        } catch (Reply.Fail f) {
            return f.json();
        }
    }

    private void sendPage(HttpExchange ex, Page page, Req req) throws IOException {
        try {
            String html;
            synchronized (store) {
                html = page.html(req);
            }
            send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        } catch (Reply.Fail f) {
            send(ex, 404, "text/plain;charset=UTF-8", f.getMessage().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Runs standalone: java backend.BackendServer [port] (default 8988, 0 = free port). */
    public static void main(String[] args) {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8988);
        System.out.println("backend stand-in at " + backend.url());
    }
}
