/*
 * Wraps a bare LinearLayout with no bound children and exposes it both as the root and as a public
 * container field.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class SimpleLinearBinding implements ViewBinding {

  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout container;

  private SimpleLinearBinding(@NonNull LinearLayout root, @NonNull LinearLayout container) {
    this.root = root;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SimpleLinearBinding bind(@NonNull View rootView) {
    // The explicit check turns a null root into a NullPointerException named after the parameter,
    // before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout container = (LinearLayout) rootView;

    // The same LinearLayout is passed twice, so root and container are always one object.
    return new SimpleLinearBinding(container, container);
  }
}
