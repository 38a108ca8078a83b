/*
 * Wraps the account deletion bottom sheet layout, whose root must be a LinearLayout, and exposes
 * its two buttons, input field and title. inflate creates the layout without attaching it, adds it
 * to parent when asked, then hands it to bind. bind finds the four children in order and reports
 * the first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavo.ui.widget.ButtonGhost;
import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.ui.widget.LargeInputField;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AccountDeletionSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ButtonGhost deleteButton;

  @NonNull
  public final LargeInputField editText;

  @NonNull
  public final ButtonPrimary stayButton;

  @NonNull
  public final TextView titleText;

  private AccountDeletionSheetBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonGhost deleteButton, @NonNull LargeInputField editText,
      @NonNull ButtonPrimary stayButton, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.editText = editText;
    this.stayButton = stayButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountDeletionSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from parent without adding it yet. The addView below does the attaching, so parent may be
    // null only when attachToParent is false.
    View root = inflater.inflate(R.layout.account_deletion_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountDeletionSheetBinding bind(@NonNull View rootView) {
    // Views are looked up in turn; the id of the first missing one is reported.
    int id;
    // The lookups run top to bottom, so a layout missing both buttons reports
    // vAccountDeletionDeleteButton, the first one checked.
    missingId: {
      id = R.id.vAccountDeletionDeleteButton;
      ButtonGhost deleteButton = (ButtonGhost) ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.vAccountDeletionEditText;
      LargeInputField editText = (LargeInputField) ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.vAccountDeletionStayButton;
      ButtonPrimary stayButton = (ButtonPrimary) ViewBindings.findChildViewById(rootView, id);
      if (stayButton == null) {
        break missingId;
      }

      id = R.id.vAccountDeletionTitle;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast runs only after all four children are found, so a missing child is reported
      // even if the root is also the wrong type. A root that is not a LinearLayout but has every
      // child present fails here with ClassCastException.
      return new AccountDeletionSheetBinding((LinearLayout) rootView, deleteButton, editText, stayButton,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
