/*
 * Binds the dialog layout, a ConstraintLayout with an action button, a close icon, a large input
 * field, a title and a rating keyboard. inflate creates it detached, attaches it on request, then
 * calls bind. bind resolves the five children in a fixed order and throws with the first missing
 * ID. The constructor takes title before keyboard, which differs from the order of the field
 * declarations, and bind follows the constructor.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.ui.widget.LargeInputField;
import com.zallavo.ui.widget.RatingKeyboard;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NpsDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonPrimary actionButton;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final LargeInputField editText;

  @NonNull
  public final RatingKeyboard keyboard;

  @NonNull
  public final TextView title;

  /**
   * Parameters end with title and then keyboard. Because one is a TextView and the other a
   * RatingKeyboard, swapping them in a call fails to compile rather than silently assigning the
   * wrong view.
   */
  private NpsDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonPrimary actionButton, @NonNull AppCompatImageView close,
      @NonNull LargeInputField editText, @NonNull TextView title, @NonNull RatingKeyboard keyboard) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.close = close;
    this.editText = editText;
    this.keyboard = keyboard;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NpsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view, so it returns this layout's root;
    // attaching happens below only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_nps_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NpsDialogBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID for the error below.
    int id;
    missingId: {
      id = R.id.vNpsActionButton;
      ButtonPrimary actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.vNpsClose;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.vNpsEditText;
      LargeInputField editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.vNpsTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.vRatingKeyboard;
      RatingKeyboard keyboard = ViewBindings.findChildViewById(rootView, id);
      if (keyboard == null) {
        break missingId;
      }

      return new NpsDialogBinding((ConstraintLayout) rootView, actionButton, close, editText,
          title, keyboard);
    }
    // Reached only through a break, so id names the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
