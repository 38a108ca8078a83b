/*
 * Binds a phone-code picker made of an input field and a RecyclerView list. inflate attaches the
 * picker's views under the given parent and binds on that parent, so the parent is the root. bind
 * requires both views and throws with the resource name of the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zallavo.ui.widget.LargeInputField;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PhoneCodesListBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView codesList;

  @NonNull
  public final LargeInputField input;

  private PhoneCodesListBinding(@NonNull View rootView, @NonNull RecyclerView codesList,
      @NonNull LargeInputField input) {
    this.rootView = rootView;
    this.codesList = codesList;
    this.input = input;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneCodesListBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent must be non-null because the views are added to it and it is then used as the
    // root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(ResourceLayouts.merge_phone_codes_list_component, parent);
    // Lookups run against the parent because the inflated views are now its descendants.
    return bind(parent);
  }

  @NonNull
  public static PhoneCodesListBinding bind(@NonNull View rootView) {
    int id;
    // The list is looked up before the input. If the list is missing, the input is never searched,
    // and the error names vPhoneCodesList.
    missingId: {
      id = ViewIds.vPhoneCodesList;
      RecyclerView codesList = ViewBindings.findChildViewById(rootView, id);
      if (codesList == null) {
        break missingId;
      }

      id = ViewIds.vPhoneCodesListInput;
      LargeInputField input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      return new PhoneCodesListBinding(rootView, codesList, input);
    }
    // Produces the readable resource name of the missing ID for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
