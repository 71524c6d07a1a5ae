/*
 * Shows the photos of one device folder as thumbnails decoded through Thumbnails, and reports the
 * tapped photo's File to the ImageSelectListener. updateList swaps the whole list and redraws
 * every row.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemPhotoBinding;
import app.model.ImageFile;

import java.io.File;
import java.util.ArrayList;

/** The photos of one device folder, for the frame editor's own photo picker. */
public class ImageAdapter extends RecyclerView.Adapter<BindingHolder<ItemPhotoBinding>> {

    public interface ImageSelectListener {
        void onImageSelected(File file);
    }

    Context context;
    ArrayList<ImageFile> items;
    ImageSelectListener listener;

    public ImageAdapter(Context context, ArrayList<ImageFile> items, ImageSelectListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public void updateList(ArrayList<ImageFile> items) {
        // The caller's list is kept by reference. Later changes to it appear only after another
        // notify.
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BindingHolder<ItemPhotoBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemPhotoBinding binding = ItemPhotoBinding.inflate(LayoutInflater.from(context), parent, false);
        return new BindingHolder<>(binding, binding.getRoot());
    }

    @Override
    public void onBindViewHolder(@NonNull BindingHolder<ItemPhotoBinding> holder, int position) {
        // The row's File is captured here, so a tap reports the photo this row was bound to.
        File file = items.get(position).getFile();
        holder.binding.imgPhoto.setImageBitmap(Thumbnails.decode(file.getAbsolutePath()));
        holder.binding.getRoot().setOnClickListener(v -> listener.onImageSelected(file));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
