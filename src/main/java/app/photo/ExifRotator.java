/*
 * Turns a decoded bitmap upright using the EXIF orientation stored in its source file. It returns
 * a mutable ARGB_8888 copy, or null when the EXIF data cannot be read. The static width and height
 * fields hold the dimensions of the last bitmap processed.
 */
package app.photo;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

public abstract class ExifRotator {


   static  int bitmapWidth;
   static  int bitmapHeight;


    public static Bitmap rotateByExif(File file, Bitmap srcBitmap)
    {
        try {

            ExifInterface exifInterface = new ExifInterface(file.getAbsolutePath());

            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            int imageRotationInDegree = 0; // rotation in degree derived from exif info; 1 marks a normal orientation

            // Orientations other than these four, such as mirrored ones, leave the value at 0 and
            // the image unrotated.
            switch (orientation){
                case ExifInterface.ORIENTATION_ROTATE_90:
                    imageRotationInDegree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    imageRotationInDegree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    imageRotationInDegree = 270;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                    imageRotationInDegree = 1;
                    break;
            }
            Matrix matrix = new Matrix();
            bitmapWidth = srcBitmap.getWidth();
            bitmapHeight = srcBitmap.getHeight();
            // Both 0 and 1 skip rotation. With 90, a 4000x3000 source comes back as 3000x4000.
            if (imageRotationInDegree > 1){
                matrix.preRotate(imageRotationInDegree);
                srcBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, false);
            }

            // The copy is made even when nothing was rotated, so the result is a separate mutable
            // bitmap either way.
            return srcBitmap.copy(Bitmap.Config.ARGB_8888, true);
        } catch (IOException e){
            return null;
        }
    }
}
