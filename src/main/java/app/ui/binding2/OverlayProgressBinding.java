/*
 * Wraps an inflated progress overlay so callers reach its root FrameLayout and inner ProgressBar
 * without further lookups. bind is the only way to build one. It fails with a NullPointerException
 * naming the id when the ProgressBar is not found.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the included layout_overlay_progress: a FrameLayout overlay (progress) holding its
 * ProgressBar (progressView). Written from its callers (the fragments' bindings bind the include).
 */
public final class OverlayProgressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final ProgressBar progressView;

  private OverlayProgressBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progressView) {
    this.rootView = rootView;
    // progress and rootView refer to the same FrameLayout, so the root is exposed both through
    // getRoot and as a public field.
    this.progress = rootView;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverlayProgressBinding bind(@NonNull View rootView) {
    int id = R.id.vProgressView;
    ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
    if (progressView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new OverlayProgressBinding((FrameLayout) rootView, progressView);
  }
}
