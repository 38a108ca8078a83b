/*
 * Holds the single details text view of a sender list item whose root is a LinearLayout. inflate
 * builds the item from its layout, adds it to a parent only on request, and passes the root to
 * bind, which throws if the text view is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;

public final class BlikSenderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView details;

  private BlikSenderItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView details) {
    this.rootView = rootView;
    this.details = details;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlikSenderItemBinding bind(@NonNull View rootView) {
    // With only one required view, the missing id is reported directly, without the labeled block
    // used where several views are looked up.
    int id = ViewIds.tv_sender_blik_details;
    AppCompatTextView details = ViewBindings.findChildViewById(rootView, id);
    if (details == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A root that is not a LinearLayout fails this cast with ClassCastException.
    return new BlikSenderItemBinding((LinearLayout) rootView, details);
  }

  @NonNull
  public static BlikSenderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout params while the item stays detached. Adding it
    // is done only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(ResourceLayouts.item_blik_sender, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
