/*
 * Binds the form for entering bank account and payee details: name fields with a checkbox for a
 * missing middle name, account, bank, tax, transit and contact inputs, and bank type and routing
 * spinners. It also binds message and warning views, a save checkbox, a proceed button and the
 * scroll container. inflate merges the form's layout into a caller-supplied parent, and bind
 * resolves all twenty-one views under that parent in field order. An instance is built only when
 * every lookup succeeds; the parent is its root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.ui.widget.ButtonSpinner;
import com.zallavo.ui.widget.CheckBox;
import com.zallavo.ui.widget.LargeInputField;
import com.zallavo.ui.widget.MessageView;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;

public final class WbankInputBinding implements ViewBinding {
  /**
   * For bindings made by inflate, this is the parent passed in, which holds the merged form views
   * and is what getRoot returns.
   */
  @NonNull
  private final View rootView;

  /**
   * This field is filled from the id vWbankAccountType, whose name differs from the field's, so a
   * layout change must keep that id, not one named after the field.
   */
  @NonNull
  public final ButtonSpinner bankType;

  /**
   * This field is filled from vWbankAccountTypeError and must be an AppCompatTextView, or the
   * typed lookup in bind fails with a cast error.
   */
  @NonNull
  public final AppCompatTextView bankTypeError;

  @NonNull
  public final LargeInputField inputAccountNumber;

  @NonNull
  public final LargeInputField inputBank;

  @NonNull
  public final LargeInputField inputContactEmail;

  @NonNull
  public final LargeInputField inputContactNumber;

  @NonNull
  public final LargeInputField inputFirstName;

  @NonNull
  public final LargeInputField inputLastName;

  @NonNull
  public final MessageView inputMessage;

  @NonNull
  public final LargeInputField inputMiddleName;

  /**
   * This field is bound from the id vWbankInputMiddleNameIsNotApplicable. Like every other field
   * here, the checkbox is required, so a layout without it makes bind throw.
   */
  @NonNull
  public final CheckBox middleNameNotApplicable;

  /**
   * This field is a separate required view with its own id, vWbankInputPrefilledBank, distinct
   * from inputBank.
   */
  @NonNull
  public final LargeInputField inputPrefilledBank;

  @NonNull
  public final ButtonPrimary proceedButton;

  @NonNull
  public final MessageView sanctionsInfo;

  @NonNull
  public final CheckBox saveWbank;

  /**
   * The scroll container is looked up by id under the root like any form input, so the layout must
   * give it the id vWbankInputScroll.
   */
  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final LargeInputField taxNumber;

  @NonNull
  public final LargeInputField transitNumber;

  /**
   * Both resident warnings are required views, so the layout must contain them even where they are
   * not shown.
   */
  @NonNull
  public final MessageView residentIndiaRefundWarning;

  @NonNull
  public final MessageView residentIndiaWarning;

  @NonNull
  public final ButtonSpinner routingTypes;

  /**
   * Many parameters share the types LargeInputField or MessageView, so a misordered argument still
   * compiles but wires the wrong view into a field. Keep this list, the field list and the call in
   * bind in the same order.
   */
  private WbankInputBinding(@NonNull View rootView, @NonNull ButtonSpinner bankType,
      @NonNull AppCompatTextView bankTypeError, @NonNull LargeInputField inputAccountNumber,
      @NonNull LargeInputField inputBank, @NonNull LargeInputField inputContactEmail,
      @NonNull LargeInputField inputContactNumber, @NonNull LargeInputField inputFirstName,
      @NonNull LargeInputField inputLastName, @NonNull MessageView inputMessage,
      @NonNull LargeInputField inputMiddleName, @NonNull CheckBox middleNameNotApplicable,
      @NonNull LargeInputField inputPrefilledBank, @NonNull ButtonPrimary proceedButton,
      @NonNull MessageView sanctionsInfo, @NonNull CheckBox saveWbank,
      @NonNull NestedScrollView scroll, @NonNull LargeInputField taxNumber,
      @NonNull LargeInputField transitNumber, @NonNull MessageView residentIndiaRefundWarning,
      @NonNull MessageView residentIndiaWarning, @NonNull ButtonSpinner routingTypes) {
    this.rootView = rootView;
    this.bankType = bankType;
    this.bankTypeError = bankTypeError;
    this.inputAccountNumber = inputAccountNumber;
    this.inputBank = inputBank;
    this.inputContactEmail = inputContactEmail;
    this.inputContactNumber = inputContactNumber;
    this.inputFirstName = inputFirstName;
    this.inputLastName = inputLastName;
    this.inputMessage = inputMessage;
    this.inputMiddleName = inputMiddleName;
    this.middleNameNotApplicable = middleNameNotApplicable;
    this.inputPrefilledBank = inputPrefilledBank;
    this.proceedButton = proceedButton;
    this.sanctionsInfo = sanctionsInfo;
    this.saveWbank = saveWbank;
    this.scroll = scroll;
    this.taxNumber = taxNumber;
    this.transitNumber = transitNumber;
    this.residentIndiaRefundWarning = residentIndiaRefundWarning;
    this.residentIndiaWarning = residentIndiaWarning;
    this.routingTypes = routingTypes;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WbankInputBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Worked example: if the layout lacks only the transit number field, the first seventeen
    // lookups succeed. The eighteenth breaks with id set to vWbankInputTransitNumber, and the
    // three lookups after it never run.
    missingId: {
      id = ViewIds.vWbankAccountType;
      // Each lookup is cast to its declared widget type, so a view with the right id but a
      // different class fails with ClassCastException, not with the missing-view exception.
      ButtonSpinner bankType = ViewBindings.findChildViewById(rootView, id);
      if (bankType == null) {
        break missingId;
      }

      id = ViewIds.vWbankAccountTypeError;
      AppCompatTextView bankTypeError = ViewBindings.findChildViewById(rootView, id);
      if (bankTypeError == null) {
        break missingId;
      }

      id = ViewIds.vWbankInputAccountNumber;
      LargeInputField inputAccountNumber = ViewBindings.findChildViewById(rootView, id);
      if (inputAccountNumber == null) {
        break missingId;
      }

      id = ViewIds.vWbankInputBank;
      LargeInputField inputBank = ViewBindings.findChildViewById(rootView, id);
      if (inputBank == null) {
        break missingId;
      }

      id = ViewIds.vWbankInputContactEmail;
      LargeInputField inputContactEmail = ViewBindings.findChildViewById(rootView, id);
      if (inputContactEmail == null) {
        break missingId;
      }

      id = ViewIds.vWbankInputContactNumber;
      LargeInputField inputContactNumber = ViewBindings.findChildViewById(rootView, id);
      if (inputContactNumber == null) {
        break missingId;
      }

      id = ViewIds.vWbankInputFirstName;
      LargeInputField inputFirstName = ViewBindings.findChildViewById(rootView, id);
      if (inputFirstName == null) {
        break missingId;
      }

      id = ViewIds.vWbankInputLastName;
      LargeInputField inputLastName = ViewBindings.findChildViewById(rootView, id);
      if (inputLastName == null) {
        break missingId;
      }

      id = ViewIds.vWbankInputMessage;
      MessageView inputMessage = ViewBindings.findChildViewById(rootView, id);
      if (inputMessage == null) {
        break missingId;
      }

      id = ViewIds.vWbankInputMiddleName;
      LargeInputField inputMiddleName = ViewBindings.findChildViewById(rootView, id);
      if (inputMiddleName == null) {
        break missingId;
      }

      id = ViewIds.vWbankInputMiddleNameIsNotApplicable;
      CheckBox middleNameNotApplicable = ViewBindings.findChildViewById(rootView, id);
      if (middleNameNotApplicable == null) {
        break missingId;
      }

      id = ViewIds.vWbankInputPrefilledBank;
      LargeInputField inputPrefilledBank = ViewBindings.findChildViewById(rootView, id);
      if (inputPrefilledBank == null) {
        break missingId;
      }

      id = ViewIds.vWbankInputProceedButton;
      ButtonPrimary proceedButton = ViewBindings.findChildViewById(rootView, id);
      if (proceedButton == null) {
        break missingId;
      }

      id = ViewIds.vWbankInputSanctionsInfo;
      MessageView sanctionsInfo = ViewBindings.findChildViewById(rootView, id);
      if (sanctionsInfo == null) {
        break missingId;
      }

      id = ViewIds.vWbankInputSaveWbank;
      CheckBox saveWbank = ViewBindings.findChildViewById(rootView, id);
      if (saveWbank == null) {
        break missingId;
      }

      // The lookups need not follow the visual nesting; the scroll view and the inputs it may
      // contain are each searched for from the root.
      id = ViewIds.vWbankInputScroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = ViewIds.vWbankInputTaxNumber;
      LargeInputField taxNumber = ViewBindings.findChildViewById(rootView, id);
      if (taxNumber == null) {
        break missingId;
      }

      id = ViewIds.vWbankInputTransitNumber;
      LargeInputField transitNumber = ViewBindings.findChildViewById(rootView, id);
      if (transitNumber == null) {
        break missingId;
      }

      id = ViewIds.vWbankResidentIndiaRefundWarning;
      MessageView residentIndiaRefundWarning = ViewBindings.findChildViewById(rootView, id);
      if (residentIndiaRefundWarning == null) {
        break missingId;
      }

      id = ViewIds.vWbankResidentIndiaWarning;
      MessageView residentIndiaWarning = ViewBindings.findChildViewById(rootView, id);
      if (residentIndiaWarning == null) {
        break missingId;
      }

      id = ViewIds.vWbankRoutingTypes;
      ButtonSpinner routingTypes = ViewBindings.findChildViewById(rootView, id);
      if (routingTypes == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups returned non-null, so the non-null annotations
      // on the fields hold for every instance bind creates.
      return new WbankInputBinding(rootView, bankType, bankTypeError, inputAccountNumber, inputBank,
          inputContactEmail, inputContactNumber, inputFirstName, inputLastName, inputMessage,
          inputMiddleName, middleNameNotApplicable, inputPrefilledBank, proceedButton, sanctionsInfo,
          saveWbank, scroll, taxNumber, transitNumber, residentIndiaRefundWarning,
          residentIndiaWarning, routingTypes);
    }
    // The reported name is taken from whichever id was current when the block was left, which is
    // always the first view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WbankInputBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent before inflating, since both the merge and the later bind(parent) need
    // it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument call attaches the form's views to parent, and bind then looks up all
    // twenty-one ids under it.
    inflater.inflate(ResourceLayouts.merge_wbank_input_component, parent);
    return bind(parent);
  }
}
