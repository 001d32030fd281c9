// Stand-in for the app's backend: a small HTTP server on 127.0.0.1 that answers the service methods the
// app's API layer posts to (<base URL>/<service>/<method>, JSON body), from an in-memory store seeded
// from stubs/server/data/*.json. Each handler computes its reply from the request and the store. It also
// serves the plain web pages that the app's settings name (GET /pages/<name>) and the ark's order picture
// (ArkG3bHandlers).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class BackendServer {

    /** One service method: computes the reply body from the request body and the store. */
    public interface Handler {
        JSONObject handle(JSONObject request, Store store) throws ServiceException;
    }

    /** A refusal a handler gives with its own code and message. */
    public static class ServiceException extends Exception {
        public final int code;

        public ServiceException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The path the service methods are served under: <base URL> is http://127.0.0.1:<port>/api. */
    public static final String PATH = "/api";

    /** The path of the plain web pages that the app's settings name (stubs/server/data/pages). */
    public static final String PAGES = "/pages/";

    /** A page computed from its query and the store: its HTML, or null when what it names is not there. */
    public interface Page {
        String render(Map<String, String> query, Store store);
    }

    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    private final Store store;
    private HttpServer server;

    public BackendServer(Store store) {
        this.store = store;
        Handlers.registerAll(this);
    }

    public void register(String service, String method, Handler handler) {
        handlers.put(service + "/" + method, handler);
    }

    /** Serves GET /pages/<name> from the page instead of a file. */
    public void registerPage(String name, Page page) {
        pages.put(name, page);
    }

    public Store getStore() {
        return store;
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH + "/", this::serve);
        server.createContext(PAGES, this::page);
        server.createContext(ArkG3bHandlers.ORDER_PICTURE, exchange -> ArkG3bHandlers.orderPicture(exchange, this));
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Reply body for one call; also used directly by tests of the handlers. */
    JSONObject call(String service, String method, JSONObject request) {
        Handler handler = handlers.get(service + "/" + method);
        if (service.isEmpty() || method.isEmpty() || handler == null) {
            return Reply.error(Reply.UNKNOWN_METHOD, "unknown service method: " + service + "/" + method);
        }
        try {
            synchronized (store) {
                return handler.handle(request == null ? new JSONObject() : request, store);
            }
        } catch (ServiceException e) {
            return Reply.error(e.code, e.getMessage());
        } catch (RuntimeException e) {
            return Reply.error(Reply.SERVER_FAULT, String.valueOf(e));
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        // Path: /api/<service>/<method>; either part may be blank ("/api//method", "/api/service/").
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.substring(PATH.length() + 1).split("/", -1);
        String service = parts.length > 0 ? parts[0] : "";
        String method = parts.length > 1 ? parts[1] : "";
        JSONObject request;
        try {
            String body = read(exchange.getRequestBody());
            request = body.trim().isEmpty() ? new JSONObject() : JSON.parseObject(body);
        } catch (RuntimeException e) {
            request = null;
        }
        JSONObject reply = request == null ? Reply.error(Reply.BAD_REQUEST, "request body is not JSON") : call(service, method, request);
        byte[] out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(Reply.httpStatus(reply), out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** GET /pages/<name>: the registered page computed from the query, else the page's file; 404 when there is none. */
    private void page(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PAGES.length());
        byte[] out;
        if (pages.containsKey(name)) {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            String html;
            synchronized (store) {
                html = pages.get(name).render(query, store);
            }
            out = html == null ? new byte[0] : html.getBytes(StandardCharsets.UTF_8);
        } else {
            try (InputStream in = BackendServer.class.getResourceAsStream("/stubserver/data/pages/" + name)) {
                out = in == null ? new byte[0] : in.readAllBytes();
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(out.length == 0 ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return buf.toString("UTF-8");
    }

    /** Starts the server from the command line: port from the first argument or -Dbackend.port (default 8308, the app's api_base_url setting). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 8308);
        BackendServer server = new BackendServer(Store.seeded());
        System.out.println("backend stand-in listening on http://127.0.0.1:" + server.start(port) + PATH);
    }
}
