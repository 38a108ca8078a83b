/*
 * Wraps a layout whose root is itself a RecyclerView, so the holder has no child fields and
 * getRoot returns the list directly. inflate creates the view unattached unless attachToParent is
 * true, then calls bind, which checks for null and casts.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.resources7.ResourceLayouts;

import androidx.viewbinding.ViewBinding;

public final class CurrencyLineBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  private CurrencyLineBinding(@NonNull RecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static CurrencyLineBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceLayouts.item_currency_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CurrencyLineBinding bind(@NonNull View rootView) {
    // With no ID lookups, this check is the only guard against a missing root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RecyclerView makes this cast throw.
    return new CurrencyLineBinding((RecyclerView) rootView);
  }
}
