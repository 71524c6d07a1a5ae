/*
 * Fills in DownloadableItemAdapter's choices for stickers: no item is ever marked, a tap on a
 * downloaded sticker reports onEmojiSelected, and a download request goes to
 * onStickerItemSelected. The set of running downloads is static, so every sticker list shares it.
 */
package app.adapter;

import android.content.Context;

import app.model.DownloadableItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The stickers of one category; a tap on a downloaded sticker adds it. */
public class CategoryStickerAdapter extends DownloadableItemAdapter {

    public interface CategoryStickerSelectListener {
        void onStickerItemSelected(DownloadableItem item, int position);

        void onEmojiSelected(DownloadableItem item);
    }

    /** Stickers whose download is running; the editors clear it when a download ends. */
    public static final Set<DownloadableItem> downloadingItems = Collections.synchronizedSet(new HashSet<>());

    CategoryStickerSelectListener listener;

    public CategoryStickerAdapter(Context context, ArrayList<DownloadableItem> items, CategoryStickerSelectListener listener) {
        super(context, items, downloadingItems);
        this.listener = listener;
    }

    @Override
    boolean isSelected(DownloadableItem item) {
        // A sticker is added each time it is tapped, so no item stays marked.
        return false;
    }

    @Override
    void onDownloadedItemClicked(DownloadableItem item) {
        listener.onEmojiSelected(item);
    }

    @Override
    void onDownloadRequested(DownloadableItem item, int position) {
        listener.onStickerItemSelected(item, position);
    }
}
