/*
 * Holds two plain properties beside the image: a has-photo flag, false until set, and the applied
 * filter, null until set.
 */
package views;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

import app.model.FrameFilter;

/**
 * The photo in a frame slot: remembers whether a real photo is set and which filter it carries.
 */
public class FrameImageView extends AppCompatImageView {
    /**
     * Boxed, so a null can be stored; unboxing a null from getImageHasSet would throw.
     */
    private Boolean imageHasSet = false;
    private FrameFilter frameImageFilter;

    public FrameImageView(Context context) {
        super(context);
    }

    public Boolean getImageHasSet() {
        return imageHasSet;
    }

    public void setImageHasSet(Boolean imageHasSet) {
        this.imageHasSet = imageHasSet;
    }

    public FrameFilter getFrameImageFilter() {
        return frameImageFilter;
    }

    public void setFrameImageFilter(FrameFilter frameImageFilter) {
        this.frameImageFilter = frameImageFilter;
    }
}
