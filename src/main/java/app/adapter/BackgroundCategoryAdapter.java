/*
 * Shows the background categories as buttons, and gives the one equal to selectedCategory the
 * selected background. A tap only reports the category, so the caller decides what is selected.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvilia.frameandcollage.R;

import app.binding.ItemLayoutBackgroundListBinding;
import app.model.Category;

import java.util.ArrayList;

/** The strip of background categories; the selected one is marked. */
public class BackgroundCategoryAdapter extends RecyclerView.Adapter<BindingHolder<ItemLayoutBackgroundListBinding>> {

    public interface BackgroundCategoryListener {
        void onBackgroundCategorySelected(Category category);
    }

    Context context;
    ArrayList<Category> items;
    BackgroundCategoryListener listener;
    /**
     * This is set from outside; null leaves every button unmarked.
     */
    public Category selectedCategory;

    public BackgroundCategoryAdapter(Context context, ArrayList<Category> items, BackgroundCategoryListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public void setItems(ArrayList<Category> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BindingHolder<ItemLayoutBackgroundListBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemLayoutBackgroundListBinding binding = ItemLayoutBackgroundListBinding.inflate(LayoutInflater.from(context), parent, false);
        return new BindingHolder<>(binding, binding.getRoot());
    }

    @Override
    public void onBindViewHolder(@NonNull BindingHolder<ItemLayoutBackgroundListBinding> holder, int position) {
        Category category = items.get(position);
        holder.binding.btnBgCategory.setText(category.getName());
        // Categories are matched with equals, so a Category from a rebuilt list can still be
        // marked.
        holder.binding.btnBgCategory.setBackgroundResource(category.equals(selectedCategory) ? R.drawable.btn_bg_selected : R.drawable.btn_bg);
        // The tap does not change selectedCategory or redraw anything; the mark moves only when
        // the caller sets the field and notifies.
        holder.binding.getRoot().setOnClickListener(v -> listener.onBackgroundCategorySelected(category));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
