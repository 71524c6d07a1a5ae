// Stand-in for Android-Image-Cropper's view (not served here): it holds the served com.canhub.cropper.CropImageView and hands on to it.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CropImageView extends FrameLayout {
    private final com.canhub.cropper.CropImageView cropper;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built without attrs, so crop attributes set in XML go unread; the library's view reads
        // them.
        cropper = new com.canhub.cropper.CropImageView(context);
        addView(cropper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageBitmap(Bitmap bitmap) {
        cropper.setImageBitmap(bitmap);
    }

    public int getRotatedDegrees() {
        return cropper.getRotatedDegrees();
    }

    public void setRotatedDegrees(int degrees) {
        cropper.setRotatedDegrees(degrees);
    }

    public Bitmap getCroppedImage() {
        return cropper.getCroppedImage();
    }
}
