/*
 * Binds fragment_referral_card: a CoordinatorLayout root with seven children found by id, covering
 * a header, description, progress bar, scroll area, sticky button, token list and input card.
 * inflate builds the tree unattached and passes it to bind. bind returns a complete binding or
 * throws with the name of the first missing id, so every public field is non-null once an instance
 * exists.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.component.Header;
import com.zallavo.ui.component.ReceiverCardComponent;
import com.zallavo.ui.component.SenderTokenListComponent;
import com.zallavo.ui.widget.StickyButton;
import com.zallavo.wallet.R;

public final class ReferralCardBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final Header header;

  @NonNull
  public final ProgressBar progress;

  /**
   * A descendant found through vReferralCardScroll, not the root, so it is a different object from
   * getRoot.
   */
  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final StickyButton stickyButton;

  @NonNull
  public final SenderTokenListComponent tokens;

  @NonNull
  public final ReceiverCardComponent inputCard;

  private ReferralCardBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView description,
      @NonNull Header header, @NonNull ProgressBar progress, @NonNull NestedScrollView scroll,
      @NonNull StickyButton stickyButton, @NonNull SenderTokenListComponent tokens,
      @NonNull ReceiverCardComponent inputCard) {
    this.rootView = rootView;
    this.description = description;
    this.header = header;
    this.progress = progress;
    this.scroll = scroll;
    this.stickyButton = stickyButton;
    this.tokens = tokens;
    this.inputCard = inputCard;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReferralCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below instead of by the inflater, so bind always gets the
    // CoordinatorLayout. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_referral_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReferralCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Lookups run in field order from description to inputCard, and id is set before each one. For
    // example, if vReferralCardTokens and vReferralInputCard are both missing, the first five
    // succeed and the message names vReferralCardTokens.
    missingId: {
      id = R.id.vReferralCardDescription;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.vReferralCardHeader;
      Header header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.vReferralCardProgress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.vReferralCardScroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.vReferralCardStickyButton;
      StickyButton stickyButton = ViewBindings.findChildViewById(rootView, id);
      if (stickyButton == null) {
        break missingId;
      }

      id = R.id.vReferralCardTokens;
      SenderTokenListComponent tokens = ViewBindings.findChildViewById(rootView, id);
      if (tokens == null) {
        break missingId;
      }

      id = R.id.vReferralInputCard;
      ReceiverCardComponent inputCard = ViewBindings.findChildViewById(rootView, id);
      if (inputCard == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a CoordinatorLayout,
      // and it only runs after all seven lookups have succeeded.
      return new ReferralCardBinding((CoordinatorLayout) rootView, description, header, progress,
          scroll, stickyButton, tokens, inputCard);
    }
    // getResourceName turns the failing integer id into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
