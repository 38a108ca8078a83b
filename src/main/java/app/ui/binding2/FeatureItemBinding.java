/*
 * Wraps an already inflated feature row, with a FrameLayout root, in typed references to its beta
 * label, description, fee, icon and title. Only bind is offered, so the caller must supply a view
 * whose hierarchy holds all five IDs. Lookups run in the listed order, and the first missing one
 * aborts with a NullPointerException naming its resource.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FeatureItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView betaLabel;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView fee;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  private FeatureItemBinding(@NonNull FrameLayout rootView, @NonNull TextView betaLabel,
      @NonNull TextView description, @NonNull TextView fee, @NonNull ImageView icon,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.betaLabel = betaLabel;
    this.description = description;
    this.fee = fee;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeatureItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID for the error below.
    int id;
    // The order only affects the message: if both vFee and vTitle are absent, vFee is reported
    // because it is checked first.
    missingId: {
      id = R.id.vBetaLabel;
      TextView betaLabel = ViewBindings.findChildViewById(rootView, id);
      if (betaLabel == null) {
        break missingId;
      }

      id = R.id.vDescription;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.vFee;
      TextView fee = ViewBindings.findChildViewById(rootView, id);
      if (fee == null) {
        break missingId;
      }

      id = R.id.vIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.vTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The FrameLayout cast is applied only after every child is found, so a wrong root type
      // surfaces as ClassCastException rather than as the missing-view error.
      return new FeatureItemBinding((FrameLayout) rootView, betaLabel, description, fee, icon,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
