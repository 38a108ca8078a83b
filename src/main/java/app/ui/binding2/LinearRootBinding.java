/*
 * Wraps a LinearLayout that was inflated elsewhere and has no child views to resolve. bind rejects
 * null, and any other root type fails at the cast.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class LinearRootBinding implements ViewBinding {
  private final LinearLayout root;

  private LinearRootBinding(LinearLayout rootView) {
    this.root = rootView;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static LinearRootBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LinearRootBinding((LinearLayout) rootView);
  }
}
