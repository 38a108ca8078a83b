/*
 * Collects the eleven views of a Pix input form: name, CPF and account-number fields, an
 * account-type spinner, two checkboxes, a message view, a scroll container and a proceed button.
 * inflate merges the form into a caller's parent and then calls bind on that parent. bind resolves
 * each id in order, and on the first miss it converts that id to its resource name and throws.
 * Only when all eleven are found does it build the binding, so every public field is non-null for
 * the binding's whole life.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;
import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.ui.widget.ButtonSpinner;
import com.zallavo.ui.widget.CheckBox;
import com.zallavo.ui.widget.LargeInputField;
import com.zallavo.ui.widget.MessageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PixInputBinding implements ViewBinding {
  private final View rootView;

  public final ButtonPrimary proceedButton;

  public final CheckBox middleNameNotApplicable;

  public final CheckBox saveToken;

  public final LargeInputField accountNumber;

  public final ButtonSpinner accountType;

  public final LargeInputField cpfNumber;

  public final LargeInputField firstName;

  public final LargeInputField lastName;

  public final LargeInputField middleName;

  public final MessageView message;

  public final NestedScrollView scroll;

  private PixInputBinding(View rootView, ButtonPrimary proceedButton,
      CheckBox middleNameNotApplicable, CheckBox saveToken,
      LargeInputField accountNumber, ButtonSpinner accountType,
      LargeInputField cpfNumber, LargeInputField firstName,
      LargeInputField lastName, LargeInputField middleName,
      MessageView message, NestedScrollView scroll) {
    this.rootView = rootView;
    this.proceedButton = proceedButton;
    this.middleNameNotApplicable = middleNameNotApplicable;
    this.saveToken = saveToken;
    this.accountNumber = accountNumber;
    this.accountType = accountType;
    this.cpfNumber = cpfNumber;
    this.firstName = firstName;
    this.lastName = lastName;
    this.middleName = middleName;
    this.message = message;
    this.scroll = scroll;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static PixInputBinding bind(View rootView) {
    int id;
    // The labeled block replaces eleven separate throw statements: a break carries control to the
    // single throw below with id still set to the failed lookup.
    missingId: {
      id = ViewIds.bp_pix_proceed_button;
      ButtonPrimary proceedButton = ViewBindings.findChildViewById(rootView, id);
      if (proceedButton == null) {
        break missingId;
      }

      id = ViewIds.cb_pix_middle_name_is_not_applicable;
      CheckBox middleNameNotApplicable = ViewBindings.findChildViewById(rootView, id);
      if (middleNameNotApplicable == null) {
        break missingId;
      }

      id = ViewIds.cb_pix_save_token;
      CheckBox saveToken = ViewBindings.findChildViewById(rootView, id);
      if (saveToken == null) {
        break missingId;
      }

      id = ViewIds.lif_pix_account_number;
      LargeInputField accountNumber = ViewBindings.findChildViewById(rootView, id);
      if (accountNumber == null) {
        break missingId;
      }

      id = ViewIds.lif_pix_account_type;
      // The generic lookup result takes the declared type ButtonSpinner, so a view of another
      // class under lif_pix_account_type fails here with ClassCastException rather than yielding
      // null.
      ButtonSpinner accountType = ViewBindings.findChildViewById(rootView, id);
      if (accountType == null) {
        break missingId;
      }

      id = ViewIds.lif_pix_cpf_number;
      LargeInputField cpfNumber = ViewBindings.findChildViewById(rootView, id);
      if (cpfNumber == null) {
        break missingId;
      }

      id = ViewIds.lif_pix_first_name;
      LargeInputField firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = ViewIds.lif_pix_last_name;
      LargeInputField lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = ViewIds.lif_pix_middle_name;
      LargeInputField middleName = ViewBindings.findChildViewById(rootView, id);
      if (middleName == null) {
        break missingId;
      }

      id = ViewIds.mv_pix_message;
      MessageView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = ViewIds.ncv_pix_scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly; five neighbours are
      // LargeInputField and two are CheckBox, so a swapped pair would compile and bind the wrong
      // view to a field.
      return new PixInputBinding(rootView, proceedButton, middleNameNotApplicable, saveToken,
          accountNumber, accountType, cpfNumber, firstName, lastName, middleName, message, scroll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static PixInputBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // A null parent is refused because the merge layout needs a container to receive its children.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(ResourceLayouts.merge_pix_input_component, parent);
    // The binding's root is the parent, so getRoot returns the caller's own container.
    return PixInputBinding.bind(parent);
  }
}
