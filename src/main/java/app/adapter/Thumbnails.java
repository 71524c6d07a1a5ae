package app.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Small images for list cells: photos decoded at a reduced size, server images fetched once. */
final class Thumbnails {
    private static final int SIZE = 300;
    private static final Map<String, Bitmap> fetched = Collections.synchronizedMap(new HashMap<>());
    private static final ExecutorService fetcher = Executors.newFixedThreadPool(2, task -> {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        return thread;
    });

    private Thumbnails() {
    }

    static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / SIZE);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Shows bitmap, or, when it is null and url is set, the image at url once it is fetched. The
     * view's tag keeps a late fetch from landing in a cell that shows another item by then.
     */
    static void show(ImageView view, Bitmap bitmap, String url) {
        boolean remote = bitmap == null && url != null && !url.isEmpty();
        view.setTag(remote ? url : null);
        view.setImageBitmap(remote ? fetched.get(url) : bitmap);
        if (!remote || fetched.containsKey(url)) {
            return;
        }
        fetcher.execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap image = BitmapFactory.decodeStream(in);
                if (image == null) {
                    return;
                }
                float scale = Math.min(1f, (float) SIZE / Math.max(image.getWidth(), image.getHeight()));
                Bitmap small = Bitmap.createScaledBitmap(image, Math.max(1, (int) (image.getWidth() * scale)), Math.max(1, (int) (image.getHeight() * scale)), true);
                fetched.put(url, small);
                view.post(() -> {
                    if (url.equals(view.getTag())) {
                        view.setImageBitmap(small);
                    }
                });
            } catch (Exception ignored) {
                // The cell keeps its download mark without a preview.
            }
        });
    }
}
