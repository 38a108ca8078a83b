/*
 * Holds typed references to the views of an address card so callers can reach them without
 * repeated id lookups. bind is the only factory here, so the caller must supply a view tree that
 * already exists. bind treats that view as the card root, looks up four required children in a
 * fixed order, and either returns a binding holding all of them or throws an exception that names
 * the first id it did not find.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.material.card.MaterialCardView;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AddressCardBinding implements ViewBinding {
  private final MaterialCardView rootView;

  /**
   * Same object as rootView; bind stores the root under both names.
   */
  public final MaterialCardView card;

  public final TextView addressEdit;

  public final TextView addressHeader;

  public final MapView addressMap;

  public final TextView addressValue;

  private AddressCardBinding(MaterialCardView rootView, MaterialCardView card,
      TextView addressEdit, TextView addressHeader,
      MapView addressMap, TextView addressValue) {
    this.rootView = rootView;
    this.card = card;
    this.addressEdit = addressEdit;
    this.addressHeader = addressHeader;
    this.addressMap = addressMap;
    this.addressValue = addressValue;
  }

  @Override
  public MaterialCardView getRoot() {
    return rootView;
  }

  public static AddressCardBinding bind(View rootView) {
    // id keeps the last id tried, so when a lookup breaks out of the block the message names the
    // view that was not found.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a MaterialCardView fails with
      // ClassCastException rather than with the missing-view message.
      MaterialCardView card = (MaterialCardView) rootView;

      id = R.id.vDetailsAddressEdit;
      TextView addressEdit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (addressEdit == null) {
        break missingId;
      }

      id = R.id.vDetailsAddressHeader;
      TextView addressHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (addressHeader == null) {
        break missingId;
      }

      id = R.id.vDetailsAddressMap;
      MapView addressMap = (MapView) ViewBindings.findChildViewById(rootView, id);
      if (addressMap == null) {
        break missingId;
      }

      id = R.id.vDetailsAddressValue;
      TextView addressValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (addressValue == null) {
        break missingId;
      }

      return new AddressCardBinding((MaterialCardView) rootView, card, addressEdit, addressHeader,
          addressMap, addressValue);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name;
    // for example, if the edit and header views are found but the map is not, the message names
    // the map id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
