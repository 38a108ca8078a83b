/*
 * Binds the dialog_delete_saved_account layout. inflate creates the view and hands it to bind,
 * which resolves seven required children into fields: cancel and delete buttons, a description,
 * choice name and details, a container and an icon. bind checks them in declaration order and
 * throws for the first absent one, so a returned instance never holds null views.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.widget.ButtonGhost;
import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.wallet.R;

public final class DeleteAccountDialogBinding implements ViewBinding {
  private final LinearLayoutCompat root;

  public final ButtonGhost cancelButton;

  public final ButtonPrimary deleteButton;

  public final TextView description;

  public final AppCompatTextView choiceDetails;

  public final TextView choiceName;

  public final LinearLayoutCompat frameLayout;

  public final AppCompatImageView icon;

  private DeleteAccountDialogBinding(LinearLayoutCompat rootView,
      ButtonGhost cancelButton, ButtonPrimary deleteButton,
      TextView description, AppCompatTextView choiceDetails,
      TextView choiceName, LinearLayoutCompat frameLayout,
      AppCompatImageView icon) {
    this.root = rootView;
    this.cancelButton = cancelButton;
    this.deleteButton = deleteButton;
    this.description = description;
    this.choiceDetails = choiceDetails;
    this.choiceName = choiceName;
    this.frameLayout = frameLayout;
    this.icon = icon;
  }

  @Override
  public LinearLayoutCompat getRoot() {
    return root;
  }

  /**
   * id is updated before each search so the failure path after the block can report which ID was
   * absent. If several are absent, only the earliest in this order is named.
   */
  public static DeleteAccountDialogBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btnDeleteAccountCancel;
      ButtonGhost cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.btnDeleteAccountDelete;
      ButtonPrimary deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.tvDeleteAccountDesc;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.vDeleteAccountChoiceDetails;
      AppCompatTextView choiceDetails = ViewBindings.findChildViewById(rootView, id);
      if (choiceDetails == null) {
        break missingId;
      }

      id = R.id.vDeleteAccountChoiceName;
      TextView choiceName = ViewBindings.findChildViewById(rootView, id);
      if (choiceName == null) {
        break missingId;
      }

      id = R.id.vDeleteAccountFrameLayout;
      LinearLayoutCompat frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.vDeleteAccountIcon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // rootView must be a LinearLayoutCompat to match getRoot; other root types fail at this
      // cast.
      return new DeleteAccountDialogBinding((LinearLayoutCompat) rootView, cancelButton, deleteButton,
          description, choiceDetails, choiceName, frameLayout, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates with attachToParent false and then adds the view itself, so the binding wraps the
   * inflated layout root and not the parent that LayoutInflater returns when it attaches. parent
   * still supplies layout params during inflation. Passing true with a null parent throws at
   * addView.
   */
  public static DeleteAccountDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_delete_saved_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
