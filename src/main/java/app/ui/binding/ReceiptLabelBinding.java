/*
 * Wraps an inflated receipt row whose whole layout is a single image view, so there are no
 * children to look up and the root is the only reference held.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import app.resources7.ResourceLayouts;

public final class ReceiptLabelBinding implements ViewBinding {
  private final AppCompatImageView root;

  private ReceiptLabelBinding(AppCompatImageView root) {
    this.root = root;
  }

  @Override
  public AppCompatImageView getRoot() {
    return root;
  }

  public static ReceiptLabelBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not an AppCompatImageView fails this cast with a ClassCastException.
    return new ReceiptLabelBinding((AppCompatImageView) rootView);
  }

  public static ReceiptLabelBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(ResourceLayouts.item_receipt_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ReceiptLabelBinding.bind(root);
  }
}
