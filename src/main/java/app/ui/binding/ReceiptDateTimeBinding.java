/*
 * Wraps an inflated receipt row whose root is a FrameLayout holding a date-time text and a loading
 * view. Unlike the merge-based bindings, inflate creates a fresh root, optionally adds it to
 * parent, and binds against that new root. As a result, getRoot returns the inflated frame rather
 * than the parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;

public final class ReceiptDateTimeBinding implements ViewBinding {
  private final FrameLayout root;

  public final AppCompatTextView dateTimeText;

  public final View loadingView;

  private ReceiptDateTimeBinding(FrameLayout root, AppCompatTextView dateTimeText,
      View loadingView) {
    this.root = root;
    this.dateTimeText = dateTimeText;
    this.loadingView = loadingView;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  public static ReceiptDateTimeBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.vDateTimeText;
      AppCompatTextView dateTimeText = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeText == null) break missingId;
      id = ViewIds.vLoadingView;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) break missingId;
      // The cast comes after both lookups succeed; a root of any other type fails here with a
      // ClassCastException.
      return new ReceiptDateTimeBinding((FrameLayout) rootView, dateTimeText, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ReceiptDateTimeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // without adding the view. Adding it separately keeps the returned view as the row root.
    View root = inflater.inflate(ResourceLayouts.item_receipt_date_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ReceiptDateTimeBinding.bind(root);
  }
}
