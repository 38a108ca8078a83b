/*
 * Binds a country row whose root is a LinearLayoutCompat holding currency and name texts and a
 * flag image. inflate builds the row as its own root and attaches it only when asked. bind finds
 * the three children by ID and casts the root to LinearLayoutCompat.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CountryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView currency;

  @NonNull
  public final AppCompatImageView flag;

  @NonNull
  public final TextView name;

  private CountryItemBinding(@NonNull LinearLayoutCompat rootView, @NonNull TextView currency,
      @NonNull AppCompatImageView flag, @NonNull TextView name) {
    this.rootView = rootView;
    this.currency = currency;
    this.flag = flag;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Giving the parent with attach set to false lets the inflater build layout params from the
    // parent without adding the row. addView below attaches it only when attachToParent is true;
    // with false, the caller attaches it.
    View root = inflater.inflate(ResourceLayouts.item_country_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order currency, flag, then name, and the first one missing decides which
    // ID is reported.
    missingId: {
      id = ViewIds.vCountryItemCurrency;
      TextView currency = ViewBindings.findChildViewById(rootView, id);
      if (currency == null) {
        break missingId;
      }

      id = ViewIds.vCountryItemFlag;
      AppCompatImageView flag = ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      id = ViewIds.vCountryItemName;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind receives a root of another type, even when all
      // three children were found.
      return new CountryItemBinding((LinearLayoutCompat) rootView, currency, flag, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
