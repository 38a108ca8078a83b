/*
 * Wraps a layout whose root is itself a TextView, with no children to resolve. bind checks only
 * for null, and any other view type fails at the cast.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class TextViewRootBinding implements ViewBinding {
  private final TextView root;

  private TextViewRootBinding(TextView rootView) {
    this.root = rootView;
  }

  @Override
  public TextView getRoot() {
    return root;
  }

  public static TextViewRootBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TextViewRootBinding((TextView) rootView);
  }
}
