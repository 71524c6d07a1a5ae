/*
 * Draws each PuzzleLayout as a small, untouchable SquarePuzzleView filled with the given photos,
 * and marks the row at selectedPosition. setData supplies the layouts, bitmaps and paths together.
 * A tap moves the mark and reports the layout with its theme.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvilia.frameandcollage.PuzzleCollage.PuzzleLayout;
import com.ralvilia.frameandcollage.PuzzleCollage.SquarePuzzleView;

import java.util.ArrayList;
import java.util.List;

import app.binding.ItemCollageBinding;

/**
 * The collage editor's layout list: a small grid of the photos per layout, the selected one marked.
 * A tap reports the layout and its theme.
 */
public class CollageLayoutAdapter extends RecyclerView.Adapter<BindingHolder<ItemCollageBinding>> {
    public interface OnLayoutClickListener {
        void onLayoutClick(PuzzleLayout layout, int theme);
    }

    /**
     * This starts at 0, so the first layout is marked until a tap or the caller changes it.
     */
    public int selectedPosition;
    private final Context context;
    /**
     * The list starts empty, so the list shows nothing before setData.
     */
    private List<PuzzleLayout> layouts = new ArrayList<>();
    private List<Bitmap> bitmaps;
    private List<String> paths;
    private OnLayoutClickListener onLayoutClickListener;

    public CollageLayoutAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<PuzzleLayout> layouts, List<Bitmap> bitmaps, List<String> paths) {
        this.layouts = layouts;
        this.bitmaps = bitmaps;
        this.paths = paths;
        notifyDataSetChanged();
    }

    public void setOnLayoutClickListener(OnLayoutClickListener listener) {
        onLayoutClickListener = listener;
    }

    @NonNull
    @Override
    public BindingHolder<ItemCollageBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemCollageBinding binding = ItemCollageBinding.inflate(LayoutInflater.from(context), parent, false);
        return new BindingHolder<>(binding, binding.getRoot());
    }

    @Override
    public void onBindViewHolder(@NonNull BindingHolder<ItemCollageBinding> holder, int position) {
        PuzzleLayout layout = layouts.get(position);
        SquarePuzzleView puzzle = holder.binding.puzzle;
        // The previews ignore touches and draw both inner and outer lines.
        puzzle.setTouchEnable(false);
        puzzle.setNeedDrawLine(true);
        puzzle.setNeedDrawOuterLine(true);
        puzzle.setPuzzleLayout(layout);
        // Pieces cycle through the bitmaps. With 3 areas and 2 bitmaps, it uses bitmaps 0, 1, 0
        // and paths 0, 1, 0. paths is indexed by the bitmaps' size, so it needs at least as many
        // entries. An empty bitmaps list makes the modulo throw ArithmeticException.
        for (int i = 0; i < layout.getAreaCount(); i++) puzzle.addPiece(bitmaps.get(i % bitmaps.size()), paths.get(i % bitmaps.size()));
        holder.binding.imgSelected.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, because the row may have moved since it was bound.
            selectedPosition = holder.getBindingAdapterPosition();
            // Redrawing everything clears the old mark and shows the new one. The click listener
            // must already be set, or the next line throws.
            notifyDataSetChanged();
            onLayoutClickListener.onLayoutClick(layout, layout.getTheme());
        });
    }

    @Override
    public int getItemCount() {
        return layouts.size();
    }
}
