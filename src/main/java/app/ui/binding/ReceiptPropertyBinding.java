/*
 * Wraps an inflated receipt row with a LinearLayout root containing a loading view, a title text
 * and a value text. inflate builds a new root, adds it to parent only when asked, and passes that
 * root to bind. bind finds the three children in order and throws naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;

public final class ReceiptPropertyBinding implements ViewBinding {
  private final LinearLayout root;

  public final View loadingView;

  public final TextView titleText;

  public final TextView valueText;

  private ReceiptPropertyBinding(LinearLayout root, View loadingView, TextView titleText,
      TextView valueText) {
    this.root = root;
    this.loadingView = loadingView;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static ReceiptPropertyBinding bind(View rootView) {
    int id;
    missingId: {
      // The order is loading view, title, value; the id left in place after a break identifies the
      // first one not found.
      id = ViewIds.vLoadingView;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) break missingId;
      id = ViewIds.vTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) break missingId;
      id = ViewIds.vValueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) break missingId;
      // The cast to LinearLayout runs only once all three children are found.
      return new ReceiptPropertyBinding((LinearLayout) rootView, loadingView, titleText, valueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ReceiptPropertyBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(ResourceLayouts.item_receipt_property, parent, false);
    // When attachToParent is false, the row is returned detached and the caller must add it.
    if (attachToParent) {
      parent.addView(root);
    }
    return ReceiptPropertyBinding.bind(root);
  }
}
