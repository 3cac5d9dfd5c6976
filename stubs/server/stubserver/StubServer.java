/*
 * Stand-in for every server the code calls: the app's backend, the game SDK's server, the ad
 * server and its stats sink. One HTTP server on 127.0.0.1 answers each path whatever the host
 * (the clients point every request at it through the `server.url` setting). State lives in
 * memory; games and the other fixed lists come from the data file beside it.
 *
 * Run on its own: java -cp <test classes> stubserver.StubServer <port>
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {

    /** One request: its method, path (leading slashes collapsed to one), query and form fields. */
    public static class Request {
        public String method;
        public String path;
        public Map<String, String> params = new LinkedHashMap<>();
        public Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body;

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    /** An answer: status code, content type and body. */
    public static class Response {
        public int code = 200;
        public String type;
        public byte[] body;

        public Response(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }

        public static Response json(String json) {
            return new Response("application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Response html(String html) {
            return new Response("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Route {
        Response handle(Request request) throws Exception;
    }

    private final HttpServer mServer;
    private final Map<String, Route> mRoutes = new ConcurrentHashMap<>();
    private final Map<String, Route> mPrefixRoutes = new ConcurrentHashMap<>();

    private StubServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.setExecutor(Executors.newCachedThreadPool());
        mServer.createContext("/", this::serve);
        Routes.register(this);
    }

    /** Starts a server on the given port of 127.0.0.1 (0: a free one). */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.mServer.start();
        return server;
    }

    public static StubServer start() throws IOException {
        return start(0);
    }

    /** The value for the `server.url` setting: http://127.0.0.1:port */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Answers requests to exactly this path (one leading slash). */
    public void route(String path, Route route) {
        mRoutes.put(path, route);
    }

    /** The route that answers exactly this path, or null. */
    public Route routeFor(String path) {
        return mRoutes.get(path);
    }

    /** Answers requests to every path under this prefix that no exact route answers. */
    public void routePrefix(String prefix, Route route) {
        mPrefixRoutes.put(prefix, route);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            Request request = parse(exchange);
            Route route = mRoutes.get(request.path);
            if (route == null) {
                String best = null;
                for (String prefix : mPrefixRoutes.keySet()) {
                    if (request.path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                        best = prefix;
                    }
                }
                route = best == null ? null : mPrefixRoutes.get(best);
            }
            if (route == null) {
                response = Response.html("<html><body>not found</body></html>");
                response.code = 404;
            } else {
                response = route.handle(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = Response.json("{\"status\":500,\"msg\":\"" + e + "\"}");
            response.code = 500;
        }
        exchange.getResponseHeaders().set("Content-Type", response.type);
        exchange.sendResponseHeaders(response.code, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        // From the raw text: java.net.URI reads "//webservice/..." as a host and a shorter path.
        String raw = exchange.getRequestURI().toString();
        request.path = raw.replaceAll("[?#].*", "").replaceAll("^/+", "/");
        exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            request.body = bytes.toByteArray();
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(request.body, StandardCharsets.UTF_8), request.params);
        }
        return request;
    }

    static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("stub server on " + server.url());
    }
}
