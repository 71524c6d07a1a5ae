package app.textsticker;

/**
 * Type of TextStickerView.setOnDoubleTapListener; the sticker keeps no such listener.
 */
public interface OnStickerDoubleTapListener {
}
