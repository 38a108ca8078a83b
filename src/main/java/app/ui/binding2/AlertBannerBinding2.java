/*
 * Holds typed references to a banner's text and close icon inside an already-inflated
 * LinearLayout, and returns that layout from getRoot. Instances come only from bind, which finds
 * both children before the private constructor runs, so no instance is ever built with a missing
 * child.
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

public final class AlertBannerBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView vAlertText;

  @NonNull
  public final ImageView vCloseAlert;

  private AlertBannerBinding2(@NonNull final LinearLayout rootView,
                              @NonNull final TextView vAlertText, @NonNull final ImageView vCloseAlert) {
    this.rootView = rootView;
    this.vAlertText = vAlertText;
    this.vCloseAlert = vCloseAlert;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertBannerBinding2 bind(@NonNull final View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.vAlertText;
      // A view with this id but of another type fails the cast with ClassCastException before the
      // null check is reached.
      final TextView vAlertText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vAlertText == null) {
        break missingId;
      }

      id = R.id.vCloseAlert;
      final ImageView vCloseAlert = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (vCloseAlert == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a root that is not a LinearLayout
      // throws ClassCastException at this point.
      return new AlertBannerBinding2((LinearLayout) rootView, vAlertText, vCloseAlert);
    }
    // id still holds the last id looked up; for example, if vCloseAlert is absent, id is
    // R.id.vCloseAlert and the message names that resource.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
