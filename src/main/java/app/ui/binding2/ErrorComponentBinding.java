/*
 * Wraps a view that is itself the ErrorComponent. There are no children to look up, so binding
 * only checks for null and casts the root.
 */
package app.ui.binding2;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.zallavo.ui.component.ErrorComponent;

public final class ErrorComponentBinding implements ViewBinding {
  private final ErrorComponent root;

  private ErrorComponentBinding(ErrorComponent root) {
    this.root = root;
  }

  @Override
  public ErrorComponent getRoot() {
    return root;
  }

  public static ErrorComponentBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ErrorComponentBinding((ErrorComponent) rootView);
  }
}
