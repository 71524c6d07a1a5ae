/*
 * Pairs a RecyclerView cell with its generated binding, so adapters reach an item's views through
 * holder.binding.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A list cell that keeps the view binding of its item layout. */
class BindingHolder<B> extends RecyclerView.ViewHolder {
    final B binding;

    BindingHolder(B binding, View root) {
        super(root);
        this.binding = binding;
    }
}
