/*
 * Binds a guide dialog layout: a GifImageView, an instruction text, three AppCompatButtons, a skip
 * text view, a button LinearLayout and an inner mainLayout. bind resolves every child except
 * rootLayout by id; rootLayout is the root view itself, so getRoot() and rootLayout return the
 * same ConstraintLayout. Unlike the other bindings, the lookups here rely on generic type
 * inference instead of explicit casts.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralvilia.frameandcollage.R;

import pl.droidsonroids.gif.GifImageView;
import androidx.viewbinding.ViewBindings;

public final class DialogCollageGuideBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnLayout;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatButton btnOk;

  @NonNull
  public final AppCompatButton btnPrevious;

  @NonNull
  public final TextView btnSkip;

  /**
   * Resolved by id like the others; no GIF source is set here.
   */
  @NonNull
  public final GifImageView gifView;

  @NonNull
  public final ConstraintLayout mainLayout;

  /**
   * Same object as the private rootView; bind assigns it from the root instead of looking up an
   * id, so the layout's root is expected to be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView textInstruction;

  private DialogCollageGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnLayout, @NonNull AppCompatButton btnNext,
      @NonNull AppCompatButton btnOk, @NonNull AppCompatButton btnPrevious,
      @NonNull TextView btnSkip, @NonNull GifImageView gifView, @NonNull ConstraintLayout mainLayout,
      @NonNull ConstraintLayout rootLayout, @NonNull TextView textInstruction) {
    this.rootView = rootView;
    this.btnLayout = btnLayout;
    this.btnNext = btnNext;
    this.btnOk = btnOk;
    this.btnPrevious = btnPrevious;
    this.btnSkip = btnSkip;
    this.gifView = gifView;
    this.mainLayout = mainLayout;
    this.rootLayout = rootLayout;
    this.textInstruction = textInstruction;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCollageGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCollageGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then attached by hand when requested; a null parent with attachToParent
    // true fails at addView.
    View root = inflater.inflate(R.layout.dialog_collage_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCollageGuideBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btnLayout;
      // There is no explicit cast: the generic lookup infers LinearLayout from the assignment, and
      // a view of another type still fails with ClassCastException at this point.
      LinearLayout btnLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.btnNext;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnOk;
      AppCompatButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.btnPrevious;
      AppCompatButton btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.btnSkip;
      // btnSkip is typed as TextView, unlike the other three buttons, so any TextView subclass in
      // the layout is accepted.
      TextView btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.gifView;
      GifImageView gifView = ViewBindings.findChildViewById(rootView, id);
      if (gifView == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      // Not searched for: the root itself fills rootLayout, so there is no `id` assignment and no
      // missing-view case for it, and the cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.textInstruction;
      TextView textInstruction = ViewBindings.findChildViewById(rootView, id);
      if (textInstruction == null) {
        break missingId;
      }

      // rootView is cast again here, so the constructor gets the same object twice, as rootView
      // and as rootLayout.
      return new DialogCollageGuideBinding((ConstraintLayout) rootView, btnLayout, btnNext, btnOk,
          btnPrevious, btnSkip, gifView, mainLayout, rootLayout, textInstruction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
