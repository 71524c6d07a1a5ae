/*
 * Serves files from a local HTTP server and checks that DownloadThread writes each listed URL's
 * body to its path and then reports finish, or reports error for an unusable URL. The thread is
 * started and joined, so its listener calls are visible once join returns.
 */
package app.photo;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadThreadTest {

    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private final List<String> served = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the tests read it back from getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The path without its leading slash, so /image.webp gives image.webp, which the reply
            // body echoes.
            String name = exchange.getRequestURI().getPath().substring(1);
            // The handler runs on server threads, so the record is synchronized.
            synchronized (served) { served.add(name); }
            byte[] body = ("content of " + name).getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private List<String> download(JSONArray list) throws Exception {
        List<String> events = new ArrayList<>();
        DownloadThread thread = new DownloadThread(list);
        thread.setListener(new DownloadThread.DownloadListener() {
            @Override public void onFinish() { events.add("finish"); }
            @Override public void onError(String message) { events.add("error"); }
        });
        thread.start();
        // Waits at most 10 s; if the thread is still running, events stays as it is and the
        // assertion fails.
        thread.join(10000);
        return events;
    }

    private JSONObject entry(String url, File path) throws Exception {
        // Each entry pairs a source URL with the file path it is written to.
        return new JSONObject().put("url", url).put("path", path.getPath());
    }

    @Test
    public void writesEachEntryInOrderThenFinishes() throws Exception {
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        File data = new File(folder.getRoot(), "data.json");
        File image = new File(folder.getRoot(), "image.webp");
        JSONArray list = new JSONArray().put(entry(base + "data.json", data)).put(entry(base + "image.webp", image));

        assertEquals(List.of("finish"), download(list));
        assertEquals("content of data.json", new String(Files.readAllBytes(data.toPath())));
        assertEquals("content of image.webp", new String(Files.readAllBytes(image.toPath())));
        // distinct keeps the first request for each name, so the check covers the order of
        // requests while tolerating repeats.
        assertEquals(List.of("data.json", "image.webp"), served.stream().distinct().collect(Collectors.toList()));
    }

    @Test
    public void badUrlReportsError() throws Exception {
        JSONArray list = new JSONArray().put(entry("not a url", new File(folder.getRoot(), "x")));
        // Only error, and no finish, for a URL that cannot be parsed.
        assertEquals(List.of("error"), download(list));
    }
}
