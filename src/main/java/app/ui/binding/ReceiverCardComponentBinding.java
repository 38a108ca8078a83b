/*
 * Gives typed access to the ten views of a receiver card form that a merge layout adds to a
 * caller's parent view. inflate attaches the layout's children to parent and binds against parent,
 * so getRoot returns the caller's view. bind resolves all ten ids in a fixed order and throws a
 * NullPointerException naming the first one it cannot find; a binding is returned only when every
 * view was found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.ui.widget.CheckBox;
import com.zallavo.ui.widget.LargeInputField;
import com.zallavo.ui.widget.MessageView;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;

public final class ReceiverCardComponentBinding implements ViewBinding {
  /**
   * The parent that was searched; for bindings from inflate it is the caller's container.
   */
  private final View root;

  public final MessageView sanctionsMessage;

  public final LargeInputField cardInput;

  public final LargeInputField lastNameInput;

  public final LargeInputField middleNameInput;

  public final LargeInputField nameInput;

  public final MessageView message;

  public final CheckBox middleNameNotApplicable;

  public final ButtonPrimary proceedButton;

  public final CheckBox saveCardCheckBox;

  public final Space space;

  private ReceiverCardComponentBinding(View root, MessageView sanctionsMessage,
      LargeInputField cardInput, LargeInputField lastNameInput, LargeInputField middleNameInput,
      LargeInputField nameInput, MessageView message, CheckBox middleNameNotApplicable,
      ButtonPrimary proceedButton, CheckBox saveCardCheckBox, Space space) {
    this.root = root;
    this.sanctionsMessage = sanctionsMessage;
    this.cardInput = cardInput;
    this.lastNameInput = lastNameInput;
    this.middleNameInput = middleNameInput;
    this.nameInput = nameInput;
    this.message = message;
    this.middleNameNotApplicable = middleNameNotApplicable;
    this.proceedButton = proceedButton;
    this.saveCardCheckBox = saveCardCheckBox;
    this.space = space;
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static ReceiverCardComponentBinding bind(View rootView) {
    int id;
    // All ten lookups must succeed to reach the return. Any null breaks out with id still set to
    // that lookup, so when several views are missing, the earliest in this order is the one
    // reported. For example, with only the middle-name field absent, the error names the
    // middle-name id.
    missingId: {
      id = ViewIds.vReceiverCardSanctionsInfo;
      MessageView sanctionsMessage = ViewBindings.findChildViewById(rootView, id);
      if (sanctionsMessage == null) break missingId;
      id = ViewIds.vReceiverInputCard;
      LargeInputField cardInput = ViewBindings.findChildViewById(rootView, id);
      if (cardInput == null) break missingId;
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
      id = ViewIds.vReceiverSpace;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) break missingId;
      // Every argument is non-null at this point, which is what lets callers use the fields
      // without checks.
      return new ReceiverCardComponentBinding(rootView, sanctionsMessage, cardInput, lastNameInput, middleNameInput, nameInput, message, middleNameNotApplicable, proceedButton, saveCardCheckBox, space);
    }
    // Resolves the id captured at the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ReceiverCardComponentBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // A merge layout cannot be inflated without a parent, so null is rejected up front.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so bind searches the caller's container rather
    // than a new view.
    inflater.inflate(ResourceLayouts.merge_receiver_card_component, parent);
    return ReceiverCardComponentBinding.bind(parent);
  }
}
