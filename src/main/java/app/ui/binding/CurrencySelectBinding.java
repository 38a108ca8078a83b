/*
 * Wraps a layout whose whole content is one TextView, so the root is the only reference held.
 * inflate attaches it to the parent only when attachToParent is true. bind rejects null and casts
 * the root to TextView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.resources7.ResourceLayouts;

import androidx.viewbinding.ViewBinding;

public final class CurrencySelectBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private CurrencySelectBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CurrencySelectBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // attach is passed as false so the inflater returns the TextView itself and not the parent.
    View root = inflater.inflate(ResourceLayouts.item_currency_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CurrencySelectBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type makes this cast throw ClassCastException.
    return new CurrencySelectBinding((TextView) rootView);
  }
}
