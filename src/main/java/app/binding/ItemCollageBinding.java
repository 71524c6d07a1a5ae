/*
 * Gives typed access to the item_collage layout, a ConstraintLayout root holding a selection image
 * and a SquarePuzzleView. inflate creates the tree without attaching it through the inflater and
 * passes the root to bind. bind resolves both children by id before calling the private
 * constructor, so each returned instance has both fields set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralvilia.frameandcollage.PuzzleCollage.SquarePuzzleView;
import com.ralvilia.frameandcollage.R;

import androidx.viewbinding.ViewBindings;

public final class ItemCollageBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgSelected;

  @NonNull
  public final SquarePuzzleView puzzle;

  private ItemCollageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgSelected,
      @NonNull SquarePuzzleView puzzle) {
    this.rootView = rootView;
    this.imgSelected = imgSelected;
    this.puzzle = puzzle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCollageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so the returned root is this layout's view and not parent.
    // Passing true for attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_collage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCollageBinding bind(@NonNull View rootView) {
    // On a missing view, break out and report the id looked up last.
    int id;
    missingId: {
      id = R.id.imgSelected;
      // No cast is written because the result type of findChildViewById is inferred from the
      // variable. A view of another type carrying this id still fails with ClassCastException
      // here.
      ImageView imgSelected = ViewBindings.findChildViewById(rootView, id);
      if (imgSelected == null) {
        break missingId;
      }

      id = R.id.puzzle;
      SquarePuzzleView puzzle = ViewBindings.findChildViewById(rootView, id);
      if (puzzle == null) {
        break missingId;
      }

      return new ItemCollageBinding((ConstraintLayout) rootView, imgSelected, puzzle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
