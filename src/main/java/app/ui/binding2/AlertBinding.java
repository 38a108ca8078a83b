/*
 * Wraps an alert row whose LinearLayout root holds a text view and a close icon, so callers use
 * the public fields instead of their own lookups. Instances come only from bind, which checks each
 * child first.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

public final class AlertBinding implements ViewBinding {
  private final LinearLayout root;

  public final TextView alertText;

  public final ImageView closeIcon;

  private AlertBinding(LinearLayout root, TextView alertText, ImageView closeIcon) {
    this.root = root;
    this.alertText = alertText;
    this.closeIcon = closeIcon;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Looks up each required child in turn. If both exist, the root is cast to LinearLayout, which
   * throws ClassCastException for any other root type.
   */
  public static AlertBinding bind(View rootView) {
    // Breaks out with id holding the first view that is missing.
    int id;
    missingId: {
      id = R.id.vAlertText;
      TextView alertText = ViewBindings.findChildViewById(rootView, id);
      if (alertText == null) {
        break missingId;
      }

      id = R.id.vCloseAlert;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      return new AlertBinding((LinearLayout) rootView, alertText, closeIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
