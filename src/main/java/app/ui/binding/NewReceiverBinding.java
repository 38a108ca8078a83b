/*
 * Wraps a layout whose root is a single ButtonSecondary, so getRoot returns that button and there
 * are no child fields. inflate attaches the view only when attachToParent is true. bind checks for
 * null and casts the root to ButtonSecondary.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zallavo.ui.widget.ButtonSecondary;

import app.resources7.ResourceLayouts;

import androidx.viewbinding.ViewBinding;

public final class NewReceiverBinding implements ViewBinding {
  @NonNull
  private final ButtonSecondary rootView;

  private NewReceiverBinding(@NonNull ButtonSecondary rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ButtonSecondary getRoot() {
    return rootView;
  }

  @NonNull
  public static NewReceiverBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // With attach false, the inflater returns the button itself, ready to be attached below or by
    // the caller.
    View root = inflater.inflate(ResourceLayouts.item_new_receiver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewReceiverBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type makes this cast throw ClassCastException.
    return new NewReceiverBinding((ButtonSecondary) rootView);
  }
}
