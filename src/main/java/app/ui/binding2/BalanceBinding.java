/*
 * Binds a balance widget laid out under a FrameLayout. bind looks up six required children by id
 * below the given root, casts each one to its widget type and passes them, with the root, to the
 * private constructor. The lookups run in a fixed order and stop at the first absent id, whose
 * resource name goes into a NullPointerException. The class inflates nothing itself, so callers
 * must pass a view that already holds these children.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BalanceBinding implements ViewBinding {

  /**
   * Returned by getRoot; bind stores the very view it was given, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final TextView balance;

  @NonNull
  public final LottieAnimationView pickerOverlay;

  @NonNull
  public final TextView accountSelector;

  @NonNull
  public final ImageView hideBalanceIcon;

  @NonNull
  public final LinearLayout showBalanceContainer;

  @NonNull
  public final TextView showBalanceText;

  private BalanceBinding(@NonNull FrameLayout root, @NonNull TextView balance,
      @NonNull LottieAnimationView pickerOverlay, @NonNull TextView accountSelector,
      @NonNull ImageView hideBalanceIcon, @NonNull LinearLayout showBalanceContainer,
      @NonNull TextView showBalanceText) {
    this.root = root;
    this.balance = balance;
    this.pickerOverlay = pickerOverlay;
    this.accountSelector = accountSelector;
    this.hideBalanceIcon = hideBalanceIcon;
    this.showBalanceContainer = showBalanceContainer;
    this.showBalanceText = showBalanceText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static BalanceBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out with its id for the error message.
    int id;
    // Labeled block: each break skips the remaining lookups and the return, so control reaches the
    // error path with id holding the last id tried. For example, if the balance text and overlay
    // are found but the selector is absent, id still equals R.id.vAccountSelector when the message
    // is built.
    missingId: {
      id = R.id.vAccountBalance;
      TextView balance = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.vAccountPickerOverlay;
      LottieAnimationView pickerOverlay = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (pickerOverlay == null) {
        break missingId;
      }

      id = R.id.vAccountSelector;
      TextView accountSelector = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (accountSelector == null) {
        break missingId;
      }

      id = R.id.vHideBalance;
      ImageView hideBalanceIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (hideBalanceIcon == null) {
        break missingId;
      }

      id = R.id.vShowBalance;
      LinearLayout showBalanceContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (showBalanceContainer == null) {
        break missingId;
      }

      id = R.id.vShowBalanceText;
      TextView showBalanceText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (showBalanceText == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the root cast throws ClassCastException if the
      // given view is not a FrameLayout.
      return new BalanceBinding((FrameLayout) rootView, balance, pickerOverlay, accountSelector,
          hideBalanceIcon, showBalanceContainer, showBalanceText);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
