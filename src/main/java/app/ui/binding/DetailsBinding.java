/*
 * Binds the eight views of a details component (promo-code button, from and to amounts, two flags,
 * arrow, edit icon and a text view) to typed final fields. inflate adds the merge layout's
 * children directly to the given parent and passes that parent to bind. bind looks each view up in
 * a fixed order, stops at the first absent one and throws with its resource name. The private
 * constructor is only reached after every lookup succeeds, so callers can read any field without a
 * null check.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;
import com.zallavo.ui.widget.ButtonGhost;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DetailsBinding implements ViewBinding {
  /**
   * For inflate this is the parent container itself, so getRoot returns a view the caller already
   * owns rather than a new one.
   */
  private final View rootView;

  public final ButtonGhost promoCode;

  public final TextView amountFrom;

  public final TextView amountTo;

  public final AppCompatImageView arrow;

  public final AppCompatImageView countryFlagFrom;

  public final AppCompatImageView countryFlagTo;

  public final AppCompatImageView editSum;

  public final TextView text;

  private DetailsBinding(View rootView, ButtonGhost promoCode,
      TextView amountFrom, TextView amountTo, AppCompatImageView arrow,
      AppCompatImageView countryFlagFrom, AppCompatImageView countryFlagTo,
      AppCompatImageView editSum, TextView text) {
    this.rootView = rootView;
    this.promoCode = promoCode;
    this.amountFrom = amountFrom;
    this.amountTo = amountTo;
    this.arrow = arrow;
    this.countryFlagFrom = countryFlagFrom;
    this.countryFlagTo = countryFlagTo;
    this.editSum = editSum;
    this.text = text;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static DetailsBinding bind(View rootView) {
    int id;
    // Lookups run top to bottom; if amountFrom is missing, id is left as vDetailsAmountFrom and
    // the six later lookups never run.
    missingId: {
      id = ViewIds.VDetailsPromoCode;
      ButtonGhost promoCode = ViewBindings.findChildViewById(rootView, id);
      if (promoCode == null) {
        break missingId;
      }

      id = ViewIds.vDetailsAmountFrom;
      TextView amountFrom = ViewBindings.findChildViewById(rootView, id);
      if (amountFrom == null) {
        break missingId;
      }

      id = ViewIds.vDetailsAmountTo;
      TextView amountTo = ViewBindings.findChildViewById(rootView, id);
      if (amountTo == null) {
        break missingId;
      }

      id = ViewIds.vDetailsArrow;
      AppCompatImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = ViewIds.vDetailsCountryFlagFrom;
      AppCompatImageView countryFlagFrom = ViewBindings.findChildViewById(rootView, id);
      if (countryFlagFrom == null) {
        break missingId;
      }

      id = ViewIds.vDetailsCountryFlagTo;
      AppCompatImageView countryFlagTo = ViewBindings.findChildViewById(rootView, id);
      if (countryFlagTo == null) {
        break missingId;
      }

      id = ViewIds.vDetailsEditSum;
      AppCompatImageView editSum = ViewBindings.findChildViewById(rootView, id);
      if (editSum == null) {
        break missingId;
      }

      id = ViewIds.vDetailsText;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new DetailsBinding(rootView, promoCode, amountFrom, amountTo, arrow, countryFlagFrom,
          countryFlagTo, editSum, text);
    }
    // getResourceName turns the int id into its "package:type/entry" name, so the message says
    // which layout entry is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static DetailsBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // A merge layout has no root element and can only be inflated into a real parent, so a null
    // parent is rejected up front with a message naming the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(ResourceLayouts.merge_details_component, parent);
    return DetailsBinding.bind(parent);
  }
}
