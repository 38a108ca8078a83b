/*
 * Binds the alert banner's text and close icon to typed fields from an already inflated root. No
 * inflate method exists here, so the caller supplies the root, and bind checks for vAlertText and
 * then vCloseAlert, in that order.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AlertBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alertText;

  @NonNull
  public final ImageView closeButton;

  private AlertBannerBinding(@NonNull LinearLayout rootView, @NonNull TextView alertText,
      @NonNull ImageView closeButton) {
    this.rootView = rootView;
    this.alertText = alertText;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertBannerBinding bind(@NonNull View rootView) {
    // Carries the id being searched so the exception after the block can name whichever of the two
    // lookups failed first.
    int id;
    missingId: {
      id = R.id.vAlertText;
      TextView alertText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (alertText == null) {
        break missingId;
      }

      id = R.id.vCloseAlert;
      ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both children are found, so a missing child is
      // reported before a wrong root class is.
      return new AlertBannerBinding((LinearLayout) rootView, alertText, closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
