/*
 * Gives typed access to the eight widgets of a card-entry form that a merge layout adds straight
 * into a caller-supplied parent view. inflate attaches the layout's children to that parent and
 * hands the parent to bind. bind looks up each widget by id in a fixed order and throws on the
 * first one that is absent. The resulting object holds the parent as its root plus one final
 * reference per widget.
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

public final class InputCardComponentBinding implements ViewBinding {
  /**
   * The view that was searched; for objects made by inflate this is the caller's parent, not a
   * view created by this class.
   */
  private final View root;

  public final LargeInputField cardInput;

  public final LargeInputField cvvInput;

  public final LargeInputField dateInput;

  public final LargeInputField lastNameInput;

  public final LargeInputField nameInput;

  public final ButtonPrimary proceedButton;

  public final CheckBox saveCardCheckBox;

  public final MessageView warning;

  private InputCardComponentBinding(View root, LargeInputField cardInput,
      LargeInputField cvvInput, LargeInputField dateInput, LargeInputField lastNameInput,
      LargeInputField nameInput, ButtonPrimary proceedButton, CheckBox saveCardCheckBox,
      MessageView warning) {
    this.root = root;
    this.cardInput = cardInput;
    this.cvvInput = cvvInput;
    this.dateInput = dateInput;
    this.lastNameInput = lastNameInput;
    this.nameInput = nameInput;
    this.proceedButton = proceedButton;
    this.saveCardCheckBox = saveCardCheckBox;
    this.warning = warning;
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static InputCardComponentBinding bind(View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the first widget that was
    // not found.
    int id;
    // Any failed lookup breaks out of this block to the error path below; reaching the return
    // means all eight widgets were found. Example: if the card field exists but the CVV field does
    // not, the break happens with id equal to the CVV id, and the message reports that resource
    // name.
    missingId: {
      id = ViewIds.vSenderInputCard;
      LargeInputField cardInput = ViewBindings.findChildViewById(rootView, id);
      if (cardInput == null) break missingId;
      id = ViewIds.vSenderInputCvv;
      LargeInputField cvvInput = ViewBindings.findChildViewById(rootView, id);
      if (cvvInput == null) break missingId;
      id = ViewIds.vSenderInputDate;
      LargeInputField dateInput = ViewBindings.findChildViewById(rootView, id);
      if (dateInput == null) break missingId;
      id = ViewIds.vSenderInputLastName;
      LargeInputField lastNameInput = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInput == null) break missingId;
      id = ViewIds.vSenderInputName;
      LargeInputField nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) break missingId;
      id = ViewIds.vSenderProceedButton;
      ButtonPrimary proceedButton = ViewBindings.findChildViewById(rootView, id);
      if (proceedButton == null) break missingId;
      id = ViewIds.vSenderSaveCard;
      CheckBox saveCardCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (saveCardCheckBox == null) break missingId;
      id = ViewIds.vSenderWarning;
      MessageView warning = ViewBindings.findChildViewById(rootView, id);
      if (warning == null) break missingId;
      return new InputCardComponentBinding(rootView, cardInput, cvvInput, dateInput, lastNameInput, nameInput, proceedButton, saveCardCheckBox, warning);
    }
    // getResourceName turns the numeric id into its readable resource name, so the exception text
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static InputCardComponentBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // A merge layout has no root of its own, so a parent is required; this check fails before any
    // inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the merged children directly to parent, so bind must
    // search parent itself.
    inflater.inflate(ResourceLayouts.merge_input_card_component, parent);
    return InputCardComponentBinding.bind(parent);
  }
}
