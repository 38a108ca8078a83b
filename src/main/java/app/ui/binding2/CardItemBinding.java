/*
 * Binds an already inflated card item view tree to typed fields, so callers reach its child views
 * without repeated lookups. The only entry point is bind. It looks up seven required children of a
 * FrameLayout root by id, stopping and throwing at the first one that is absent. Otherwise it
 * passes them all to the private constructor. There is no inflate method here, so the caller
 * inflates the layout and then hands its root view to bind.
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

import com.google.android.material.card.MaterialCardView;
import com.zallavo.wallet.R;

public final class CardItemBinding implements ViewBinding {

  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final FrameLayout overlay;

  @NonNull
  public final ImageView status;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView pan;

  @NonNull
  public final TextView title;

  private CardItemBinding(@NonNull FrameLayout root, @NonNull ConstraintLayout background,
      @NonNull MaterialCardView card, @NonNull FrameLayout overlay, @NonNull ImageView status,
      @NonNull ImageView icon, @NonNull TextView pan, @NonNull TextView title) {
    this.root = root;
    this.background = background;
    this.card = card;
    this.overlay = overlay;
    this.status = status;
    this.icon = icon;
    this.pan = pan;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * rootView must be a FrameLayout, or the cast at the end throws ClassCastException, and that
   * happens only after every child lookup has succeeded.
   */
  @NonNull
  public static CardItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its id before searching, so when a check breaks out of this block, id names
    // exactly the view that was missing. For example, if the background and container are found
    // but the overlay is not, id still holds R.id.vCardOverlay and the message below reports that
    // view.
    missingId: {
      id = R.id.vCardBackground;
      ConstraintLayout background = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.vCardContainer;
      MaterialCardView card = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.vCardOverlay;
      FrameLayout overlay = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.vCardStatus;
      ImageView status = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.vIcon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.vPan;
      TextView pan = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pan == null) {
        break missingId;
      }

      id = R.id.vTitle;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CardItemBinding((FrameLayout) rootView, background, card, overlay, status, icon,
          pan, title);
    }
    // Reached only through a break. It turns the numeric id into its full resource name so the
    // exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
