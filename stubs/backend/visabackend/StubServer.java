/*
 * Stand-in for the app's backend, which can't be had here: a small in-memory server, written from the
 * app's callers, that answers every path the app calls. Not the real backend. Start it with
 *   mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=visabackend.StubServer -Dexec.args=8080
 * and point the app at it with -Djiuxiaovisa.server=http://127.0.0.1:8080 (okHttpManager's setting).
 */
package visabackend;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {

    /** Answers one request: a JsonElement goes out as JSON, a String as text, a byte[] as an image. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    public final Db db = new Db();
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer server;

    public StubServer() {
        Pictures.register(this);
        Account.register(this);
        Catalog.register(this);
        Questions.register(this);
        Orders.register(this);
        Applicants.register(this);
    }

    public void route(String path, Handler handler) {
        routes.put(Req.normalize(path), handler);
    }

    public static StubServer start(int port) throws IOException {
        StubServer stub = new StubServer();
        stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        stub.server.createContext("/", stub::serve);
        stub.server.setExecutor(Executors.newFixedThreadPool(4));
        stub.server.start();
        return stub;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            Req req = Req.read(exchange);
            Handler handler = routes.get(req.path);
            Object out;
            if (handler == null) {
                status = 404;
                out = "no such path: " + req.path;
            } else {
                synchronized (db) {
                    db.requests.add(req.path);
                    out = handler.handle(req);
                }
            }
            if (out instanceof byte[]) {
                body = (byte[]) out;
                type = "image/jpeg";
            } else if (out instanceof JsonElement) {
                body = out.toString().getBytes(StandardCharsets.UTF_8);
            } else {
                body = String.valueOf(out).getBytes(StandardCharsets.UTF_8);
                type = "text/plain; charset=utf-8";
            }
            System.out.println("[stub] " + exchange.getRequestMethod() + " " + req.path + " " + req.params.keySet() + " -> " + status);
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
            e.printStackTrace();
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer stub = start(port);
        System.out.println("Backend stand-in listening on " + stub.baseUrl());
    }
}
