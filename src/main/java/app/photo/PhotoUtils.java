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
import android.util.Log;
import android.view.View;

import com.ralvilia.frameandcollage.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import filter.FrameFilter;
import l8.a0_2;
import l8.b0_2;
import l8.d0_2;
import l8.e0_2;
import l8.f0_2;
import l8.g0_2;
import l8.h0_2;
import l8.i0_2;
import l8.j0_2;
import l8.j_2;
import l8.k0_2;
import l8.l0_2;
import l8.m0_2;
import l8.n0_2;
import l8.o0_2;
import l8.p0_2;
import l8.q0_2;
import l8.r0_2;
import l8.r_2;
import l8.s_2;
import l8.t_2;
import l8.u_2;
import l8.v0_2;
import l8.v_2;
import l8.w_2;
import l8.x_2;
import l8.y_2;
import l8.z_2;

public abstract class PhotoUtils {
    public static float dpToPixels(Resources resources, float dp) {
        // Scales by densityDpi over the 160 dpi baseline, e.g. at 480 dpi, 10 dp gives 10 * 3.0 =
        // 30 px. The result is not rounded.
        return dp * (resources.getDisplayMetrics().densityDpi / 160.0f);
    }


    public static Bitmap viewToBitmap(View view) {
        // createBitmap throws IllegalArgumentException for a zero width or height, so call this
        // only after the view has been laid out.
        Bitmap createBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // The view is drawn at its current size and state, onto a transparent ARGB_8888 bitmap.
        view.draw(new Canvas(createBitmap));
        return createBitmap;
    }


    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned directly rather than redrawn, so the caller
        // shares that bitmap with the drawable.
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
        // Bounds are set to the canvas size so the drawable fills the whole bitmap and is not
        // drawn at its previous bounds.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }


    /**
     * Returns 45 hex colors in a new array on every call, so callers may reorder or change it.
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
     * Index 0 is "Reset" with a null filter. Entries 1 to 39 are listed in the order of the
     * filter_1 to filter_39 thumbnails, so keep the index and thumbnail together when reordering.
     * Every call builds new filter instances.
     */
    public static ArrayList getFilterEntries() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new FrameFilter(R.mipmap.filter_0, "Reset", null));
        arrayList.add(new FrameFilter(R.mipmap.filter_1, "GPUImageGrayscaleFilter", new u_2()));
        arrayList.add(new FrameFilter(R.mipmap.filter_2, "GPUImageAlphaBlendFilter", new l8.c_2()));
        arrayList.add(new FrameFilter(R.mipmap.filter_3, "GPUImageBoxBlurFilter", new l8.d_2()));
        arrayList.add(new FrameFilter(R.mipmap.filter_4, "GPUImageBrightnessFilter", new l8.e_2(0.2f)));
        arrayList.add(new FrameFilter(R.mipmap.filter_5, "GPUImageChromaKeyBlendFilter", new l8.f_2()));
        arrayList.add(new FrameFilter(R.mipmap.filter_6, "GPUImageColorInvertFilter", new l8.g_2()));


        arrayList.add(new FrameFilter(R.mipmap.filter_7, "GPUImageContrastFilter", new l8.i_2(2.0f)));
        arrayList.add(new FrameFilter(R.mipmap.filter_8, "GPUImageCrosshatchFilter", new j_2()));
        arrayList.add(new FrameFilter(R.mipmap.filter_9, "GPUImageDilationFilter", new l8.k_2()));
        arrayList.add(new FrameFilter(R.mipmap.filter_10, "GPUImageDirectionalSobelEdgeDetectionFilter", new l8.l_2()));
        arrayList.add(new FrameFilter(R.mipmap.filter_11, "GPUImageDissolveBlendFilter", new l8.m_2()));

        arrayList.add(new FrameFilter(R.mipmap.filter_12, "GPUImageEmbossFilter", new l8.n_2()));
        arrayList.add(new FrameFilter(R.mipmap.filter_13, "GPUImageFalseColorFilter", new l8.o_2()));
        arrayList.add(new FrameFilter(R.mipmap.filter_14, "GPUImageGammaFilter", new r_2(2.0f)));
        arrayList.add(new FrameFilter(R.mipmap.filter_15, "GPUImageGaussianBlurFilter", new s_2()));
        arrayList.add(new FrameFilter(R.mipmap.filter_16, "GPUImageGlassSphereFilter", new t_2()));

        arrayList.add(new FrameFilter(R.mipmap.filter_17, "GPUImageHalftoneFilter", new v_2()));
        arrayList.add(new FrameFilter(R.mipmap.filter_18, "GPUImageHazeFilter", new w_2()));
        arrayList.add(new FrameFilter(R.mipmap.filter_19, "GPUImageHighlightShadowFilter", new x_2(0.0f, 1.0f)));
        arrayList.add(new FrameFilter(R.mipmap.filter_20, "GPUImageHueFilter", new y_2(90.0f)));
        arrayList.add(new FrameFilter(R.mipmap.filter_21, "GPUImageKuwaharaFilter", new z_2()));

        arrayList.add(new FrameFilter(R.mipmap.filter_22, "GPUImageLaplacianFilter", new a0_2()));
        arrayList.add(new FrameFilter(R.mipmap.filter_23, "GPUImageLuminanceThresholdFilter", new b0_2()));
        arrayList.add(new FrameFilter(R.mipmap.filter_24, "GPUImageMonochromeFilter", new d0_2(1.0f, new float[]{0.6f, 0.45f, 0.3f, 1.0f})));
        arrayList.add(new FrameFilter(R.mipmap.filter_25, "GPUImageOverlayBlendFilter", new e0_2()));
        arrayList.add(new FrameFilter(R.mipmap.filter_26, "GPUImagePosterizeFilter", new f0_2()));

        arrayList.add(new FrameFilter(R.mipmap.filter_27, "GPUImageRGBDilationFilter", new g0_2()));
        arrayList.add(new FrameFilter(R.mipmap.filter_28, "GPUImageSepiaToneFilter", new h0_2()));
        arrayList.add(new FrameFilter(R.mipmap.filter_29, "GPUImageSharpenFilter", new i0_2()));
        arrayList.add(new FrameFilter(R.mipmap.filter_30, "GPUImageSketchFilter", new j0_2()));
        arrayList.add(new FrameFilter(R.mipmap.filter_31, "GPUImageSmoothToonFilter", new k0_2()));

        arrayList.add(new FrameFilter(R.mipmap.filter_32, "GPUImageSobelEdgeDetectionFilter", new l0_2()));
        arrayList.add(new FrameFilter(R.mipmap.filter_33, "GPUImageSobelThresholdFilter", new m0_2()));
        arrayList.add(new FrameFilter(R.mipmap.filter_34, "GPUImageSolarizeFilter", new n0_2()));
        arrayList.add(new FrameFilter(R.mipmap.filter_35, "GPUImageSwirlFilter", new o0_2()));
        arrayList.add(new FrameFilter(R.mipmap.filter_36, "GPUImageThresholdEdgeDetectionFilter", new p0_2()));

        arrayList.add(new FrameFilter(R.mipmap.filter_37, "GPUImageToneCurveFilter", new q0_2()));
        arrayList.add(new FrameFilter(R.mipmap.filter_38, "GPUImageToonFilter", new r0_2()));
        arrayList.add(new FrameFilter(R.mipmap.filter_39, "GPUImageZoomBlurFilter", new v0_2()));
        return arrayList;
    }


    public static boolean isImageFileName(String fileName) {
        for (String extension : new String[]{"jpg", "png"}) {
            // This is a case-sensitive substring test anywhere in the name. "a.jpg" and
            // "jpgnotes.txt" both match, but "A.JPG" does not. A null name throws
            // NullPointerException.
            if (fileName.contains(extension)) {
                return true;
            }
        }
        return false;
    }


    public static boolean isNetworkConnected(Context context) {
        boolean isConnected = false;
        boolean isMobileConnected = false;
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE. Only networks typed WIFI or
        // MOBILE that report connected are counted; other types are ignored.
        for (NetworkInfo networkInfo : ((ConnectivityManager) context.getSystemService("connectivity")).getAllNetworkInfo()) {
            if (networkInfo.getTypeName().equalsIgnoreCase("WIFI") && networkInfo.isConnected()) {
                isConnected = true;
            }
            if (networkInfo.getTypeName().equalsIgnoreCase("MOBILE") && networkInfo.isConnected()) {
                isMobileConnected = true;
            }
        }
        // This reduces to isConnected || isMobileConnected: true when either a WIFI or a MOBILE
        // network is connected.
        return isConnected || isMobileConnected ? true : isConnected;
    }


    public static File getAppMediaFile(Context context, String fileName) {
        // Only the first external media directory is used. The app folder is created there if it
        // is absent.
        File file = new File(context.getExternalMediaDirs()[0], "Family Photo Frame And Collage");
        if (!file.exists()) {
            file.mkdirs();
        }
        // An existing file is returned as is and not emptied. Otherwise a new empty file is
        // created. Null is returned only when creation throws IOException.
        File file2 = new File(context.getExternalMediaDirs()[0], "Family Photo Frame And Collage/" + fileName);
        if (!file2.exists()) {
            try {
                file2.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return file2;
    }


    public static void scanMediaFile(Context context, File file) {
        // A null or missing file is rejected with an exception rather than skipped, since the
        // scanner needs an existing path.
        if (file == null || !file.exists()) {
            throw new IllegalArgumentException("file should not be null");
        }
        try {
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/*"}, null);
        } catch (Exception unused) {
            throw new IllegalStateException("File couldn't be found");
        }
    }


    public static File saveBitmapToFile(Context context, Bitmap bitmap) {
        File filesDir = context.getFilesDir();
        // Written to app-private storage and named by the current time in milliseconds. Two calls
        // in the same millisecond write to the same file.
        File file = new File(filesDir, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            return file;
        } catch (IOException e) {
            // On IOException the error message is logged and null is returned, so callers must
            // check for null.
            Log.d("trace e", "" + e.getMessage());
            return null;
        }
    }
}
