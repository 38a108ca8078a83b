/*
 * Binds a limits block with a LinearLayout root, resolving five required children into fields:
 * hint text, a limit progress view, a title row, an upgrade button and a message view. It only
 * binds a view inflated elsewhere. bind stops at the first absent ID and throws with that ID's
 * resource name.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.widget.ButtonGhost;
import com.zallavo.ui.widget.LimitView;
import com.zallavo.ui.widget.MessageView;
import com.zallavo.wallet.R;

public final class StatusLimitsBinding implements ViewBinding {
  private final LinearLayout root;

  public final TextView limitsHint;

  public final LimitView limitsProgress;

  public final LinearLayout limitsTitle;

  public final ButtonGhost limitsUpgrade;

  public final MessageView paymentCard;

  private StatusLimitsBinding(LinearLayout rootView, TextView limitsHint,
      LimitView limitsProgress, LinearLayout limitsTitle,
      ButtonGhost limitsUpgrade, MessageView paymentCard) {
    this.root = rootView;
    this.limitsHint = limitsHint;
    this.limitsProgress = limitsProgress;
    this.limitsTitle = limitsTitle;
    this.limitsUpgrade = limitsUpgrade;
    this.paymentCard = paymentCard;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static StatusLimitsBinding bind(View rootView) {
    int id;
    missingId: {
      // The order of these five lookups decides which ID is reported when several are absent; only
      // the first failure is seen.
      id = R.id.vStatusLimitsHint;
      TextView limitsHint = ViewBindings.findChildViewById(rootView, id);
      if (limitsHint == null) {
        break missingId;
      }

      id = R.id.vStatusLimitsProgress;
      LimitView limitsProgress = ViewBindings.findChildViewById(rootView, id);
      if (limitsProgress == null) {
        break missingId;
      }

      id = R.id.vStatusLimitsTitle;
      LinearLayout limitsTitle = ViewBindings.findChildViewById(rootView, id);
      if (limitsTitle == null) {
        break missingId;
      }

      id = R.id.vStatusLimitsUpgrade;
      ButtonGhost limitsUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (limitsUpgrade == null) {
        break missingId;
      }

      // This ID breaks the vStatusLimits prefix of the others but is looked up and checked the
      // same way.
      id = R.id.vStatusPaymentCard;
      MessageView paymentCard = ViewBindings.findChildViewById(rootView, id);
      if (paymentCard == null) {
        break missingId;
      }

      // rootView must be a LinearLayout to match getRoot; other root types fail at this cast.
      return new StatusLimitsBinding((LinearLayout) rootView, limitsHint, limitsProgress,
          limitsTitle, limitsUpgrade, paymentCard);
    }
    // Only reached via break, with id holding the ID of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
