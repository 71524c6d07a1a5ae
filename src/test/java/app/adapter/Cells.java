/*
 * Lays out a Robolectric RecyclerView afresh at each lookup, so cells reflect the adapter's latest
 * state, then returns the binding of the cell at the given position.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

/** Shows an adapter in a laid-out RecyclerView, as the editors do, and hands out its cells' bindings. */
final class Cells {
    final RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());

    Cells(RecyclerView.Adapter<?> adapter) {
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
    }

    @SuppressWarnings("unchecked")
    <B> B at(int position) {
        // 600 by 20000 px, laid out exactly, is tall enough for every cell of these short lists to
        // be bound; a position outside the laid-out area has no holder, and the lookup then fails.
        int width = View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY);
        list.measure(width, View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 20000);
        return ((BindingHolder<B>) list.findViewHolderForAdapterPosition(position)).binding;
    }
}
