/*
 * Binds the pieces of the small input field layout: a background frame, a Material
 * TextInputLayout, a custom edit text, and three text views for auto-size, description and error.
 * inflate attaches the layout to a non-null parent and binds from it, so the parent becomes the
 * root. bind resolves the six children in order and throws on the first absent one, leaving no
 * partially filled instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.textfield.TextInputLayout;
import com.zallavo.ui.widget.SelectionTextInputEditText;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SmallInputFieldBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout background;

  /**
   * Declared as a plain TextView, while description and error are AppCompatTextView; each field's
   * cast in bind must match its view's class.
   */
  @NonNull
  public final TextView autoSize;

  @NonNull
  public final TextInputLayout inputBox;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final SelectionTextInputEditText editText;

  @NonNull
  public final AppCompatTextView error;

  private SmallInputFieldBinding(@NonNull View rootView, @NonNull FrameLayout background,
      @NonNull TextView autoSize, @NonNull TextInputLayout inputBox,
      @NonNull AppCompatTextView description, @NonNull SelectionTextInputEditText editText,
      @NonNull AppCompatTextView error) {
    this.rootView = rootView;
    this.background = background;
    this.autoSize = autoSize;
    this.inputBox = inputBox;
    this.description = description;
    this.editText = editText;
    this.error = error;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SmallInputFieldBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.vInputBackground;
      FrameLayout background = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = ViewIds.vInputFieldAutoSize;
      TextView autoSize = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (autoSize == null) {
        break missingId;
      }

      id = ViewIds.vInputFieldBox;
      // The edit text is looked up separately by its own id rather than through inputBox, so both
      // must carry their ids in the layout.
      TextInputLayout inputBox = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputBox == null) {
        break missingId;
      }

      id = ViewIds.vInputFieldDescription;
      AppCompatTextView description = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = ViewIds.vInputFieldEditText;
      SelectionTextInputEditText editText = (SelectionTextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = ViewIds.vInputFieldError;
      AppCompatTextView error = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      return new SmallInputFieldBinding(rootView, background, autoSize, inputBox, description, editText, error);
    }
    // id holds whichever of the six lookups failed first, for example vInputFieldError if only the
    // error text is absent, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SmallInputFieldBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching to parent here is what lets bind search parent for the children.
    inflater.inflate(ResourceLayouts.merge_small_input_field, parent);
    return SmallInputFieldBinding.bind(parent);
  }
}
