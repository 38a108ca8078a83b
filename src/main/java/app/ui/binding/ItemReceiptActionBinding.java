/*
 * Wraps the item_receipt_action layout, whose root is itself a ButtonPrimary, so the binding has
 * no child fields and getRoot returns that button. inflate creates the view detached, attaches it
 * on request and passes it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources7.ResourceLayouts;

import com.zallavo.ui.widget.ButtonPrimary;

public final class ItemReceiptActionBinding implements ViewBinding {
  @NonNull
  private final ButtonPrimary rootView;

  private ItemReceiptActionBinding(@NonNull ButtonPrimary rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ButtonPrimary getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReceiptActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceLayouts.item_receipt_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReceiptActionBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, this null check and the cast below are all the
    // checking bind does.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given view is not a ButtonPrimary.
    return new ItemReceiptActionBinding((ButtonPrimary) rootView);
  }
}
