/*
 * Gives typed access to the bank-account form in merge_iban_input_component: four LargeInputFields
 * (account number, bank, first and last name), a proceed button, a save checkbox, a scroll view
 * and a warning message view. inflate attaches the layout's views to a caller-supplied parent and
 * binds against it, so getRoot returns that parent. bind resolves the eight views in a fixed order
 * and throws, naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;

import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.ui.widget.CheckBox;
import com.zallavo.ui.widget.LargeInputField;
import com.zallavo.ui.widget.MessageView;

public final class MergeIbanInputBinding implements ViewBinding {
  /**
   * Set to the parent when the binding comes from inflate, so it is typed as a plain View.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LargeInputField vIbanInputAccountNumber;

  @NonNull
  public final LargeInputField vIbanInputBank;

  @NonNull
  public final LargeInputField vIbanInputFirstName;

  @NonNull
  public final LargeInputField vIbanInputLastName;

  @NonNull
  public final ButtonPrimary vIbanInputProceedButton;

  @NonNull
  public final CheckBox vIbanInputSaveIban;

  @NonNull
  public final NestedScrollView vIbanInputScroll;

  @NonNull
  public final MessageView vIbanInputWarning;

  private MergeIbanInputBinding(@NonNull View rootView,
      @NonNull LargeInputField vIbanInputAccountNumber, @NonNull LargeInputField vIbanInputBank,
      @NonNull LargeInputField vIbanInputFirstName, @NonNull LargeInputField vIbanInputLastName,
      @NonNull ButtonPrimary vIbanInputProceedButton, @NonNull CheckBox vIbanInputSaveIban,
      @NonNull NestedScrollView vIbanInputScroll, @NonNull MessageView vIbanInputWarning) {
    this.rootView = rootView;
    this.vIbanInputAccountNumber = vIbanInputAccountNumber;
    this.vIbanInputBank = vIbanInputBank;
    this.vIbanInputFirstName = vIbanInputFirstName;
    this.vIbanInputLastName = vIbanInputLastName;
    this.vIbanInputProceedButton = vIbanInputProceedButton;
    this.vIbanInputSaveIban = vIbanInputSaveIban;
    this.vIbanInputScroll = vIbanInputScroll;
    this.vIbanInputWarning = vIbanInputWarning;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MergeIbanInputBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails with the parameter name before the inflater is reached, since the annotation alone
    // does not stop a null at run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so this call adds the form's views to parent
    // and needs no addView.
    inflater.inflate(ResourceLayouts.merge_iban_input_component, parent);
    return bind(parent);
  }

  @NonNull
  public static MergeIbanInputBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which names it in the exception below.
    int id;
    missingId: {
      // The four input fields are looked up first, so a missing field is reported ahead of a
      // missing button, checkbox, scroll view or warning.
      id = ViewIds.vIbanInputAccountNumber;
      LargeInputField vIbanInputAccountNumber = ViewBindings.findChildViewById(rootView, id);
      if (vIbanInputAccountNumber == null) {
        break missingId;
      }

      id = ViewIds.vIbanInputBank;
      LargeInputField vIbanInputBank = ViewBindings.findChildViewById(rootView, id);
      if (vIbanInputBank == null) {
        break missingId;
      }

      id = ViewIds.vIbanInputFirstName;
      LargeInputField vIbanInputFirstName = ViewBindings.findChildViewById(rootView, id);
      if (vIbanInputFirstName == null) {
        break missingId;
      }

      id = ViewIds.vIbanInputLastName;
      LargeInputField vIbanInputLastName = ViewBindings.findChildViewById(rootView, id);
      if (vIbanInputLastName == null) {
        break missingId;
      }

      id = ViewIds.vIbanInputProceedButton;
      ButtonPrimary vIbanInputProceedButton = ViewBindings.findChildViewById(rootView, id);
      if (vIbanInputProceedButton == null) {
        break missingId;
      }

      id = ViewIds.vIbanInputSaveIban;
      CheckBox vIbanInputSaveIban = ViewBindings.findChildViewById(rootView, id);
      if (vIbanInputSaveIban == null) {
        break missingId;
      }

      id = ViewIds.vIbanInputScroll;
      NestedScrollView vIbanInputScroll = ViewBindings.findChildViewById(rootView, id);
      if (vIbanInputScroll == null) {
        break missingId;
      }

      id = ViewIds.vIbanInputWarning;
      MessageView vIbanInputWarning = ViewBindings.findChildViewById(rootView, id);
      if (vIbanInputWarning == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, which is alphabetical by id and differs from the
      // order of the fields on screen.
      return new MergeIbanInputBinding(rootView, vIbanInputAccountNumber, vIbanInputBank,
          vIbanInputFirstName, vIbanInputLastName, vIbanInputProceedButton, vIbanInputSaveIban,
          vIbanInputScroll, vIbanInputWarning);
    }
    // Reached only through a break, so id identifies the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
