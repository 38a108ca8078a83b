/*
 * Binds a swipeable row whose root is a SwipeLayout, resolving thirteen required child views into
 * public final fields. bind looks each one up in a fixed order and stops at the first that is
 * absent, throwing with its resource name. The constructor only stores the resolved views, so
 * every field of a built instance is non-null. The class takes a view that has already been
 * inflated and never inflates one itself.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daimajia.swipe.SwipeLayout;
import com.google.android.material.card.MaterialCardView;
import com.zallavo.wallet.R;

public final class CardSwipeItemBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as SwipeLayout so callers get the swipe API
   * without casting.
   */
  private final SwipeLayout root;

  public final TextView balance;

  public final MaterialCardView card;

  public final MaterialCardView cardContainer;

  public final ImageView cardImage;

  public final FrameLayout cardOverlay;

  public final ImageView cardStatus;

  public final View divider;

  public final LinearLayout endActions;

  public final ImageView icon;

  public final TextView info;

  public final ConstraintLayout item;

  public final LinearLayout startActions;

  public final LinearLayout textContainer;

  private CardSwipeItemBinding(SwipeLayout rootView, TextView balance,
      MaterialCardView card, MaterialCardView cardContainer,
      ImageView cardImage, FrameLayout cardOverlay,
      ImageView cardStatus, View divider, LinearLayout endActions,
      ImageView icon, TextView info, ConstraintLayout item,
      LinearLayout startActions, LinearLayout textContainer) {
    this.root = rootView;
    this.balance = balance;
    this.card = card;
    this.cardContainer = cardContainer;
    this.cardImage = cardImage;
    this.cardOverlay = cardOverlay;
    this.cardStatus = cardStatus;
    this.divider = divider;
    this.endActions = endActions;
    this.icon = icon;
    this.info = info;
    this.item = item;
    this.startActions = startActions;
    this.textContainer = textContainer;
  }

  @Override
  public SwipeLayout getRoot() {
    return root;
  }

  /**
   * Each lookup writes its ID into id before searching, so when a search returns null and the
   * block is left, id names exactly the view that was absent. For example, if vCardStatus is
   * absent, the first five lookups succeed, id becomes R.id.vCardStatus, the search returns null,
   * and the message names that resource. ViewBindings.findChildViewById searches below rootView
   * rather than matching rootView itself.
   */
  public static CardSwipeItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.vBalance;
      // The generic return type is inferred from the variable. A view with this ID but of another
      // class therefore fails here with ClassCastException instead of returning null.
      TextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.vCard;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.vCardContainer;
      MaterialCardView cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.vCardImage;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.vCardOverlay;
      FrameLayout cardOverlay = ViewBindings.findChildViewById(rootView, id);
      if (cardOverlay == null) {
        break missingId;
      }

      id = R.id.vCardStatus;
      ImageView cardStatus = ViewBindings.findChildViewById(rootView, id);
      if (cardStatus == null) {
        break missingId;
      }

      id = R.id.vDivider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.vEndActions;
      LinearLayout endActions = ViewBindings.findChildViewById(rootView, id);
      if (endActions == null) {
        break missingId;
      }

      id = R.id.vIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.vInfo;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.vItem;
      ConstraintLayout item = ViewBindings.findChildViewById(rootView, id);
      if (item == null) {
        break missingId;
      }

      id = R.id.vStartActions;
      LinearLayout startActions = ViewBindings.findChildViewById(rootView, id);
      if (startActions == null) {
        break missingId;
      }

      id = R.id.vTextContainer;
      LinearLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      // The cast assumes the root is a SwipeLayout; any other root type throws ClassCastException
      // even when every child was found.
      return new CardSwipeItemBinding((SwipeLayout) rootView, balance, card, cardContainer,
          cardImage, cardOverlay, cardStatus, divider, endActions, icon, info, item, startActions,
          textContainer);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
