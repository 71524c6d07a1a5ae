/*
 * Gives typed access to the my_collage_item layout, a ConstraintLayout root holding an
 * AppCompatCheckBox and an AppCompatImageView. inflate builds the tree and passes its root to
 * bind, which finds the checkbox and then the image by id. bind throws on the first one missing,
 * so both fields of a returned binding are set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralvilia.frameandcollage.R;

import androidx.viewbinding.ViewBindings;

public final class MyCollageItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkImage;

  @NonNull
  public final AppCompatImageView myCollageImage;

  private MyCollageItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox checkImage, @NonNull AppCompatImageView myCollageImage) {
    this.rootView = rootView;
    this.checkImage = checkImage;
    this.myCollageImage = myCollageImage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyCollageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is kept from attaching; addView below does it instead and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.my_collage_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyCollageItemBinding bind(@NonNull View rootView) {
    // On a missing view, break out and report the id looked up last.
    int id;
    missingId: {
      id = R.id.checkImage;
      // The view with this id must be an AppCompatCheckBox or a subclass; a plain CheckBox would
      // fail the cast.
      AppCompatCheckBox checkImage = (AppCompatCheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkImage == null) {
        break missingId;
      }

      id = R.id.myCollageImage;
      AppCompatImageView myCollageImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (myCollageImage == null) {
        break missingId;
      }

      return new MyCollageItemBinding((ConstraintLayout) rootView, checkImage, myCollageImage);
    }
    // Example: a layout with checkImage but no myCollageImage reaches here with id set to
    // R.id.myCollageImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
