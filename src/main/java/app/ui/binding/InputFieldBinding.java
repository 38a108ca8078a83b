/*
 * Gives typed access to the views of a single text-input field that a merge layout adds to a
 * caller's parent view. inflate attaches the layout's children to the parent and then binds
 * against that same parent, so getRoot returns the caller's view. bind checks the ids in a fixed
 * order and throws a NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.zallavo.ui.widget.SelectionTextInputEditText;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;

public final class InputFieldBinding implements ViewBinding {
  private final View root;

  public final FrameLayout inputBackground;

  public final TextInputLayout inputFieldBox;

  public final AppCompatTextView descriptionText;

  public final SelectionTextInputEditText editText;

  public final AppCompatTextView errorText;

  private InputFieldBinding(View root, FrameLayout inputBackground,
      TextInputLayout inputFieldBox, AppCompatTextView descriptionText,
      SelectionTextInputEditText editText, AppCompatTextView errorText) {
    this.root = root;
    this.inputBackground = inputBackground;
    this.inputFieldBox = inputFieldBox;
    this.descriptionText = descriptionText;
    this.editText = editText;
    this.errorText = errorText;
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static InputFieldBinding bind(View rootView) {
    int id;
    // Each failed lookup leaves id at the view being searched for and jumps past the return. For
    // example, if the background and box are found but the description is not, the error names the
    // description's id.
    missingId: {
      id = ViewIds.vInputBackground;
      FrameLayout inputBackground = ViewBindings.findChildViewById(rootView, id);
      if (inputBackground == null) break missingId;
      id = ViewIds.vInputFieldBox;
      TextInputLayout inputFieldBox = ViewBindings.findChildViewById(rootView, id);
      if (inputFieldBox == null) break missingId;
      id = ViewIds.vInputFieldDescription;
      AppCompatTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) break missingId;
      id = ViewIds.vInputFieldEditText;
      SelectionTextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) break missingId;
      id = ViewIds.vInputFieldError;
      AppCompatTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) break missingId;
      return new InputFieldBinding(rootView, inputBackground, inputFieldBox, descriptionText, editText, errorText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static InputFieldBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Checked before inflating because a merge layout cannot be inflated without a parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Children land directly inside parent, which is why parent, not a new view, becomes the
    // binding's root.
    inflater.inflate(ResourceLayouts.merge_input_field, parent);
    return InputFieldBinding.bind(parent);
  }
}
