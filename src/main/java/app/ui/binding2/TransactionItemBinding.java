/*
 * Binds one transaction row whose ConstraintLayout root holds thirteen required children: six text
 * views, four image views, a LinearLayout, a FrameLayout and a plain View. Only bind is offered,
 * so the row is inflated elsewhere and passed in. bind checks each id in field order and throws a
 * NullPointerException naming the first one missing. The root is cast only after all thirteen are
 * found.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

public final class TransactionItemBinding implements ViewBinding {

  @NonNull private final ConstraintLayout root;

  @NonNull public final LinearLayout amountContainer;

  @NonNull public final TextView capitalLetter;

  @NonNull public final TextView comment;

  @NonNull public final ImageView commentTail;

  @NonNull public final TextView fromAmount;

  @NonNull public final ImageView holdStatus;

  @NonNull public final ImageView image;

  @NonNull public final FrameLayout imageBackground;

  /**
   * Declared as plain View, so any widget class under vIndicator is accepted without a cast
   * failure.
   */
  @NonNull public final View indicator;

  @NonNull public final TextView name;

  @NonNull public final TextView time;

  @NonNull public final TextView toAmount;

  @NonNull public final ImageView transferArrow;

  private TransactionItemBinding(@NonNull ConstraintLayout root,
      @NonNull LinearLayout amountContainer, @NonNull TextView capitalLetter,
      @NonNull TextView comment, @NonNull ImageView commentTail, @NonNull TextView fromAmount,
      @NonNull ImageView holdStatus, @NonNull ImageView image,
      @NonNull FrameLayout imageBackground, @NonNull View indicator, @NonNull TextView name,
      @NonNull TextView time, @NonNull TextView toAmount, @NonNull ImageView transferArrow) {
    this.root = root;
    this.amountContainer = amountContainer;
    this.capitalLetter = capitalLetter;
    this.comment = comment;
    this.commentTail = commentTail;
    this.fromAmount = fromAmount;
    this.holdStatus = holdStatus;
    this.image = image;
    this.imageBackground = imageBackground;
    this.indicator = indicator;
    this.name = name;
    this.time = time;
    this.toAmount = toAmount;
    this.transferArrow = transferArrow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Lookups are scoped to rootView, so each row's binding finds that row's own children even when
   * many rows share these ids.
   */
  @NonNull
  public static TransactionItemBinding bind(@NonNull View rootView) {
    // id records the current lookup so the throw below can name it. For example, if only vTime is
    // absent, the first ten lookups succeed, id is R.id.vTime, and vToAmount and vTransferArrow
    // are never searched.
    int id;
    missingId: {
      id = R.id.vAmountContainer;
      LinearLayout amountContainer = ViewBindings.findChildViewById(rootView, id);
      if (amountContainer == null) {
        break missingId;
      }

      id = R.id.vCapitalLetter;
      TextView capitalLetter = ViewBindings.findChildViewById(rootView, id);
      if (capitalLetter == null) {
        break missingId;
      }

      id = R.id.vComment;
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.vCommentTail;
      ImageView commentTail = ViewBindings.findChildViewById(rootView, id);
      if (commentTail == null) {
        break missingId;
      }

      id = R.id.vFromAmount;
      TextView fromAmount = ViewBindings.findChildViewById(rootView, id);
      if (fromAmount == null) {
        break missingId;
      }

      id = R.id.vHoldStatus;
      ImageView holdStatus = ViewBindings.findChildViewById(rootView, id);
      if (holdStatus == null) {
        break missingId;
      }

      id = R.id.vImage;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.vImageBackground;
      FrameLayout imageBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageBackground == null) {
        break missingId;
      }

      id = R.id.vIndicator;
      View indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.vName;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.vTime;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.vToAmount;
      TextView toAmount = ViewBindings.findChildViewById(rootView, id);
      if (toAmount == null) {
        break missingId;
      }

      id = R.id.vTransferArrow;
      ImageView transferArrow = ViewBindings.findChildViewById(rootView, id);
      if (transferArrow == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes last, so a root of another class is reported only after
      // all children are found.
      return new TransactionItemBinding((ConstraintLayout) rootView, amountContainer, capitalLetter,
          comment, commentTail, fromAmount, holdStatus, image, imageBackground, indicator, name,
          time, toAmount, transferArrow);
    }
    // getResourceName gives the full resource name of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
