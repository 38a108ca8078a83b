/*
 * Binds the seven views of a prefixed text-input field: a start icon, a prefix text, a background
 * frame, a Material TextInputLayout with its SelectionTextInputEditText, and description and error
 * texts. inflate merges the layout into a caller's parent and binds against it. bind resolves each
 * id in order and throws a NullPointerException naming the first one it cannot find, so a
 * completed binding holds all seven views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.textfield.TextInputLayout;
import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;
import com.zallavo.ui.widget.SelectionTextInputEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PrefixedInputFieldBinding implements ViewBinding {
  private final View rootView;

  public final ImageView startIcon;

  public final TextView prefix;

  public final FrameLayout background;

  /**
   * bind searches below the root for each id, so fieldEditText is found whether or not it sits
   * inside fieldBox in the layout.
   */
  public final TextInputLayout fieldBox;

  public final AppCompatTextView fieldDescription;

  public final SelectionTextInputEditText fieldEditText;

  public final AppCompatTextView fieldError;

  private PrefixedInputFieldBinding(View rootView, ImageView startIcon,
      TextView prefix, FrameLayout background,
      TextInputLayout fieldBox, AppCompatTextView fieldDescription,
      SelectionTextInputEditText fieldEditText,
      AppCompatTextView fieldError) {
    this.rootView = rootView;
    this.startIcon = startIcon;
    this.prefix = prefix;
    this.background = background;
    this.fieldBox = fieldBox;
    this.fieldDescription = fieldDescription;
    this.fieldEditText = fieldEditText;
    this.fieldError = fieldError;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static PrefixedInputFieldBinding bind(View rootView) {
    int id;
    // As in every lookup here, id is assigned before the search so a break leaves it naming the
    // failed view; for example, no vInputFieldError leaves id at that value after six successful
    // lookups.
    missingId: {
      id = ViewIds.ivStartIcon;
      ImageView startIcon = ViewBindings.findChildViewById(rootView, id);
      if (startIcon == null) {
        break missingId;
      }

      id = ViewIds.tvPrefix;
      TextView prefix = ViewBindings.findChildViewById(rootView, id);
      if (prefix == null) {
        break missingId;
      }

      id = ViewIds.vInputBackground;
      FrameLayout background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = ViewIds.vInputFieldBox;
      TextInputLayout fieldBox = ViewBindings.findChildViewById(rootView, id);
      if (fieldBox == null) {
        break missingId;
      }

      id = ViewIds.vInputFieldDescription;
      AppCompatTextView fieldDescription = ViewBindings.findChildViewById(rootView, id);
      if (fieldDescription == null) {
        break missingId;
      }

      id = ViewIds.vInputFieldEditText;
      SelectionTextInputEditText fieldEditText = ViewBindings.findChildViewById(rootView, id);
      if (fieldEditText == null) {
        break missingId;
      }

      id = ViewIds.vInputFieldError;
      AppCompatTextView fieldError = ViewBindings.findChildViewById(rootView, id);
      if (fieldError == null) {
        break missingId;
      }

      return new PrefixedInputFieldBinding(rootView, startIcon, prefix, background, fieldBox,
          fieldDescription, fieldEditText, fieldError);
    }
    // getResourceName yields the "package:type/entry" form, so the message reads like "Missing
    // required view with ID: <package>:id/<entry>".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static PrefixedInputFieldBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching at inflation is required for a merge layout, whose children go straight into
    // parent.
    inflater.inflate(ResourceLayouts.merge_prefixed_input_field, parent);
    return PrefixedInputFieldBinding.bind(parent);
  }
}
