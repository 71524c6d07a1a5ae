package app.adapter;

import android.content.Context;

import app.model.Category;

import java.util.ArrayList;

/** The strip of sticker categories: the same strip as the background categories, reporting to its own listener. */
public class StickerAdapter extends BackgroundCategoryAdapter {

    public interface StickerSelectListener {
        void onStickerCategorySelected(Category category);
    }

    public StickerAdapter(Context context, ArrayList<Category> items, StickerSelectListener listener) {
        super(context, items, listener::onStickerCategorySelected);
    }
}
