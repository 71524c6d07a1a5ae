/*
 * Downloads a batch of files one after another on its own thread. Each file is described by a JSON
 * object giving a "url" to fetch and a local "path" to write. Call setListener before starting;
 * after every entry is written the listener gets onFinish once. The first failure stops the batch
 * and reports onError with the exception message. The stream fields persist across iterations so
 * the catch block can close whichever pair was open when the failure happened.
 */
package app.photo;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadThread extends Thread  implements Runnable{

    private final JSONArray downloads;
    private DownloadListener listener = null;
    int progress;
    URL url;
    URLConnection connection;
    OutputStream output;
    InputStream input;
    int lastRead;
    public DownloadThread(JSONArray downloads){
        this.downloads = downloads;
        this.progress = 0;
    }

    public void setListener(DownloadListener listener){
        this.listener = listener;
    }
    public interface DownloadListener{
        void onFinish();

        void onError(String message);
    }

    @Override
    public void run() {
        try {
            // An empty array skips straight to onFinish.
            if (downloads.length() > 0) {

                for (int i = 0; i<downloads.length(); i++) {
                    JSONObject object = downloads.getJSONObject(i);
                    url = new URL(object.getString("url"));
                    connection = url.openConnection();
                    connection.connect();
                    input = new BufferedInputStream(url.openStream());
                    // FileOutputStream truncates any existing file at the path, so a re-run
                    // replaces earlier downloads. Files finished before a failure stay on disk.
                    output = new FileOutputStream(object.getString("path"));
                    byte data[] = new byte[4096];

                    //now write the data
                    while ((lastRead = input.read(data)) != -1) {
                        // Copies in 4096-byte chunks until read returns -1 at the end of the
                        // stream.
                        output.write(data, 0, lastRead);

                    }

                    //flushing output
                    output.flush();

                    //closing streams
                    output.close();
                    input.close();


                }

            }
            // The listener is optional; with none set, the outcome is silent.
            if (listener != null) {
                listener.onFinish();
            }

        }catch (Exception e){
            // A failed read or write leaves the current streams open; close them here.
            try {
                if (output != null) output.close();
                if (input != null) input.close();
            } catch (Exception ignored) {
            }
            if (listener != null) {
                listener.onError(e.getMessage());
            }

        }

    }


}
