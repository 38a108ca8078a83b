/*
 * Binds a progress bar and a text label that inflate adds straight into a caller-supplied parent,
 * so the parent itself becomes the binding's root. bind can also be called on any view that
 * already contains both ids.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

public final class ProgressButtonBinding implements ViewBinding {

  @NonNull private final View root;

  @NonNull public final ProgressBar progress;

  @NonNull public final TextView progressButtonText;

  private ProgressButtonBinding(@NonNull View root, @NonNull ProgressBar progress,
      @NonNull TextView progressButtonText) {
    this.root = root;
    this.progress = progress;
    this.progressButtonText = progressButtonText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static ProgressButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vProgress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.vProgressButtonText;
      TextView progressButtonText = ViewBindings.findChildViewById(rootView, id);
      if (progressButtonText == null) {
        break missingId;
      }

      // root keeps the plain View type, so no cast is made and a root of any view class is
      // accepted.
      return new ProgressButtonBinding(rootView, progress, progressButtonText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ProgressButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // parent is required despite the Nullable annotation, because the layout is inflated into it
    // and the parent is what gets bound.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, LayoutInflater attaches the inflated views to
    // parent. The value it returns is parent itself, and it is ignored.
    inflater.inflate(R.layout.layout_progress_button, parent);
    // Lookups search all of parent's descendants, not only the views just inflated.
    return bind(parent);
  }
}
