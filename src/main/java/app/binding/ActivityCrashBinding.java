/*
 * Wraps the crash-screen layout so callers get typed references to its report button and restart
 * view instead of looking them up themselves. Both inflate overloads end in bind, which resolves
 * every required child and then either returns a fully populated instance or throws, so an
 * existing instance never holds a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralvilia.frameandcollage.R;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBindings;

public final class ActivityCrashBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnReport;

  @NonNull
  public final TextView btnRestartApp;

  private ActivityCrashBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnReport, @NonNull TextView btnRestartApp) {
    this.rootView = rootView;
    this.btnReport = btnReport;
    this.btnRestartApp = btnRestartApp;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCrashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCrashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root; parent
    // only supplies layout params, and attaching is done by hand below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_crash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCrashBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // `id` is reassigned before each lookup, so a break leaves it holding the id that failed; for
    // example, if btnRestartApp is absent, the exception text ends in ":id/btnRestartApp".
    missingId: {
      id = R.id.btnReport;
      MaterialButton btnReport = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnReport == null) {
        break missingId;
      }

      id = R.id.btnRestartApp;
      TextView btnRestartApp = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnRestartApp == null) {
        break missingId;
      }

      return new ActivityCrashBinding((ConstraintLayout) rootView, btnReport, btnRestartApp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
