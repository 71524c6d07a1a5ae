package app.textsticker;

/**
 * Type of TextStickerView.setOnCloseListner; the sticker keeps no such listener.
 */
public interface OnStickerCloseListener {
}
