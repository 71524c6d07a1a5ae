package app.sticker;

import android.graphics.drawable.Drawable;

/** A sticker that shows a drawable: a photo or an emoji. */
public class DrawableSticker extends Sticker {
    public DrawableSticker(Drawable drawable) {
        super(drawable);
    }
}
