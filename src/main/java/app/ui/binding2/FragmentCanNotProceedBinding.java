/*
 * Wraps a layout whose root view is itself an ErrorComponent, so this binding needs no child
 * lookups. inflate always inflates detached, attaches by hand when asked, and then delegates to
 * bind, which only rejects null and casts.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zallavo.ui.component.ErrorComponent;
import com.zallavo.wallet.R;

/** Class to automate layout inflation */
public final class FragmentCanNotProceedBinding implements ViewBinding {

  @NonNull
  private final ErrorComponent root;

  private FragmentCanNotProceedBinding(@NonNull ErrorComponent root) {
    this.root = root;
  }

  @Override
  @NonNull
  public ErrorComponent getRoot() {
    return root;
  }

  @NonNull
  public static FragmentCanNotProceedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without attaching the view. When attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.fragment_can_not_proceed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCanNotProceedBinding bind(@NonNull View rootView) {
    // No child lookup would fail on null here, so null is rejected explicitly with the message
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentCanNotProceedBinding((ErrorComponent) rootView);
  }
}
