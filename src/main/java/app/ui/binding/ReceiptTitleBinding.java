/*
 * Wraps an inflated receipt row that is just one AppCompatTextView. bind stores the view itself as
 * root after a null check and a cast, and inflate optionally adds the new view to parent before
 * binding it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import app.resources7.ResourceLayouts;

public final class ReceiptTitleBinding implements ViewBinding {
  private final AppCompatTextView root;

  private ReceiptTitleBinding(AppCompatTextView root) {
    this.root = root;
  }

  @Override
  public AppCompatTextView getRoot() {
    return root;
  }

  public static ReceiptTitleBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not an AppCompatTextView.
    return new ReceiptTitleBinding((AppCompatTextView) rootView);
  }

  public static ReceiptTitleBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(ResourceLayouts.item_receipt_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ReceiptTitleBinding.bind(root);
  }
}
