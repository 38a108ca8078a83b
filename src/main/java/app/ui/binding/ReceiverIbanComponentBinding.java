/*
 * Gives typed access to the eight views of a receiver form keyed by an IBAN field rather than a
 * card field, which a merge layout adds to a caller's parent view. inflate attaches the merge
 * layout's children to parent and binds against parent, so getRoot returns the caller's view. bind
 * resolves the ids in a fixed order and throws on the first one missing, so a binding is returned
 * only with every field non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.ui.widget.CheckBox;
import com.zallavo.ui.widget.LargeInputField;
import com.zallavo.ui.widget.MessageView;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;

public final class ReceiverIbanComponentBinding implements ViewBinding {
  /**
   * Holds the searched parent; with inflate this is the caller's container.
   */
  private final View root;

  public final LargeInputField ibanInput;

  public final LargeInputField lastNameInput;

  public final LargeInputField middleNameInput;

  public final LargeInputField nameInput;

  public final MessageView message;

  public final CheckBox middleNameNotApplicable;

  public final ButtonPrimary proceedButton;

  public final CheckBox saveCardCheckBox;

  private ReceiverIbanComponentBinding(View root, LargeInputField ibanInput,
      LargeInputField lastNameInput, LargeInputField middleNameInput, LargeInputField nameInput,
      MessageView message, CheckBox middleNameNotApplicable, ButtonPrimary proceedButton,
      CheckBox saveCardCheckBox) {
    this.root = root;
    this.ibanInput = ibanInput;
    this.lastNameInput = lastNameInput;
    this.middleNameInput = middleNameInput;
    this.nameInput = nameInput;
    this.message = message;
    this.middleNameNotApplicable = middleNameNotApplicable;
    this.proceedButton = proceedButton;
    this.saveCardCheckBox = saveCardCheckBox;
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static ReceiverIbanComponentBinding bind(View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id at the missing view. For example,
    // if the IBAN and last-name fields exist but the middle-name field does not, the exception
    // names the middle-name id.
    missingId: {
      id = ViewIds.vReceiverInputIban;
      LargeInputField ibanInput = ViewBindings.findChildViewById(rootView, id);
      if (ibanInput == null) break missingId;
      id = ViewIds.vReceiverInputLastName;
      LargeInputField lastNameInput = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInput == null) break missingId;
      id = ViewIds.vReceiverInputMiddleName;
      LargeInputField middleNameInput = ViewBindings.findChildViewById(rootView, id);
      if (middleNameInput == null) break missingId;
      id = ViewIds.vReceiverInputName;
      LargeInputField nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) break missingId;
      id = ViewIds.vReceiverMessage;
      MessageView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) break missingId;
      id = ViewIds.vReceiverMiddleNameIsNotApplicable;
      CheckBox middleNameNotApplicable = ViewBindings.findChildViewById(rootView, id);
      if (middleNameNotApplicable == null) break missingId;
      id = ViewIds.vReceiverProceedButton;
      ButtonPrimary proceedButton = ViewBindings.findChildViewById(rootView, id);
      if (proceedButton == null) break missingId;
      id = ViewIds.vReceiverSaveCard;
      CheckBox saveCardCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (saveCardCheckBox == null) break missingId;
      return new ReceiverIbanComponentBinding(rootView, ibanInput, lastNameInput, middleNameInput, nameInput, message, middleNameNotApplicable, proceedButton, saveCardCheckBox);
    }
    // getResourceName gives the readable name of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ReceiverIbanComponentBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Rejecting null first matters because a merge layout needs a parent to receive its children.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching to parent here is why bind is handed parent rather than the value returned by
    // inflate.
    inflater.inflate(ResourceLayouts.merge_receiver_iban_component, parent);
    return ReceiverIbanComponentBinding.bind(parent);
  }
}
