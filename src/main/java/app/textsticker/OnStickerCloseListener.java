package app.textsticker;

/**
 * Type of TextStickerView.setOnCloseListener; the sticker keeps no such listener.
 */
public interface OnStickerCloseListener {
}
