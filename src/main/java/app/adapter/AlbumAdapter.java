/*
 * Shows one row per Album with its name, photo count and a cover decoded through Thumbnails, and
 * reports a tapped album to the AlbumSelectListener. The whole list is swapped through updateList,
 * which redraws every row.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemPhotoFolderBinding;
import app.model.Album;

import java.util.ArrayList;

/** The device's photo folders, for the frame editor's own photo picker. */
public class AlbumAdapter extends RecyclerView.Adapter<BindingHolder<ItemPhotoFolderBinding>> {

    public interface AlbumSelectListener {
        void onAlbumSelected(Album album);
    }

    Context context;
    ArrayList<Album> items;
    AlbumSelectListener listener;

    public AlbumAdapter(Context context, ArrayList<Album> items, AlbumSelectListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public void updateList(ArrayList<Album> items) {
        // The caller's list is kept by reference. Later changes to it appear only after another
        // notify.
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BindingHolder<ItemPhotoFolderBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemPhotoFolderBinding binding = ItemPhotoFolderBinding.inflate(LayoutInflater.from(context), parent, false);
        return new BindingHolder<>(binding, binding.getRoot());
    }

    @Override
    public void onBindViewHolder(@NonNull BindingHolder<ItemPhotoFolderBinding> holder, int position) {
        Album album = items.get(position);
        holder.binding.textAlbumName.setText(album.getName());
        // The count is known once the folder's photos have been listed.
        holder.binding.textAlbumTotalPhotos.setText(album.getImages() == null ? "" : String.valueOf(album.getImages().size()));
        holder.binding.imgAlbumPhoto.setImageBitmap(Thumbnails.decode(album.getCoverPath()));
        // The lambda captures the album bound to this row, so a tap reports that album. The
        // listener has to be non-null.
        holder.binding.getRoot().setOnClickListener(v -> listener.onAlbumSelected(album));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
