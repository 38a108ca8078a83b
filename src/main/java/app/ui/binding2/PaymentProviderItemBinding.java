/*
 * Binds an already inflated ConstraintLayout row holding arrival and fee texts, an icon inside a
 * FrameLayout container, a name and a separator. There is no inflate method, so the caller
 * provides the root to bind. bind resolves six children in order and throws naming the first
 * missing one, or builds the binding with all of them.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

public final class PaymentProviderItemBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView arrivingText;

  @NonNull
  public final TextView feeText;

  @NonNull
  public final ImageView providerIcon;

  @NonNull
  public final FrameLayout iconContainer;

  @NonNull
  public final TextView providerName;

  /**
   * Typed as plain View, so any view class under this id is accepted.
   */
  @NonNull
  public final View separator;

  private PaymentProviderItemBinding(@NonNull ConstraintLayout root,
      @NonNull TextView arrivingText, @NonNull TextView feeText, @NonNull ImageView providerIcon,
      @NonNull FrameLayout iconContainer, @NonNull TextView providerName,
      @NonNull View separator) {
    this.root = root;
    this.arrivingText = arrivingText;
    this.feeText = feeText;
    this.providerIcon = providerIcon;
    this.iconContainer = iconContainer;
    this.providerName = providerName;
    this.separator = separator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * rootView must be a ConstraintLayout. The cast happens only after all six lookups succeed.
   */
  @NonNull
  public static PaymentProviderItemBinding bind(@NonNull View rootView) {
    int id;
    // id is written before every lookup, so a break leaves it on the absent view. The order is
    // arriving, fee, icon, icon container, name, separator. If only the container is missing, the
    // message names R.id.vPaymentProviderIconContainer.
    missingId: {
      id = R.id.vPaymentProviderArriving;
      TextView arrivingText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (arrivingText == null) {
        break missingId;
      }

      id = R.id.vPaymentProviderFee;
      TextView feeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (feeText == null) {
        break missingId;
      }

      id = R.id.vPaymentProviderIcon;
      ImageView providerIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (providerIcon == null) {
        break missingId;
      }

      id = R.id.vPaymentProviderIconContainer;
      FrameLayout iconContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = R.id.vPaymentProviderName;
      TextView providerName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (providerName == null) {
        break missingId;
      }

      id = R.id.vSeparator;
      // No cast here, unlike the other lookups, so this step can fail only by returning null.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      return new PaymentProviderItemBinding((ConstraintLayout) rootView, arrivingText, feeText,
          providerIcon, iconContainer, providerName, separator);
    }
    // Reached only through a break. It makes the missing id readable in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
