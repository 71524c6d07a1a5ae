// Stand-in for the app's content server (not available): answers the three catalogue requests by listing stubs/content
// and serves the files it lists. JDK only. Run: java stubs/contentserver/ContentServer.java [port]
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

public class ContentServer {
    public static final int DEFAULT_PORT = 8765;
    /** Catalogue script, its form field tag, and the content folder it lists. */
    private static final Map<String, String[]> CATALOGUES = Map.of(
            "/getframes.php", new String[]{"getframes", "frames"},
            "/getstickers.php", new String[]{"getstickers", "sticker"},
            "/getbgs.php", new String[]{"getbgs", "backgrounds"});

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port, new File("stubs/content"));
        System.out.println("Content server on http://localhost:" + port + "/");
    }

    /** Starts on the port (0 picks a free one, see getAddress().getPort()) serving the content folder. */
    public static HttpServer start(int port, File root) throws IOException {
        File folder = root.getCanonicalFile();
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, folder);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, File root) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] catalogue = CATALOGUES.get(path);
        if ("POST".equals(exchange.getRequestMethod()) && catalogue != null) {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!Arrays.stream(form.split("&")).map(field -> URLDecoder.decode(field, StandardCharsets.UTF_8))
                    .anyMatch(("tag=" + catalogue[0])::equals)) {
                send(exchange, 400, "text/plain", "expected form field tag=" + catalogue[0]);
                return;
            }
            String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
            send(exchange, 200, "application/json; charset=utf-8", list(new File(root, catalogue[1]), catalogue[1], host));
            return;
        }
        File file = new File(root, path).getCanonicalFile();
        if ("GET".equals(exchange.getRequestMethod()) && file.isFile() && file.toPath().startsWith(root.toPath())) {
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            return;
        }
        send(exchange, 404, "text/plain", "not found");
    }

    /**
     * Lists a folder as [{"name": folder, "dir": [...]}, {"file": name, "url": url}, ...], sorted by name, so a frame's
     * files come in the order the app reads them by position: data.json, image.webp, thumb.webp.
     */
    private static String list(File folder, String relative, String host) {
        File[] children = folder.listFiles();
        StringBuilder json = new StringBuilder("[");
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                String childPath = relative + "/" + child.getName();
                json.append(json.length() > 1 ? "," : "");
                if (child.isDirectory()) {
                    json.append("{\"name\":").append(quote(child.getName()))
                            .append(",\"dir\":").append(list(child, childPath, host)).append('}');
                } else {
                    json.append("{\"file\":").append(quote(child.getName()))
                            .append(",\"url\":").append(quote(url(host, childPath))).append('}');
                }
            }
        }
        return json.append(']').toString();
    }

    private static String url(String host, String path) {
        try {
            return new URI(host + "/").resolve(new URI(null, null, path, null)).toASCIIString();
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(path, e);
        }
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
