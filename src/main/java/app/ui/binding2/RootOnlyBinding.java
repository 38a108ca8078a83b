/*
 * Wraps an already inflated RelativeLayout whose root is also exposed as the public layout field.
 * bind only rejects null and casts.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RootOnlyBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final RelativeLayout layout;

  private RootOnlyBinding(@NonNull RelativeLayout root, @NonNull RelativeLayout layout) {
    this.root = root;
    this.layout = layout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static RootOnlyBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // layout and root are the same object. A root that is not a RelativeLayout throws
    // ClassCastException here.
    RelativeLayout layout = (RelativeLayout) rootView;
    return new RootOnlyBinding((RelativeLayout) rootView, layout);
  }
}
