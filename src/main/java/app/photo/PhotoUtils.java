/*
 * Static helpers for images: converting dp to pixels, rendering views and drawables into bitmaps,
 * fixed lists of palette colours and GPUImage filter entries, a connectivity check, one-shot
 * Volley requests, and saving image files. The methods share no state, and each call builds its
 * own objects, so the lists and filters come back fresh every time. getAppMediaFile and
 * scanMediaFile work as a pair: the first creates an empty file in a folder under the external
 * media directory, and the second asks the media scanner to index an existing file as an image.
 */
package app.photo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ralvilia.frameandcollage.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.model.FrameFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageAlphaBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageChromaKeyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDilationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDirectionalSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGlassSphereFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHalftoneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLaplacianFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminanceThresholdFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBDilationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSmoothToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelThresholdFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSolarizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageThresholdEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageZoomBlurFilter;

public abstract class PhotoUtils {
    /**
     * Scales by densityDpi over the 160 dpi baseline of DENSITY_DEFAULT; on a 480 dpi screen 8 dp
     * becomes 8 * 3 = 24 pixels, and the result is left unrounded.
     */
    public static float dpToPixels(Resources resources, float dp) {
        return dp * (resources.getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }


    /**
     * Draws the view at its current laid-out size into a new ARGB_8888 bitmap; the view must
     * already have been laid out, since Bitmap.createBitmap throws for a zero width or height.
     */
    public static Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }


    /**
     * A BitmapDrawable that holds a bitmap hands back that same bitmap object rather than a copy;
     * any other drawable is rendered into a new ARGB_8888 bitmap of its intrinsic size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        Bitmap bitmap;
        // Drawables without an intrinsic size are rendered into a 1x1 bitmap
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // The bounds set here stay on the drawable after the method returns, so a drawable shown
        // elsewhere now has bounds matching this bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }


    /**
     * Returns a new array of 45 colours in #RRGGBB form on each call, a form
     * android.graphics.Color.parseColor accepts; changing the returned array affects no other
     * caller.
     */
    public static String[] getPaletteColors() {
        return new String[]{
                "#212121", "#616161", "#9E9E9E", "#FFFFFF", "#3E2723",
                "#6D4C41", "#8D6E63", "#E64A19", "#FF7043", "#FF6F00",
                "#FFEB3B", "#FFF59D", "#AEEA00", "#C6FF00", "#00C853",
                "#69F0AE", "#9E9D24", "#D4E157", "#1B5E20", "#4CAF50",
                "#A5D6A7", "#00695C", "#00897B", "#4DB6AC", "#00838F",
                "#00BCD4", "#4DD0E1", "#1565C0", "#2196F3", "#BBDEFB",
                "#1A237E", "#3F51B5", "#7986CB", "#4527A0", "#673AB7",
                "#B39DDB", "#4A148C", "#8E24AA", "#BA68C8", "#AD1457",
                "#E91E63", "#F06292", "#D50000", "#F44336", "#FF0000"};
    }


    /**
     * Builds 40 entries, each pairing a preview mipmap with a label and a GPUImage filter. The
     * first, labelled Reset, carries a null filter, so code applying an entry must handle null.
     * Filters are constructed per call, so entries from separate calls hold separate filter
     * objects. Parameters are passed only for some filters, such as brightness 0.2, contrast 2.0,
     * gamma 2.0 and hue 90; the others use their no-argument constructors.
     */
    public static ArrayList<FrameFilter> getFilterEntries() {
        ArrayList<FrameFilter> filters = new ArrayList<>();
        filters.add(new FrameFilter(R.mipmap.filter_0, "Reset", null));
        filters.add(new FrameFilter(R.mipmap.filter_1, "GPUImageGrayscaleFilter", new GPUImageGrayscaleFilter()));
        filters.add(new FrameFilter(R.mipmap.filter_2, "GPUImageAlphaBlendFilter", new GPUImageAlphaBlendFilter()));
        filters.add(new FrameFilter(R.mipmap.filter_3, "GPUImageBoxBlurFilter", new GPUImageBoxBlurFilter()));
        filters.add(new FrameFilter(R.mipmap.filter_4, "GPUImageBrightnessFilter", new GPUImageBrightnessFilter(0.2f)));
        filters.add(new FrameFilter(R.mipmap.filter_5, "GPUImageChromaKeyBlendFilter", new GPUImageChromaKeyBlendFilter()));
        filters.add(new FrameFilter(R.mipmap.filter_6, "GPUImageColorInvertFilter", new GPUImageColorInvertFilter()));


        filters.add(new FrameFilter(R.mipmap.filter_7, "GPUImageContrastFilter", new GPUImageContrastFilter(2.0f)));
        filters.add(new FrameFilter(R.mipmap.filter_8, "GPUImageCrosshatchFilter", new GPUImageCrosshatchFilter()));
        filters.add(new FrameFilter(R.mipmap.filter_9, "GPUImageDilationFilter", new GPUImageDilationFilter()));
        filters.add(new FrameFilter(R.mipmap.filter_10, "GPUImageDirectionalSobelEdgeDetectionFilter", new GPUImageDirectionalSobelEdgeDetectionFilter()));
        filters.add(new FrameFilter(R.mipmap.filter_11, "GPUImageDissolveBlendFilter", new GPUImageDissolveBlendFilter()));

        filters.add(new FrameFilter(R.mipmap.filter_12, "GPUImageEmbossFilter", new GPUImageEmbossFilter()));
        filters.add(new FrameFilter(R.mipmap.filter_13, "GPUImageFalseColorFilter", new GPUImageFalseColorFilter()));
        filters.add(new FrameFilter(R.mipmap.filter_14, "GPUImageGammaFilter", new GPUImageGammaFilter(2.0f)));
        filters.add(new FrameFilter(R.mipmap.filter_15, "GPUImageGaussianBlurFilter", new GPUImageGaussianBlurFilter()));
        filters.add(new FrameFilter(R.mipmap.filter_16, "GPUImageGlassSphereFilter", new GPUImageGlassSphereFilter()));

        filters.add(new FrameFilter(R.mipmap.filter_17, "GPUImageHalftoneFilter", new GPUImageHalftoneFilter()));
        filters.add(new FrameFilter(R.mipmap.filter_18, "GPUImageHazeFilter", new GPUImageHazeFilter()));
        filters.add(new FrameFilter(R.mipmap.filter_19, "GPUImageHighlightShadowFilter", new GPUImageHighlightShadowFilter(0.0f, 1.0f)));
        filters.add(new FrameFilter(R.mipmap.filter_20, "GPUImageHueFilter", new GPUImageHueFilter(90.0f)));
        filters.add(new FrameFilter(R.mipmap.filter_21, "GPUImageKuwaharaFilter", new GPUImageKuwaharaFilter()));

        filters.add(new FrameFilter(R.mipmap.filter_22, "GPUImageLaplacianFilter", new GPUImageLaplacianFilter()));
        filters.add(new FrameFilter(R.mipmap.filter_23, "GPUImageLuminanceThresholdFilter", new GPUImageLuminanceThresholdFilter()));
        filters.add(new FrameFilter(R.mipmap.filter_24, "GPUImageMonochromeFilter", new GPUImageMonochromeFilter(1.0f, new float[]{0.6f, 0.45f, 0.3f, 1.0f})));
        filters.add(new FrameFilter(R.mipmap.filter_25, "GPUImageOverlayBlendFilter", new GPUImageOverlayBlendFilter()));
        filters.add(new FrameFilter(R.mipmap.filter_26, "GPUImagePosterizeFilter", new GPUImagePosterizeFilter()));

        filters.add(new FrameFilter(R.mipmap.filter_27, "GPUImageRGBDilationFilter", new GPUImageRGBDilationFilter()));
        filters.add(new FrameFilter(R.mipmap.filter_28, "GPUImageSepiaToneFilter", new GPUImageSepiaToneFilter()));
        filters.add(new FrameFilter(R.mipmap.filter_29, "GPUImageSharpenFilter", new GPUImageSharpenFilter()));
        filters.add(new FrameFilter(R.mipmap.filter_30, "GPUImageSketchFilter", new GPUImageSketchFilter()));
        filters.add(new FrameFilter(R.mipmap.filter_31, "GPUImageSmoothToonFilter", new GPUImageSmoothToonFilter()));

        filters.add(new FrameFilter(R.mipmap.filter_32, "GPUImageSobelEdgeDetectionFilter", new GPUImageSobelEdgeDetectionFilter()));
        filters.add(new FrameFilter(R.mipmap.filter_33, "GPUImageSobelThresholdFilter", new GPUImageSobelThresholdFilter()));
        filters.add(new FrameFilter(R.mipmap.filter_34, "GPUImageSolarizeFilter", new GPUImageSolarizeFilter()));
        filters.add(new FrameFilter(R.mipmap.filter_35, "GPUImageSwirlFilter", new GPUImageSwirlFilter()));
        filters.add(new FrameFilter(R.mipmap.filter_36, "GPUImageThresholdEdgeDetectionFilter", new GPUImageThresholdEdgeDetectionFilter()));

        filters.add(new FrameFilter(R.mipmap.filter_37, "GPUImageToneCurveFilter", new GPUImageToneCurveFilter()));
        filters.add(new FrameFilter(R.mipmap.filter_38, "GPUImageToonFilter", new GPUImageToonFilter()));
        filters.add(new FrameFilter(R.mipmap.filter_39, "GPUImageZoomBlurFilter", new GPUImageZoomBlurFilter()));
        return filters;
    }


    /**
     * Tests whether the name contains jpg or png anywhere, case-sensitively; photo.jpg and
     * image.png match, while PHOTO.JPG does not.
     */
    public static boolean isImageFileName(String fileName) {
        for (String extension : new String[]{"jpg", "png"}) {
            if (fileName.contains(extension)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Walks every NetworkInfo returned by ConnectivityManager.getAllNetworkInfo and compares type
     * names ignoring case; reading network state needs the ACCESS_NETWORK_STATE permission.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean isWifiConnected = false;
        boolean isMobileConnected = false;
        // Only networks typed WIFI or MOBILE that report connected are counted; other types are
        // ignored.
        for (NetworkInfo networkInfo : ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            if (networkInfo.getTypeName().equalsIgnoreCase("WIFI") && networkInfo.isConnected()) {
                isWifiConnected = true;
            }
            if (networkInfo.getTypeName().equalsIgnoreCase("MOBILE") && networkInfo.isConnected()) {
                isMobileConnected = true;
            }
        }
        // This reduces to isWifiConnected || isMobileConnected: true when either a WIFI or a MOBILE
        // network is connected.
        return isWifiConnected || isMobileConnected ? true : isWifiConnected;
    }

    /** Sends the request on a queue of its own, whose threads stop once the request has finished. */
    public static void sendRequest(Context context, Request<?> request) {
        // Volley.newRequestQueue starts the new queue's dispatcher threads at once, so each call
        // to this method brings up its own set of threads.
        RequestQueue queue = Volley.newRequestQueue(context);
        // The listener is registered before the request is added, so the request's
        // REQUEST_FINISHED event cannot arrive before anything is listening for it.
        queue.addRequestEventListener((finished, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                // Stopping ends this queue's dispatcher threads; nothing added to the queue
                // afterwards would be processed.
                queue.stop();
            }
        });
        queue.add(request);
    }


    /**
     * Creates the folder below under the first external media directory if needed, then creates an
     * empty file with the given name there if none exists. An existing file is returned as is, not
     * truncated. If mkdirs fails, createNewFile then throws IOException for the missing parent,
     * and the method returns null.
     */
    public static File getAppMediaFile(Context context, String fileName) {
        File folder = new File(context.getExternalMediaDirs()[0], "Family Photo Frame And Collage");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Built from the same base directory and folder name as the folder above, so the file
        // lands inside that folder.
        File file = new File(context.getExternalMediaDirs()[0], "Family Photo Frame And Collage/" + fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return file;
    }


    public static void scanMediaFile(Context context, File file) {
        if (file == null || !file.exists()) {
            throw new IllegalArgumentException("file should not be null");
        }
        try {
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/*"}, null);
        } catch (Exception e) {
            throw new IllegalStateException("File couldn't be found");
        }
    }


    /**
     * Writes the bitmap as JPEG at quality 100 into app-private internal storage, naming the file
     * by the current time in milliseconds; JPEG keeps no alpha channel, so transparent pixels are
     * not preserved.
     */
    public static File saveBitmapToFile(Context context, Bitmap bitmap) {
        File filesDir = context.getFilesDir();
        File file = new File(filesDir, System.currentTimeMillis() + ".jpg");
        // try-with-resources closes the stream whether writing succeeds or fails; on IOException
        // the message is logged and null is returned instead of the file.
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            return file;
        } catch (IOException e) {
            Log.d("PhotoUtils", "" + e.getMessage());
            return null;
        }
    }
}
