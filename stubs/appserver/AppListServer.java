// Stand-in for the app-list server behind Utilities.BASE_URL: a local HTTP server on 127.0.0.1 answering the app-list paths from apps.json and serving its banner PNGs.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class AppListServer {
    private static final String APP_LIST = "/admin/StarValley/StarValleyApplication.php";
    private static final String HOT_APP_LIST = "/admin/StarValley/StarValleyHotApp.php";

    private HttpServer mServer;

    /**
     * Binds a free port and returns the base URL, e.g. "http://127.0.0.1:40123". In apps.json,
     * "{base}" stands for this URL.
     */
    public String start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final String base = "http://127.0.0.1:" + mServer.getAddress().getPort();
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                byte[] body = null;
                String type = "image/png";
                if (path.equals(APP_LIST) || path.equals(HOT_APP_LIST)) {
                    body = new String(read("apps.json"), StandardCharsets.UTF_8).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
                    type = "application/json; charset=utf-8";
                } else if (path.matches("/[a-z0-9_]+\\.png")) {
                    body = read(path.substring(1));
                }
                if (body == null) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                exchange.getResponseHeaders().set("Content-Type", type);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        mServer.start();
        return base;
    }

    public void stop() {
        if (mServer != null) mServer.stop(0);
    }

    private static byte[] read(String name) throws IOException {
        try (InputStream in = AppListServer.class.getResourceAsStream(name)) {
            return in == null ? null : in.readAllBytes();
        }
    }
}
