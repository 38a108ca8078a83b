/*
 * Wraps an item layout whose root is itself a ButtonSecondary with no child views to look up;
 * inflate creates the root, optionally adds it to parent, and bind casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.resources7.ResourceLayouts;
import com.zallavo.ui.widget.ButtonSecondary;
import androidx.viewbinding.ViewBinding;

public final class SenderItemBinding implements ViewBinding {
  private final ButtonSecondary rootView;

  private SenderItemBinding(ButtonSecondary rootView) {
    this.rootView = rootView;
  }

  @Override
  public ButtonSecondary getRoot() {
    return rootView;
  }

  public static SenderItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(ResourceLayouts.item_new_sender, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return SenderItemBinding.bind(root);
  }

  public static SenderItemBinding bind(View rootView) {
    // With no lookups, this null check is the only guard; a non-null root of another class fails
    // at the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new SenderItemBinding((ButtonSecondary) rootView);
  }
}
