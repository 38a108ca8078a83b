/*
 * Provides the RecyclerView and the LargeInputField of the merge_residence_country_list_component
 * layout as fields. inflate attaches the layout to a required parent and binds against it. bind
 * can also run on an existing view that contains both children. Both views are required, and a
 * missing one stops binding with an exception naming its ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;
import com.zallavo.ui.widget.LargeInputField;

public final class ResidenceCountryListBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LargeInputField input;

  private ResidenceCountryListBinding(@NonNull View rootView, @NonNull RecyclerView list,
      @NonNull LargeInputField input) {
    this.rootView = rootView;
    this.list = list;
    this.input = input;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * list is looked up before input, so when both are absent only ViewIds.vResidenceList appears in
   * the message. A view under either ID that has the wrong class fails the cast with
   * ClassCastException.
   */
  @NonNull
  public static ResidenceCountryListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.vResidenceList;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = ViewIds.vResidenceListInput;
      LargeInputField input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      return new ResidenceCountryListBinding(rootView, list, input);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Throws before inflating when parent is null, so nothing is added anywhere in that case.
   */
  @NonNull
  public static ResidenceCountryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(ResourceLayouts.merge_residence_country_list_component, parent);
    return bind(parent);
  }
}
