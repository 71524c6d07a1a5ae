/*
 * Gives typed access to the item_filter_option layout, a ConstraintLayout root with a single
 * thumbnail ImageView. inflate builds the tree and delegates to bind, which must find the
 * thumbnail by id before the private constructor runs.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralvilia.frameandcollage.R;

import androidx.viewbinding.ViewBindings;

public final class ItemFilterOptionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgFilterThumb;

  private ItemFilterOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgFilterThumb) {
    this.rootView = rootView;
    this.imgFilterThumb = imgFilterThumb;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching; parent still supplies layout parameters,
    // and attaching happens by hand below.
    View root = inflater.inflate(R.layout.item_filter_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterOptionBinding bind(@NonNull View rootView) {
    // On a missing view, break out and report the id looked up last.
    int id;
    missingId: {
      id = R.id.imgFilterThumb;
      ImageView imgFilterThumb = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgFilterThumb == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws. With a single lookup,
      // R.id.imgFilterThumb is the only id that can reach the error message below.
      return new ItemFilterOptionBinding((ConstraintLayout) rootView, imgFilterThumb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
