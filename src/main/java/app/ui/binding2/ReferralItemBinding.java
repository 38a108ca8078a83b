/*
 * Binds a referral row under a ConstraintLayout root. The row holds name and status texts and a
 * plain View for the status colour. Only bind is offered, so callers must supply a view that is
 * already inflated.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ReferralItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView vReferralName;

  @NonNull
  public final TextView vReferralStatus;

  /**
   * Typed as a plain View, so any widget with this id passes; bind applies no cast to it.
   */
  @NonNull
  public final View vStatusColor;

  private ReferralItemBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final TextView vReferralName, @NonNull final TextView vReferralStatus,
      @NonNull final View vStatusColor) {
    this.rootView = rootView;
    this.vReferralName = vReferralName;
    this.vReferralStatus = vReferralStatus;
    this.vStatusColor = vStatusColor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReferralItemBinding bind(@NonNull final View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.vReferralName;
      final TextView vReferralName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vReferralName == null) {
        break missingId;
      }

      id = R.id.vReferralStatus;
      // Both texts are TextView, so ids swapped between name and status would not be caught by the
      // casts.
      final TextView vReferralStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vReferralStatus == null) {
        break missingId;
      }

      id = R.id.vStatusColor;
      final View vStatusColor = ViewBindings.findChildViewById(rootView, id);
      if (vStatusColor == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The root cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ReferralItemBinding((ConstraintLayout) rootView, vReferralName, vReferralStatus,
          vStatusColor);
    }
    // For example, if only vStatusColor is missing, id is R.id.vStatusColor and the message names
    // that resource.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
