/*
 * Fills in DownloadableItemAdapter's choices for backgrounds. The mark follows the static
 * selectedItem; a tap on a downloaded item sets it and reports onBackgroundSelected; a download
 * request goes to onBackgroundItemSelected. Both statics are shared by every BackgroundAdapter, so
 * each editor's list shows the same choice and the same running downloads.
 */
package app.adapter;

import android.content.Context;

import app.model.DownloadableItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The backgrounds of one category, "None" first; a tap on a downloaded background applies it and marks it. */
public class BackgroundAdapter extends DownloadableItemAdapter {

    public interface BackgroundSelectListener {
        void onBackgroundItemSelected(DownloadableItem item, int position);

        void onBackgroundSelected(DownloadableItem item);
    }

    /** The applied background, shared by the three editors (AlbumLoader points it at a fresh listing's item). */
    public static DownloadableItem selectedItem;

    /** Backgrounds whose download is running; the editors clear it when a download ends. */
    public static final Set<DownloadableItem> downloadingItems = Collections.synchronizedSet(new HashSet<>());

    BackgroundSelectListener listener;

    public BackgroundAdapter(Context context, ArrayList<DownloadableItem> items, BackgroundSelectListener listener) {
        // The base adapter reads and adds to this shared set, so a download started in one list
        // shows as running in the others.
        super(context, items, downloadingItems);
        this.listener = listener;
    }

    /** Unmarks the applied background, when a colour or a gallery photo takes its place. */
    public void clearSelection() {
        selectedItem = null;
        notifyDataSetChanged();
    }

    @Override
    boolean isSelected(DownloadableItem item) {
        // This compares by reference, so only the very object held in selectedItem is marked, not
        // an equal item from another listing.
        return item == selectedItem;
    }

    @Override
    void onDownloadedItemClicked(DownloadableItem item) {
        selectedItem = item;
        // Every row is redrawn because the previously marked row's position is not kept.
        notifyDataSetChanged();
        listener.onBackgroundSelected(item);
    }

    @Override
    void onDownloadRequested(DownloadableItem item, int position) {
        listener.onBackgroundItemSelected(item, position);
    }
}
