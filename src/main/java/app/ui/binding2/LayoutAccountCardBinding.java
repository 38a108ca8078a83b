/*
 * Exposes the ten views of the account card: the card image with its loading and image overlays, a
 * container for operation animations, the frozen-state animations and text, and a status image and
 * text. Unlike the other bindings, its root is the parent passed to inflate. inflate attaches the
 * layout's content directly into that parent and then binds the parent itself. bind checks every
 * id in order and throws if any is absent. The root is kept as a plain View with no cast, so bind
 * accepts any view type.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutAccountCardBinding implements ViewBinding {
  /**
   * Typed as View rather than a layout class because bind stores rootView without casting. After
   * inflate, this is the parent, not a view from the layout.
   */
  private final View root;

  public final ImageView cardImage;

  public final LottieAnimationView loadingOverlay;

  public final ConstraintLayout imageOverlay;

  public final ConstraintLayout operationAnimationsContainer;

  public final LottieAnimationView frozenBack;

  public final LottieAnimationView frozenFront;

  public final LottieAnimationView frozenLoading;

  public final TextView frozenText;

  public final ImageView statusImage;

  public final TextView statusText;

  private LayoutAccountCardBinding(View root, ImageView cardImage,
      LottieAnimationView loadingOverlay, ConstraintLayout imageOverlay,
      ConstraintLayout operationAnimationsContainer, LottieAnimationView frozenBack,
      LottieAnimationView frozenFront, LottieAnimationView frozenLoading, TextView frozenText,
      ImageView statusImage, TextView statusText) {
    this.root = root;
    this.cardImage = cardImage;
    this.loadingOverlay = loadingOverlay;
    this.imageOverlay = imageOverlay;
    this.operationAnimationsContainer = operationAnimationsContainer;
    this.frozenBack = frozenBack;
    this.frozenFront = frozenFront;
    this.frozenLoading = frozenLoading;
    this.frozenText = frozenText;
    this.statusImage = statusImage;
    this.statusText = statusText;
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static LayoutAccountCardBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // The null check comes first because without a parent there is nowhere to put the inflated
    // content and no root to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    // The two-argument inflate attaches to parent when parent is non-null. Its result is not kept,
    // since bind receives parent directly.
    inflater.inflate(R.layout.layout_account_card, parent);
    // Because parent is bound, the lookups search everything under parent, not just the views
    // added by this inflate.
    return bind(parent);
  }

  public static LayoutAccountCardBinding bind(View rootView) {
    int id;
    // Left with the id of the first view that is missing.
    missingId: {
      // Ten lookups follow in this fixed order; if several views are missing, the exception names
      // only the first one in this order.
      id = R.id.vCardImage;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.vCardImageLoadingOverlay;
      LottieAnimationView loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.vCardImageOverlay;
      ConstraintLayout imageOverlay = ViewBindings.findChildViewById(rootView, id);
      if (imageOverlay == null) {
        break missingId;
      }

      id = R.id.vCardOperationAnimationsContainer;
      ConstraintLayout operationAnimationsContainer = ViewBindings.findChildViewById(rootView, id);
      if (operationAnimationsContainer == null) {
        break missingId;
      }

      id = R.id.vCardStatusFrozenBack;
      LottieAnimationView frozenBack = ViewBindings.findChildViewById(rootView, id);
      if (frozenBack == null) {
        break missingId;
      }

      id = R.id.vCardStatusFrozenFront;
      LottieAnimationView frozenFront = ViewBindings.findChildViewById(rootView, id);
      if (frozenFront == null) {
        break missingId;
      }

      id = R.id.vCardStatusFrozenLoading;
      LottieAnimationView frozenLoading = ViewBindings.findChildViewById(rootView, id);
      if (frozenLoading == null) {
        break missingId;
      }

      id = R.id.vCardStatusFrozenText;
      TextView frozenText = ViewBindings.findChildViewById(rootView, id);
      if (frozenText == null) {
        break missingId;
      }

      id = R.id.vCardStatusImage;
      ImageView statusImage = ViewBindings.findChildViewById(rootView, id);
      if (statusImage == null) {
        break missingId;
      }

      id = R.id.vCardStatusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      return new LayoutAccountCardBinding(rootView, cardImage, loadingOverlay, imageOverlay,
          operationAnimationsContainer, frozenBack, frozenFront, frozenLoading, frozenText,
          statusImage, statusText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
