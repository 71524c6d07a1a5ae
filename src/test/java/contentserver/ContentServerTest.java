package contentserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.webkit.URLUtil;

import app.photo.ApiConstants;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentServerTest {

    /** The shapes the app parses: frame files by position, and each file named as the app will save its URL. */
    @Test
    public void cataloguesListTheContentFolderAndServeTheListedFiles() throws Exception {
        HttpServer server = ContentServer.start(0, new File("stubs/content"));
        String defaultUrl = ApiConstants.BASE_URL;
        try {
            ApiConstants.BASE_URL = "http://localhost:" + server.getAddress().getPort() + "/";
            JSONArray frames = new JSONArray(post(ApiConstants.API_PATH, "getframes"));
            assertEquals("birthday", frames.getJSONObject(0).getString("name"));
            JSONObject frame = frames.getJSONObject(0).getJSONArray("dir").getJSONObject(0);
            assertEquals("5", frame.getString("name"));
            String[] byPosition = {"data.json", "image.webp", "thumb.webp"};
            for (int i = 0; i < byPosition.length; i++) {
                String url = frame.getJSONArray("dir").getJSONObject(i).getString("url");
                assertEquals(byPosition[i], URLUtil.guessFileName(url, null, null));
            }
            try (InputStream served = new URL(frame.getJSONArray("dir").getJSONObject(0).getString("url")).openStream()) {
                assertArrayEquals(Files.readAllBytes(new File("stubs/content/frames/birthday/5/data.json").toPath()), served.readAllBytes());
            }
            assertItems(post("getstickers.php", "getstickers"), "emoji", "emoji_4.png");
            assertItems(post("getbgs.php", "getbgs"), "nature", "nature_4.png");
            assertEquals(400, connect(ApiConstants.API_PATH, "getbgs").getResponseCode());
        } finally {
            ApiConstants.BASE_URL = defaultUrl;
            server.stop(0);
        }
    }

    private static void assertItems(String json, String category, String file) throws Exception {
        JSONObject first = new JSONArray(json).getJSONObject(0);
        assertEquals(category, first.getString("name"));
        JSONObject item = first.getJSONArray("dir").getJSONObject(0);
        assertEquals(file, item.getString("file"));
        assertEquals(file, URLUtil.guessFileName(item.getString("url"), null, null));
    }

    private static String post(String script, String tag) throws Exception {
        try (InputStream in = connect(script, tag).getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    private static HttpURLConnection connect(String script, String tag) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiConstants.BASE_URL + script).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("tag=" + tag).getBytes("UTF-8"));
        }
        return connection;
    }
}
