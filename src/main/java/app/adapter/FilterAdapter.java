/*
 * Shows each FrameFilter's thumbnail, taking its id as the drawable resource, and borders the one
 * matching selectedFilter. A tap makes that filter selected, redraws the list and reports it with
 * its position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvilia.frameandcollage.R;

import app.binding.ItemFilterOptionBinding;
import app.model.FrameFilter;

import java.util.ArrayList;

/**
 * The filter thumbnails. The selected filter is marked; it is matched by thumbnail and name, as
 * the editors set it from a list built anew.
 */
public class FilterAdapter extends RecyclerView.Adapter<BindingHolder<ItemFilterOptionBinding>> {

    public interface FilterSelectListener {
        void onFilterSelected(FrameFilter filter, int position);
    }

    Context context;
    ArrayList<FrameFilter> items;
    FilterSelectListener listener;
    public FrameFilter selectedFilter;

    public FilterAdapter(Context context, ArrayList<FrameFilter> items, FilterSelectListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public BindingHolder<ItemFilterOptionBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemFilterOptionBinding binding = ItemFilterOptionBinding.inflate(LayoutInflater.from(context), parent, false);
        return new BindingHolder<>(binding, binding.getRoot());
    }

    @Override
    public void onBindViewHolder(@NonNull BindingHolder<ItemFilterOptionBinding> holder, int position) {
        FrameFilter filter = items.get(position);
        // Both id and name must match. Two filters that share a thumbnail but have different names
        // are not both marked, and a null selectedFilter marks none.
        boolean selected = selectedFilter != null && selectedFilter.getId() == filter.getId() && selectedFilter.getName().equals(filter.getName());
        holder.binding.imgFilterThumb.setImageResource(filter.getId());
        // The border is a foreground drawable, so it sits over the thumbnail without replacing it.
        holder.binding.imgFilterThumb.setForeground(selected ? ContextCompat.getDrawable(context, R.drawable.image_border) : null);
        holder.binding.getRoot().setOnClickListener(v -> {
            // The position is read at tap time, not captured at bind time, so it is current if
            // rows have moved.
            int clicked = holder.getAdapterPosition();
            selectedFilter = filter;
            // Every row is redrawn so that the old border goes away.
            notifyDataSetChanged();
            listener.onFilterSelected(filter, clicked);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
