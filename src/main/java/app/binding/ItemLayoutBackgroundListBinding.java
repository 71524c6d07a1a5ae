/*
 * Gives typed access to the item_layout_background_list layout, a RelativeLayout root holding one
 * category TextView. inflate creates the tree and hands it to bind, which must find that TextView
 * before the private constructor runs.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvilia.frameandcollage.R;

import androidx.viewbinding.ViewBindings;

public final class ItemLayoutBackgroundListBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnBgCategory;

  private ItemLayoutBackgroundListBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnBgCategory) {
    this.rootView = rootView;
    this.btnBgCategory = btnBgCategory;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayoutBackgroundListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so parent may be null unless attachToParent is true.
    View root = inflater.inflate(R.layout.item_layout_background_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLayoutBackgroundListBinding bind(@NonNull View rootView) {
    // On a missing view, break out and report the id looked up last.
    int id;
    missingId: {
      id = R.id.btn_bg_category;
      TextView btnBgCategory = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnBgCategory == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; a root of another type throws ClassCastException at
      // this cast.
      return new ItemLayoutBackgroundListBinding((RelativeLayout) rootView, btnBgCategory);
    }
    // Only one id is looked up, so reaching this point reports R.id.btn_bg_category.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
