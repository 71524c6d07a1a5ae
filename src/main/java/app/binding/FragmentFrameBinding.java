/*
 * Gives typed access to the fragment_frame layout. inflate builds the view tree and hands its root
 * to bind, which finds the recycler list, progress bar and error text by id and passes them to the
 * private constructor. An instance therefore exists only once every field has been found, and a
 * layout lacking one of these ids makes bind throw.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvilia.frameandcollage.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentFrameBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView frameRecyclerList;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textErrorMessage;

  private FragmentFrameBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView frameRecyclerList, @NonNull ProgressBar progressBar,
      @NonNull TextView textErrorMessage) {
    this.rootView = rootView;
    this.frameRecyclerList = frameRecyclerList;
    this.progressBar = progressBar;
    this.textErrorMessage = textErrorMessage;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach here, because the argument is false; parent only supplies
    // layout parameters. The view is added by hand below, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFrameBinding bind(@NonNull View rootView) {
    // On a missing view, break out and report the id looked up last.
    int id;
    missingId: {
      id = R.id.frameRecyclerList;
      RecyclerView frameRecyclerList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (frameRecyclerList == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textErrorMessage;
      TextView textErrorMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textErrorMessage == null) {
        break missingId;
      }

      // The cast assumes the root is a FrameLayout; any other root type throws ClassCastException.
      return new FragmentFrameBinding((FrameLayout) rootView, frameRecyclerList, progressBar,
          textErrorMessage);
    }
    // Example: if the list is found but progressBar is absent, id still holds R.id.progressBar, so
    // the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
