/*
 * Gives typed access to the card field, CVV field and proceed button that a merge layout adds to a
 * caller's parent view. inflate attaches the layout's children to the parent and passes the parent
 * to bind. bind looks the three widgets up by id in order and throws on the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.ui.widget.LargeInputField;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;

public final class InputCvvComponentBinding implements ViewBinding {
  private final View root;

  public final LargeInputField cardInput;

  public final LargeInputField cvvInput;

  public final ButtonPrimary proceedButton;

  private InputCvvComponentBinding(View root, LargeInputField cardInput,
      LargeInputField cvvInput, ButtonPrimary proceedButton) {
    this.root = root;
    this.cardInput = cardInput;
    this.cvvInput = cvvInput;
    this.proceedButton = proceedButton;
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static InputCvvComponentBinding bind(View rootView) {
    int id;
    // Lookups run card, then CVV, then button; a null from any of them breaks out with id still
    // set to that view's id, so only the first missing view is reported.
    missingId: {
      id = ViewIds.vSenderInputCard;
      LargeInputField cardInput = ViewBindings.findChildViewById(rootView, id);
      if (cardInput == null) break missingId;
      id = ViewIds.vSenderInputCvv;
      LargeInputField cvvInput = ViewBindings.findChildViewById(rootView, id);
      if (cvvInput == null) break missingId;
      id = ViewIds.vSenderProceedButton;
      ButtonPrimary proceedButton = ViewBindings.findChildViewById(rootView, id);
      if (proceedButton == null) break missingId;
      return new InputCvvComponentBinding(rootView, cardInput, cvvInput, proceedButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static InputCvvComponentBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Required because the merged children need a parent to attach to.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(ResourceLayouts.merge_input_cvv_component, parent);
    return InputCvvComponentBinding.bind(parent);
  }
}
