/*
 * Binds the seventeen child views of a transaction header under a ConstraintLayout: title, date,
 * arrow, images with their backgrounds, a barrier, and two amount groups, one default and one for
 * transfers. There is no inflate method, so a caller passes an already inflated header to bind.
 * bind resolves each id in the order the fields are declared and returns a binding only when every
 * one is found. Otherwise it throws a NullPointerException naming the first missing id.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TransactionHeaderBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final AppCompatImageView headerArrow;

  public final TextView capitalLetter;

  public final FrameLayout categoryIcon;

  public final TextView date;

  public final LinearLayout defaultAmountContainer;

  public final TextView endAmount;

  public final AppCompatImageView image;

  public final FrameLayout imageBackground;

  /**
   * A Barrier is a ConstraintLayout helper that is still a View with an id, so bind looks it up
   * and requires it the same way as the visible views.
   */
  public final Barrier imageBarrier;

  public final TextView startAmount;

  public final AppCompatImageView status;

  public final FrameLayout statusBackground;

  public final TextView title;

  public final LinearLayout transferAmountContainer;

  public final TextView transferEndAmount;

  public final AppCompatImageView transferImage;

  public final TextView transferStartAmount;

  /**
   * Takes the root first, then the children in the order bind finds them. Argument order must
   * match the fields exactly: most parameters share types such as TextView, so a swap would still
   * compile but bind the wrong views.
   */
  private TransactionHeaderBinding(ConstraintLayout root, AppCompatImageView headerArrow,
      TextView capitalLetter, FrameLayout categoryIcon, TextView date,
      LinearLayout defaultAmountContainer, TextView endAmount, AppCompatImageView image,
      FrameLayout imageBackground, Barrier imageBarrier, TextView startAmount,
      AppCompatImageView status, FrameLayout statusBackground, TextView title,
      LinearLayout transferAmountContainer, TextView transferEndAmount,
      AppCompatImageView transferImage, TextView transferStartAmount) {
    this.root = root;
    this.headerArrow = headerArrow;
    this.capitalLetter = capitalLetter;
    this.categoryIcon = categoryIcon;
    this.date = date;
    this.defaultAmountContainer = defaultAmountContainer;
    this.endAmount = endAmount;
    this.image = image;
    this.imageBackground = imageBackground;
    this.imageBarrier = imageBarrier;
    this.startAmount = startAmount;
    this.status = status;
    this.statusBackground = statusBackground;
    this.title = title;
    this.transferAmountContainer = transferAmountContainer;
    this.transferEndAmount = transferEndAmount;
    this.transferImage = transferImage;
    this.transferStartAmount = transferStartAmount;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * rootView must be the header's ConstraintLayout itself, and the seventeen lookups search
   * beneath it.
   */
  public static TransactionHeaderBinding bind(View rootView) {
    int id;
    // Left with the id of the first view that is missing.
    missingId: {
      // The id variable is overwritten before each lookup, so whichever break fires leaves it
      // holding that step's id. If vHeaderArrow is missing, no other id is tried.
      id = R.id.vHeaderArrow;
      AppCompatImageView headerArrow = ViewBindings.findChildViewById(rootView, id);
      if (headerArrow == null) {
        break missingId;
      }

      id = R.id.vHeaderCapitalLetter;
      TextView capitalLetter = ViewBindings.findChildViewById(rootView, id);
      if (capitalLetter == null) {
        break missingId;
      }

      id = R.id.vHeaderCategoryIcon;
      FrameLayout categoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (categoryIcon == null) {
        break missingId;
      }

      id = R.id.vHeaderDate;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.vHeaderDefaultAmountContainer;
      LinearLayout defaultAmountContainer = ViewBindings.findChildViewById(rootView, id);
      if (defaultAmountContainer == null) {
        break missingId;
      }

      id = R.id.vHeaderEndAmount;
      TextView endAmount = ViewBindings.findChildViewById(rootView, id);
      if (endAmount == null) {
        break missingId;
      }

      id = R.id.vHeaderImage;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.vHeaderImageBackground;
      FrameLayout imageBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageBackground == null) {
        break missingId;
      }

      // If the barrier's id is absent, the break happens here and the message names
      // vHeaderImageBarrier, even when later views such as vHeaderStartAmount are present.
      id = R.id.vHeaderImageBarrier;
      Barrier imageBarrier = ViewBindings.findChildViewById(rootView, id);
      if (imageBarrier == null) {
        break missingId;
      }

      id = R.id.vHeaderStartAmount;
      TextView startAmount = ViewBindings.findChildViewById(rootView, id);
      if (startAmount == null) {
        break missingId;
      }

      id = R.id.vHeaderStatus;
      AppCompatImageView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.vHeaderStatusBackground;
      FrameLayout statusBackground = ViewBindings.findChildViewById(rootView, id);
      if (statusBackground == null) {
        break missingId;
      }

      id = R.id.vHeaderTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The transfer amount group is checked after the default group, so a layout lacking both
      // reports vHeaderDefaultAmountContainer first.
      id = R.id.vHeaderTransferAmountContainer;
      LinearLayout transferAmountContainer = ViewBindings.findChildViewById(rootView, id);
      if (transferAmountContainer == null) {
        break missingId;
      }

      id = R.id.vHeaderTransferEndAmount;
      TextView transferEndAmount = ViewBindings.findChildViewById(rootView, id);
      if (transferEndAmount == null) {
        break missingId;
      }

      id = R.id.vHeaderTransferImage;
      AppCompatImageView transferImage = ViewBindings.findChildViewById(rootView, id);
      if (transferImage == null) {
        break missingId;
      }

      id = R.id.vHeaderTransferStartAmount;
      TextView transferStartAmount = ViewBindings.findChildViewById(rootView, id);
      if (transferStartAmount == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, which matches the field order.
      // rootView is cast to ConstraintLayout, and any other root type throws ClassCastException.
      return new TransactionHeaderBinding((ConstraintLayout) rootView, headerArrow, capitalLetter,
          categoryIcon, date, defaultAmountContainer, endAmount, image, imageBackground,
          imageBarrier, startAmount, status, statusBackground, title, transferAmountContainer,
          transferEndAmount, transferImage, transferStartAmount);
    }
    // getResourceName yields a full resource name such as package:id/vHeaderTitle, which is
    // appended to the fixed message before the throw.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
