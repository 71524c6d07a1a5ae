/*
 * Gives typed access to the item_list_font layout, a LinearLayout root holding a CardView and a
 * preview TextView. inflate builds the tree and passes its root to bind. bind resolves card_view
 * and then tv_preview, stopping at the first missing id, so only a complete pair reaches the
 * private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.ralvilia.frameandcollage.R;

import androidx.viewbinding.ViewBindings;

public final class ItemListFontBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView tvPreview;

  private ItemListFontBinding(@NonNull LinearLayout rootView, @NonNull CardView cardView,
      @NonNull TextView tvPreview) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.tvPreview = tvPreview;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to the code below, which needs parent non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_list_font, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListFontBinding bind(@NonNull View rootView) {
    // On a missing view, break out and report the id looked up last.
    int id;
    missingId: {
      id = R.id.card_view;
      CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.tv_preview;
      TextView tvPreview = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPreview == null) {
        break missingId;
      }

      // Example: if card_view exists but tv_preview is absent, this line is skipped and id holds
      // R.id.tv_preview for the message.
      return new ItemListFontBinding((LinearLayout) rootView, cardView, tvPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
