/*
 * Gathers the controls of the mobile money input form into one immutable holder: a proceed button,
 * a provider spinner, two check boxes, four input fields, a message view and the scroll container.
 * inflate attaches the form's layout to the caller's parent and binds from it, making the parent
 * the root. bind resolves the ten children in a fixed order and throws on the first absent one, so
 * code holding an instance can use every field without null checks. The ids follow a prefixed
 * snake_case scheme whose names differ from the field names.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.ui.widget.ButtonSpinner;
import com.zallavo.ui.widget.CheckBox;
import com.zallavo.ui.widget.LargeInputField;
import com.zallavo.ui.widget.MessageView;
import com.zallavo.ui.widget.PrefixedLargeInputField;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MobileMoneyInputBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ButtonPrimary proceedButton;

  @NonNull
  public final ButtonSpinner serviceProvider;

  @NonNull
  public final CheckBox middleNameCheckBox;

  @NonNull
  public final CheckBox saveTokenCheckBox;

  @NonNull
  public final PrefixedLargeInputField accountNumber;

  @NonNull
  public final LargeInputField firstName;

  @NonNull
  public final LargeInputField lastName;

  @NonNull
  public final LargeInputField middleName;

  @NonNull
  public final MessageView message;

  @NonNull
  public final NestedScrollView scroll;

  private MobileMoneyInputBinding(@NonNull View rootView,
      @NonNull ButtonPrimary proceedButton, @NonNull ButtonSpinner serviceProvider,
      @NonNull CheckBox middleNameCheckBox, @NonNull CheckBox saveTokenCheckBox,
      @NonNull PrefixedLargeInputField accountNumber, @NonNull LargeInputField firstName,
      @NonNull LargeInputField lastName, @NonNull LargeInputField middleName,
      @NonNull MessageView message, @NonNull NestedScrollView scroll) {
    this.rootView = rootView;
    this.proceedButton = proceedButton;
    this.serviceProvider = serviceProvider;
    this.middleNameCheckBox = middleNameCheckBox;
    this.saveTokenCheckBox = saveTokenCheckBox;
    this.accountNumber = accountNumber;
    this.firstName = firstName;
    this.lastName = lastName;
    this.middleName = middleName;
    this.message = message;
    this.scroll = scroll;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MobileMoneyInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id names are not derived from the field names, so searching for a field such as
      // middleNameCheckBox will not find its id; the mapping is only visible in these lookups.
      id = ViewIds.bp_money_proceed_button;
      ButtonPrimary proceedButton = (ButtonPrimary) ViewBindings.findChildViewById(rootView, id);
      if (proceedButton == null) {
        break missingId;
      }

      id = ViewIds.bs_money_service_provider;
      ButtonSpinner serviceProvider = (ButtonSpinner) ViewBindings.findChildViewById(rootView, id);
      if (serviceProvider == null) {
        break missingId;
      }

      id = ViewIds.cb_money_middle_name_is_not_applicable;
      CheckBox middleNameCheckBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (middleNameCheckBox == null) {
        break missingId;
      }

      id = ViewIds.cb_money_save_token;
      CheckBox saveTokenCheckBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (saveTokenCheckBox == null) {
        break missingId;
      }

      id = ViewIds.lif_money_account_number;
      // accountNumber is typed as PrefixedLargeInputField, not LargeInputField like the three name
      // fields; the view in the layout must be of that class or the cast fails.
      PrefixedLargeInputField accountNumber = (PrefixedLargeInputField) ViewBindings.findChildViewById(rootView, id);
      if (accountNumber == null) {
        break missingId;
      }

      id = ViewIds.lif_money_first_name;
      LargeInputField firstName = (LargeInputField) ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = ViewIds.lif_money_last_name;
      LargeInputField lastName = (LargeInputField) ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = ViewIds.lif_money_middle_name;
      LargeInputField middleName = (LargeInputField) ViewBindings.findChildViewById(rootView, id);
      if (middleName == null) {
        break missingId;
      }

      id = ViewIds.mv_money_message;
      MessageView message = (MessageView) ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = ViewIds.ncv_money_scroll;
      // The scroll container is itself one of the looked-up children, not the root; rootView stays
      // the parent passed to inflate or whatever view the caller gave to bind.
      NestedScrollView scroll = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      return new MobileMoneyInputBinding(rootView, proceedButton, serviceProvider, middleNameCheckBox, saveTokenCheckBox, accountNumber, firstName, lastName, middleName, message, scroll);
    }
    // Reports the full resource name of the first missing id, in package:type/entry form, which
    // points straight at the layout entry to check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MobileMoneyInputBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent before inflating, because the form is attached to it and bind reads
    // its children.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(ResourceLayouts.merge_mobile_money_input_component, parent);
    return MobileMoneyInputBinding.bind(parent);
  }
}
