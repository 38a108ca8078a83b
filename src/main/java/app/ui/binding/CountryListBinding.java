/*
 * Holds typed references to the two views of a country-list component, a RecyclerView and a
 * LargeInputField. inflate expands the merge layout straight into a caller-supplied parent and
 * hands that parent to bind, which resolves both views by id and throws a named exception if
 * either is absent, so every instance carries non-null views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;
import com.zallavo.ui.widget.LargeInputField;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CountryListBinding implements ViewBinding {
  /**
   * After inflate this is the parent passed in, because the merge layout adds no root of its own.
   */
  private final View rootView;

  public final RecyclerView countryList;

  public final LargeInputField countryListInput;

  private CountryListBinding(View rootView, RecyclerView countryList,
      LargeInputField countryListInput) {
    this.rootView = rootView;
    this.countryList = countryList;
    this.countryListInput = countryListInput;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static CountryListBinding bind(View rootView) {
    int id;
    // The labeled block lets each failed lookup leave through one exit, with id still holding the
    // id that failed.
    missingId: {
      id = ViewIds.vCountryList;
      RecyclerView countryList = ViewBindings.findChildViewById(rootView, id);
      if (countryList == null) {
        break missingId;
      }

      id = ViewIds.vCountryListInput;
      LargeInputField countryListInput = ViewBindings.findChildViewById(rootView, id);
      if (countryListInput == null) {
        break missingId;
      }

      return new CountryListBinding(rootView, countryList, countryListInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static CountryListBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(ResourceLayouts.merge_country_list_component, parent);
    return CountryListBinding.bind(parent);
  }
}
