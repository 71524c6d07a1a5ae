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
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The backgrounds of one category, "None" first. A tap on a downloaded background applies it and
 * marks it; a tap on one that the server lists marks it downloading and asks for the download.
 */
public class BackgroundAdapter extends RecyclerView.Adapter<BindingHolder<ItemLayoutBackgroundImageBinding>> {

    public interface BackgroundSelectListener {
        void onBackgroundItemSelected(DownloadableItem item, int position);

        void onBackgroundSelected(DownloadableItem item);
    }

    /** The applied background, shared by the three editors (AlbumLoader points it at a fresh listing's item). */
    public static DownloadableItem selectedItem;

    /** Backgrounds whose download is running; the editors clear it when a download ends. */
    public static final Set<DownloadableItem> downloadingItems = Collections.synchronizedSet(new HashSet<>());

    Context context;
    ArrayList<DownloadableItem> items;
    BackgroundSelectListener listener;

    public BackgroundAdapter(Context context, ArrayList<DownloadableItem> items, BackgroundSelectListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public void setItems(ArrayList<DownloadableItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /** Unmarks the applied background, when a colour or a gallery photo takes its place. */
    public void clearSelection() {
        selectedItem = null;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BindingHolder<ItemLayoutBackgroundImageBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemLayoutBackgroundImageBinding binding = ItemLayoutBackgroundImageBinding.inflate(LayoutInflater.from(context), parent, false);
        return new BindingHolder<>(binding, binding.getRoot());
    }

    @Override
    public void onBindViewHolder(@NonNull BindingHolder<ItemLayoutBackgroundImageBinding> holder, int position) {
        DownloadableItem item = items.get(position);
        boolean remote = item.getBitmap() == null && !item.getUrl().isEmpty();
        boolean downloading = downloadingItems.contains(item);
        Thumbnails.show(holder.binding.bgImage, item.getBitmap(), item.getUrl());
        holder.binding.imgDownload.setVisibility(remote && !downloading ? View.VISIBLE : View.GONE);
        holder.binding.progressBar.setVisibility(downloading ? View.VISIBLE : View.GONE);
        holder.binding.imgSelected.setVisibility(item == selectedItem ? View.VISIBLE : View.GONE);
        holder.binding.getRoot().setOnClickListener(v -> {
            if (item.getBitmap() != null) {
                selectedItem = item;
                notifyDataSetChanged();
                listener.onBackgroundSelected(item);
            } else if (remote && !downloadingItems.contains(item)) {
                downloadingItems.add(item);
                int clicked = holder.getAdapterPosition();
                notifyItemChanged(clicked);
                listener.onBackgroundItemSelected(item, clicked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
