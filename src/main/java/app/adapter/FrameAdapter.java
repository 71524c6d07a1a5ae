/*
 * Shows the frames of one category. A frame with its full bitmap opens on a tap. Any other frame
 * shows its thumbnail, from a bitmap or its URL, with the download mark, and a tap adds it to
 * downloadingItems, redraws its row and asks for the download. Unlike the background and sticker
 * lists, this set belongs to one adapter.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemFrameBinding;
import app.model.FrameItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The frames of one category. A downloaded frame shows its thumbnail and opens on a tap; one that
 * the server lists shows its remote thumbnail with the download mark, and a tap marks it
 * downloading and asks for the download.
 */
public class FrameAdapter extends RecyclerView.Adapter<BindingHolder<ItemFrameBinding>> {

    public interface FrameClickListener {
        void onFrameClicked(FrameItem frameItem, int position);

        void onFrameDownload(FrameItem frameItem, int position);
    }

    /** Frames whose download is running; the fragment clears it when a download ends. */
    public final Set<FrameItem> downloadingItems = Collections.synchronizedSet(new HashSet<>());

    Context context;
    ArrayList<FrameItem> items;
    FrameClickListener listener;

    public FrameAdapter(Context context, ArrayList<FrameItem> items, FrameClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /** Takes the list; notify is false when the caller has already notified each insert. */
    public void setFrames(ArrayList<FrameItem> items, boolean notify) {
        this.items = items;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public BindingHolder<ItemFrameBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemFrameBinding binding = ItemFrameBinding.inflate(LayoutInflater.from(context), parent, false);
        return new BindingHolder<>(binding, binding.getRoot());
    }

    @Override
    public void onBindViewHolder(@NonNull BindingHolder<ItemFrameBinding> holder, int position) {
        FrameItem frame = items.get(position);
        // Whether a frame is downloaded is fixed at bind time, so until the row is rebound after a
        // download, a tap still goes the download way.
        boolean downloaded = frame.getBitmap() != null;
        boolean downloading = downloadingItems.contains(frame);
        Thumbnails.show(holder.binding.imgFrame, frame.getThumbnail(), frame.getThumbnailUrl());
        // Every frame without a bitmap gets the download mark, whether or not it has a URL, unless
        // its download is running.
        holder.binding.imgDownload.setVisibility(!downloaded && !downloading ? View.VISIBLE : View.GONE);
        holder.binding.progressBar.setVisibility(downloading ? View.VISIBLE : View.GONE);
        holder.binding.getRoot().setOnClickListener(v -> {
            if (downloaded) {
                listener.onFrameClicked(frame, holder.getAdapterPosition());
            } else if (!downloadingItems.contains(frame)) {
                downloadingItems.add(frame);
                int clicked = holder.getAdapterPosition();
                // This row is redrawn first, so the progress bar shows before the listener starts
                // the download.
                notifyItemChanged(clicked);
                listener.onFrameDownload(frame, clicked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
