/*
 * Binds the item_sofort_sender layout, whose root is a LinearLayout holding two AppCompatTextView
 * children. inflate creates the root detached, optionally adds it to parent, and binds it. bind
 * finds details and then text beneath the root, and casts the root only at the end. A missing
 * child produces an exception naming its ID.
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

public final class SofortSenderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView details;

  @NonNull
  public final AppCompatTextView text;

  private SofortSenderItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView details, @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.details = details;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root is inflated with attachToRoot false, so the call returns the item view itself. When
   * attachToParent is true, parent must be non-null because the root is added to it directly.
   */
  @NonNull
  public static SofortSenderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceLayouts.item_sofort_sender, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast to LinearLayout runs only after both lookups succeed. A root of another class that
   * has both children still reaches the cast and fails there with ClassCastException.
   */
  @NonNull
  public static SofortSenderItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.vSenderSofortDetails;
      AppCompatTextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = ViewIds.vSenderSofortText;
      AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // details and text share a type, so their order must match the constructor's parameters.
      return new SofortSenderItemBinding((LinearLayout) rootView, details, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
