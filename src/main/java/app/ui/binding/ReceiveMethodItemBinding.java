/*
 * Binds the item_receive_method layout, whose root is used as an AdvantagesComponent and which
 * exposes no child views. inflate creates the root without attaching it, adds it to parent only on
 * request, and then casts it in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources7.ResourceLayouts;
import com.zallavo.ui.component.AdvantagesComponent;

public final class ReceiveMethodItemBinding implements ViewBinding {
  @NonNull
  private final AdvantagesComponent rootView;

  private ReceiveMethodItemBinding(@NonNull AdvantagesComponent rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AdvantagesComponent getRoot() {
    return rootView;
  }

  /**
   * Passing parent with attachToRoot false lets the inflater build layout params from parent and
   * returns the inflated root, not parent. When attachToParent is true, parent must be non-null.
   */
  @NonNull
  public static ReceiveMethodItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceLayouts.item_receive_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast requires the root to be an AdvantagesComponent; any other root fails with
   * ClassCastException.
   */
  @NonNull
  public static ReceiveMethodItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ReceiveMethodItemBinding((AdvantagesComponent) rootView);
  }
}
