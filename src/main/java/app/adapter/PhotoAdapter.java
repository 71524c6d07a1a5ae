/*
 * Shows saved images in a grid. Each item's own selected flag drives its check box, so selection
 * outlives rebinding and a select-all only needs flagged items. A tap on the image reports it for
 * opening. A check-box tap or a long press flips the flag and reports the item. getSelectedItems
 * reads the flags back in list order.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.MyCollageItemBinding;
import app.model.ImageItem;

import java.util.ArrayList;

/**
 * My Creations' grid of saved images. A tap opens an image; its check box or a long press selects
 * it. The selection is the items' own flags, so select-all hands in items that are all selected.
 */
public class PhotoAdapter extends RecyclerView.Adapter<BindingHolder<MyCollageItemBinding>> {

    public interface SelectionListener {
        void onSelectionChanged(ImageItem item);
    }

    public interface ItemClickListener {
        void onImageClicked(ImageView view, ImageItem item);
    }

    Context context;
    ArrayList<ImageItem> items;
    SelectionListener selectionListener;
    ItemClickListener clickListener;

    public PhotoAdapter(Context context, ArrayList<ImageItem> items, SelectionListener selectionListener, ItemClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.selectionListener = selectionListener;
        this.clickListener = clickListener;
    }

    /** Takes the list; notify is false when the caller has already notified the removals. */
    public void setItems(ArrayList<ImageItem> items, boolean notify) {
        this.items = items;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * A new list is built on every call by scanning all items in order; with nothing flagged it is
     * empty.
     */
    public ArrayList<ImageItem> getSelectedItems() {
        ArrayList<ImageItem> selected = new ArrayList<>();
        for (ImageItem item : items) {
            if (item.isSelected()) {
                selected.add(item);
            }
        }
        return selected;
    }

    @NonNull
    @Override
    public BindingHolder<MyCollageItemBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MyCollageItemBinding binding = MyCollageItemBinding.inflate(LayoutInflater.from(context), parent, false);
        return new BindingHolder<>(binding, binding.getRoot());
    }

    @Override
    public void onBindViewHolder(@NonNull BindingHolder<MyCollageItemBinding> holder, int position) {
        ImageItem item = items.get(position);
        holder.binding.myCollageImage.setImageBitmap(Thumbnails.decode(item.getFile().getAbsolutePath()));
        // setChecked here does not reach the selection listener, because that is a click listener,
        // not a checked-change listener.
        holder.binding.checkImage.setChecked(item.isSelected());
        holder.binding.checkImage.setOnClickListener(v -> {
            // The check box has already toggled itself by the time the click arrives, so its new
            // state is copied into the item.
            item.setSelected(holder.binding.checkImage.isChecked());
            selectionListener.onSelectionChanged(item);
        });
        holder.binding.myCollageImage.setOnClickListener(v -> clickListener.onImageClicked(holder.binding.myCollageImage, item));
        holder.binding.myCollageImage.setOnLongClickListener(v -> {
            // A long press flips the flag and sets the check box by hand, because setChecked does
            // not fire the click listener.
            item.setSelected(!item.isSelected());
            holder.binding.checkImage.setChecked(item.isSelected());
            selectionListener.onSelectionChanged(item);
            // Returning true consumes the long press, so no tap follows it and the image does not
            // open.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
