/*
 * Binds a promo-code screen under a ConstraintLayout root with eight required children. These are
 * primary and ghost action buttons, close and picture images, a Barrier, a large input field, and
 * message and title texts. inflate builds the tree from fragment_promo_code, attaches it if asked,
 * and passes it to bind. bind finds the children in field order and leaves at the first one
 * absent. The shared tail then turns that child's id into the exception message.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zallavo.ui.widget.ButtonGhost;
import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.ui.widget.LargeInputField;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PromoCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonPrimary vPromoCodeAction;

  /**
   * Typed the same as vPromoCodeImage, so the casts alone cannot catch ids swapped between the
   * close icon and the picture.
   */
  @NonNull
  public final AppCompatImageView vPromoCodeClose;

  /**
   * A ConstraintLayout Barrier is a helper that positions other views. It is still required here,
   * so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Barrier vPromoCodeContentBarrier;

  @NonNull
  public final AppCompatImageView vPromoCodeImage;

  @NonNull
  public final LargeInputField vPromoCodeInput;

  @NonNull
  public final TextView vPromoCodeMessage;

  @NonNull
  public final ButtonGhost vPromoCodeSecondaryAction;

  @NonNull
  public final TextView vPromoCodeTitle;

  private PromoCodeBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ButtonPrimary vPromoCodeAction,
      @NonNull final AppCompatImageView vPromoCodeClose,
      @NonNull final Barrier vPromoCodeContentBarrier,
      @NonNull final AppCompatImageView vPromoCodeImage,
      @NonNull final LargeInputField vPromoCodeInput, @NonNull final TextView vPromoCodeMessage,
      @NonNull final ButtonGhost vPromoCodeSecondaryAction,
      @NonNull final TextView vPromoCodeTitle) {
    this.rootView = rootView;
    this.vPromoCodeAction = vPromoCodeAction;
    this.vPromoCodeClose = vPromoCodeClose;
    this.vPromoCodeContentBarrier = vPromoCodeContentBarrier;
    this.vPromoCodeImage = vPromoCodeImage;
    this.vPromoCodeInput = vPromoCodeInput;
    this.vPromoCodeMessage = vPromoCodeMessage;
    this.vPromoCodeSecondaryAction = vPromoCodeSecondaryAction;
    this.vPromoCodeTitle = vPromoCodeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoCodeBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing attach as false lets the parent supply layout params; the view is attached
    // separately below, and only when requested.
    final View root = inflater.inflate(R.layout.fragment_promo_code, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoCodeBinding bind(@NonNull final View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.vPromoCodeAction;
      final ButtonPrimary vPromoCodeAction = (ButtonPrimary) ViewBindings.findChildViewById(rootView, id);
      if (vPromoCodeAction == null) {
        break missingId;
      }

      id = R.id.vPromoCodeClose;
      final AppCompatImageView vPromoCodeClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (vPromoCodeClose == null) {
        break missingId;
      }

      id = R.id.vPromoCodeContentBarrier;
      // Missing ids are caught by the null check, but a view with this id that is not a Barrier
      // fails the cast with ClassCastException.
      final Barrier vPromoCodeContentBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (vPromoCodeContentBarrier == null) {
        break missingId;
      }

      id = R.id.vPromoCodeImage;
      final AppCompatImageView vPromoCodeImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (vPromoCodeImage == null) {
        break missingId;
      }

      id = R.id.vPromoCodeInput;
      // A view with this id must be a LargeInputField; a plain text field of another class fails
      // this cast.
      final LargeInputField vPromoCodeInput = (LargeInputField) ViewBindings.findChildViewById(rootView, id);
      if (vPromoCodeInput == null) {
        break missingId;
      }

      id = R.id.vPromoCodeMessage;
      final TextView vPromoCodeMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vPromoCodeMessage == null) {
        break missingId;
      }

      id = R.id.vPromoCodeSecondaryAction;
      final ButtonGhost vPromoCodeSecondaryAction = (ButtonGhost) ViewBindings.findChildViewById(rootView, id);
      if (vPromoCodeSecondaryAction == null) {
        break missingId;
      }

      id = R.id.vPromoCodeTitle;
      final TextView vPromoCodeTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vPromoCodeTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The root cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new PromoCodeBinding((ConstraintLayout) rootView, vPromoCodeAction, vPromoCodeClose,
          vPromoCodeContentBarrier, vPromoCodeImage, vPromoCodeInput, vPromoCodeMessage,
          vPromoCodeSecondaryAction, vPromoCodeTitle);
    }
    // For example, if the input and the title are both absent, id holds R.id.vPromoCodeInput when
    // control leaves the block, because the input is looked up first.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
