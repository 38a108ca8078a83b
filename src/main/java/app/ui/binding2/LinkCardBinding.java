/*
 * Binds an already inflated LinearLayout that holds a primary button and a text view, so callers
 * get typed references. No inflate is offered: the caller supplies the root, and bind looks up
 * both children, throwing with the resource name of the first one absent.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.wallet.R;

public final class LinkCardBinding implements ViewBinding {

  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ButtonPrimary linkCardButton;

  @NonNull
  public final TextView withdrawalText;

  private LinkCardBinding(@NonNull LinearLayout root, @NonNull ButtonPrimary linkCardButton,
      @NonNull TextView withdrawalText) {
    this.root = root;
    this.linkCardButton = linkCardButton;
    this.withdrawalText = withdrawalText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * rootView must be a LinearLayout. The cast runs only after both children are found.
   */
  @NonNull
  public static LinkCardBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so if the button exists but the text view does not, id is left
    // on R.id.vWithdrawalCard and the message names that view.
    missingId: {
      id = R.id.vLinkCard;
      ButtonPrimary linkCardButton = (ButtonPrimary) ViewBindings.findChildViewById(rootView, id);
      if (linkCardButton == null) {
        break missingId;
      }

      id = R.id.vWithdrawalCard;
      TextView withdrawalText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (withdrawalText == null) {
        break missingId;
      }

      return new LinkCardBinding((LinearLayout) rootView, linkCardButton, withdrawalText);
    }
    // Reached only through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
