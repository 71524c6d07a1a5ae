/*
 * Lists font asset paths, each shown as its file name without extension and drawn in that font,
 * and gives the one equal to selectedFont the selected background. A tap on the card makes that
 * font selected, redraws the list and reports the path and position.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvilia.frameandcollage.R;

import app.binding.ItemListFontBinding;

import java.io.File;
import java.util.ArrayList;

/** The fonts under assets, each previewed with its own name in itself; the selected one is marked. */
public class FontAdapter extends RecyclerView.Adapter<BindingHolder<ItemListFontBinding>> {

    public interface FontSelectListener {
        void onFontSelected(String fontPath, int position);
    }

    Context context;
    ArrayList<String> items;
    FontSelectListener listener;
    public String selectedFont;

    public FontAdapter(Context context, ArrayList<String> items, FontSelectListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public BindingHolder<ItemListFontBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemListFontBinding binding = ItemListFontBinding.inflate(LayoutInflater.from(context), parent, false);
        return new BindingHolder<>(binding, binding.getRoot());
    }

    @Override
    public void onBindViewHolder(@NonNull BindingHolder<ItemListFontBinding> holder, int position) {
        String fontPath = items.get(position);
        String name = new File(fontPath).getName();
        // Only the last extension is cut. "fonts/Roboto-Bold.ttf" shows "Roboto-Bold", "a.b.ttf"
        // shows "a.b", and a name with no dot shows as it is.
        holder.binding.tvPreview.setText(name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        // The path is read relative to the assets folder, and the Typeface is created again on
        // every bind.
        holder.binding.tvPreview.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath));
        // Fonts are matched by path with equals; a null selectedFont marks none.
        holder.binding.tvPreview.setBackgroundResource(fontPath.equals(selectedFont) ? R.drawable.btn_bg_selected : R.drawable.btn_bg);
        holder.binding.cardView.setOnClickListener(v -> {
            int clicked = holder.getAdapterPosition();
            selectedFont = fontPath;
            // Every row is redrawn so that the old mark goes away.
            notifyDataSetChanged();
            listener.onFontSelected(fontPath, clicked);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
