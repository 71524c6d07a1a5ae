/*
 * Base of the background and sticker lists. It shows a thumbnail for each item, a download mark
 * for items with only a URL, and a progress bar for items in the shared downloadingItems set.
 * Subclasses decide which item is marked and what a tap on a downloaded item or a download request
 * does. The caller removes an item from the set and redraws when its download ends.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemLayoutBackgroundImageBinding;
import app.model.DownloadableItem;

import java.util.ArrayList;
import java.util.Set;

/**
 * Thumbnails of downloadable items. A tap on a downloaded item uses it; a tap on one that the
 * server lists marks it downloading and asks for the download.
 */
abstract class DownloadableItemAdapter extends RecyclerView.Adapter<BindingHolder<ItemLayoutBackgroundImageBinding>> {

    Context context;
    ArrayList<DownloadableItem> items;
    /**
     * The subclass passes its static set, so every adapter of that kind sees the same running
     * downloads.
     */
    private final Set<DownloadableItem> downloadingItems;

    DownloadableItemAdapter(Context context, ArrayList<DownloadableItem> items, Set<DownloadableItem> downloadingItems) {
        this.context = context;
        this.items = items;
        this.downloadingItems = downloadingItems;
    }

    public void setItems(ArrayList<DownloadableItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    abstract boolean isSelected(DownloadableItem item);

    abstract void onDownloadedItemClicked(DownloadableItem item);

    abstract void onDownloadRequested(DownloadableItem item, int position);

    @NonNull
    @Override
    public BindingHolder<ItemLayoutBackgroundImageBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemLayoutBackgroundImageBinding binding = ItemLayoutBackgroundImageBinding.inflate(LayoutInflater.from(context), parent, false);
        return new BindingHolder<>(binding, binding.getRoot());
    }

    @Override
    public void onBindViewHolder(@NonNull BindingHolder<ItemLayoutBackgroundImageBinding> holder, int position) {
        DownloadableItem item = items.get(position);
        // An item with neither a bitmap nor a URL shows no download mark and ignores taps.
        boolean remote = item.getBitmap() == null && !item.getUrl().isEmpty();
        boolean downloading = downloadingItems.contains(item);
        Thumbnails.show(holder.binding.bgImage, item.getBitmap(), item.getUrl());
        // While a download runs, the progress bar replaces the download mark.
        holder.binding.imgDownload.setVisibility(remote && !downloading ? View.VISIBLE : View.GONE);
        holder.binding.progressBar.setVisibility(downloading ? View.VISIBLE : View.GONE);
        holder.binding.imgSelected.setVisibility(isSelected(item) ? View.VISIBLE : View.GONE);
        holder.binding.getRoot().setOnClickListener(v -> {
            // The bitmap is checked at tap time, so an item whose download finished is used even
            // if its row has not been redrawn.
            if (item.getBitmap() != null) {
                onDownloadedItemClicked(item);
            } else if (remote && !downloadingItems.contains(item)) {
                downloadingItems.add(item);
                int clicked = holder.getAdapterPosition();
                // Redrawing this one row swaps the download mark for the progress bar before the
                // subclass is asked to download.
                notifyItemChanged(clicked);
                onDownloadRequested(item, clicked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
