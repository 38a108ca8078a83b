/*
 * Holds the views of an account entry form: a prefixed account-number field, first, middle and
 * last name fields, two check boxes, a message view, a proceed button and the scroll view around
 * them. inflate adds the form's views to the given parent and binds against it, so the parent is
 * the root. bind finds all nine views by ID in a fixed order and builds the holder only when each
 * one exists. A missing view aborts with that view's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;

import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.ui.widget.CheckBox;
import com.zallavo.ui.widget.LargeInputField;
import com.zallavo.ui.widget.MessageView;
import com.zallavo.ui.widget.PrefixedLargeInputField;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PaymayaInputBinding implements ViewBinding {
  /**
   * Holds the caller's parent after inflate, not a view created from the form layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ButtonPrimary proceedButton;

  @NonNull
  public final CheckBox middleNameNotApplicable;

  @NonNull
  public final CheckBox saveToken;

  /**
   * Typed as PrefixedLargeInputField, while the three name fields are plain LargeInputField.
   */
  @NonNull
  public final PrefixedLargeInputField accountNumberInput;

  @NonNull
  public final LargeInputField firstNameInput;

  @NonNull
  public final LargeInputField lastNameInput;

  @NonNull
  public final LargeInputField middleNameInput;

  @NonNull
  public final MessageView messageView;

  /**
   * Found by ID like the other views, so the scroll view sits among the root's descendants and is
   * not the root itself.
   */
  @NonNull
  public final NestedScrollView scrollView;

  private PaymayaInputBinding(@NonNull View rootView, @NonNull ButtonPrimary proceedButton,
      @NonNull CheckBox middleNameNotApplicable, @NonNull CheckBox saveToken,
      @NonNull PrefixedLargeInputField accountNumberInput, @NonNull LargeInputField firstNameInput,
      @NonNull LargeInputField lastNameInput, @NonNull LargeInputField middleNameInput,
      @NonNull MessageView messageView, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.proceedButton = proceedButton;
    this.middleNameNotApplicable = middleNameNotApplicable;
    this.saveToken = saveToken;
    this.accountNumberInput = accountNumberInput;
    this.firstNameInput = firstNameInput;
    this.lastNameInput = lastNameInput;
    this.middleNameInput = middleNameInput;
    this.messageView = messageView;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymayaInputBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent must be non-null because the form is attached to it and then searched as the
    // binding root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(ResourceLayouts.merge_paymaya_input_component, parent);
    // The form's views now sit under parent, so bind looks them up there.
    return bind(parent);
  }

  @NonNull
  public static PaymayaInputBinding bind(@NonNull View rootView) {
    int id;
    // The order is button, check boxes, input fields, message, then scroll view. A null at any
    // step skips every later lookup and leaves id on the missing view; for example, a missing
    // last-name field leaves id at lif_paymaya_last_name.
    missingId: {
      id = ViewIds.bp_paymaya_proceed_button;
      ButtonPrimary proceedButton = ViewBindings.findChildViewById(rootView, id);
      if (proceedButton == null) {
        break missingId;
      }

      id = ViewIds.cb_paymaya_middle_name_is_not_applicable;
      CheckBox middleNameNotApplicable = ViewBindings.findChildViewById(rootView, id);
      if (middleNameNotApplicable == null) {
        break missingId;
      }

      id = ViewIds.cb_paymaya_save_token;
      CheckBox saveToken = ViewBindings.findChildViewById(rootView, id);
      if (saveToken == null) {
        break missingId;
      }

      id = ViewIds.lif_paymaya_account_number;
      // Typed lookup: the result is assigned to the declared type, so a view of another class
      // under this ID fails here with ClassCastException rather than a missing-view error.
      PrefixedLargeInputField accountNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (accountNumberInput == null) {
        break missingId;
      }

      id = ViewIds.lif_paymaya_first_name;
      LargeInputField firstNameInput = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInput == null) {
        break missingId;
      }

      id = ViewIds.lif_paymaya_last_name;
      LargeInputField lastNameInput = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInput == null) {
        break missingId;
      }

      id = ViewIds.lif_paymaya_middle_name;
      LargeInputField middleNameInput = ViewBindings.findChildViewById(rootView, id);
      if (middleNameInput == null) {
        break missingId;
      }

      id = ViewIds.mv_paymaya_message;
      MessageView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = ViewIds.ncv_paymaya_scroll;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order, because several parameters
      // share the types LargeInputField and CheckBox and a swap would still compile.
      return new PaymayaInputBinding(rootView, proceedButton, middleNameNotApplicable, saveToken,
          accountNumberInput, firstNameInput, lastNameInput, middleNameInput, messageView,
          scrollView);
    }
    // Resolves the failed ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
