/*
 * Gives typed access to the item_photo_folder layout, a ConstraintLayout root holding an album
 * image plus name and photo-count TextViews. inflate builds the tree and hands the root to bind.
 * bind resolves the three children in order and stops at the first absent id, so the private
 * constructor receives only non-null views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralvilia.frameandcollage.R;

import androidx.viewbinding.ViewBindings;

public final class ItemPhotoFolderBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgAlbumPhoto;

  @NonNull
  public final TextView textAlbumName;

  @NonNull
  public final TextView textAlbumTotalPhotos;

  private ItemPhotoFolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgAlbumPhoto, @NonNull TextView textAlbumName,
      @NonNull TextView textAlbumTotalPhotos) {
    this.rootView = rootView;
    this.imgAlbumPhoto = imgAlbumPhoto;
    this.textAlbumName = textAlbumName;
    this.textAlbumTotalPhotos = textAlbumTotalPhotos;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so the result is this layout's root; passing true for
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_photo_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoFolderBinding bind(@NonNull View rootView) {
    // On a missing view, break out and report the id looked up last.
    int id;
    missingId: {
      id = R.id.imgAlbumPhoto;
      ImageView imgAlbumPhoto = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgAlbumPhoto == null) {
        break missingId;
      }

      id = R.id.textAlbumName;
      TextView textAlbumName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textAlbumName == null) {
        break missingId;
      }

      id = R.id.textAlbumTotalPhotos;
      // textAlbumName and textAlbumTotalPhotos are both TextViews, so only their distinct ids keep
      // the two lookups apart.
      TextView textAlbumTotalPhotos = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textAlbumTotalPhotos == null) {
        break missingId;
      }

      return new ItemPhotoFolderBinding((ConstraintLayout) rootView, imgAlbumPhoto, textAlbumName,
          textAlbumTotalPhotos);
    }
    // Example: if the image and album name resolve but the count text does not, id is
    // R.id.textAlbumTotalPhotos here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
