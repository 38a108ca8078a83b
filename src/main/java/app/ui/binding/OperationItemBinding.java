/*
 * Binds a fifteen-view list row layout, made of text fields, images, frames and two barriers, to
 * typed public fields. `inflate` adds the layout's views into a required parent and then binds
 * that parent as the root. `bind` resolves every child in a fixed sequence, stops at the first id
 * that is absent, and throws with that id's resource name. The result is built only when every
 * lookup succeeds, so a returned binding never has a null view field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;

public final class OperationItemBinding implements ViewBinding {
  private final View rootView;

  public final Barrier amountGroupBarrier;

  public final TextView capitalLetter;

  public final FrameLayout categoryIcon;

  public final TextView comment;

  public final Barrier contentGroup;

  public final TextView fromAmount;

  public final AppCompatImageView image;

  public final FrameLayout imageBackground;

  public final TextView operationTitle;

  public final TextView operationType;

  public final TextView refundStatus;

  public final AppCompatImageView repeat;

  public final AppCompatImageView status;

  public final FrameLayout statusBackground;

  public final TextView toAmount;

  /**
   * Arguments are assigned by position, and ten of them share the types `TextView`,
   * `AppCompatImageView` or `FrameLayout`. Swapping two of the same type would still compile but
   * would wire a field to the wrong view, so the call in `bind` must keep this exact order.
   */
  private OperationItemBinding(View rootView, Barrier amountGroupBarrier,
      TextView capitalLetter, FrameLayout categoryIcon,
      TextView comment, Barrier contentGroup, TextView fromAmount,
      AppCompatImageView image, FrameLayout imageBackground,
      TextView operationTitle, TextView operationType,
      TextView refundStatus, AppCompatImageView repeat,
      AppCompatImageView status, FrameLayout statusBackground,
      TextView toAmount) {
    this.rootView = rootView;
    this.amountGroupBarrier = amountGroupBarrier;
    this.capitalLetter = capitalLetter;
    this.categoryIcon = categoryIcon;
    this.comment = comment;
    this.contentGroup = contentGroup;
    this.fromAmount = fromAmount;
    this.image = image;
    this.imageBackground = imageBackground;
    this.operationTitle = operationTitle;
    this.operationType = operationType;
    this.refundStatus = refundStatus;
    this.repeat = repeat;
    this.status = status;
    this.statusBackground = statusBackground;
    this.toAmount = toAmount;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static OperationItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // A null parent is rejected up front because the inflated children are attached to it and
    // `bind` then treats it as the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Passing a non-null parent attaches the inflated views to it. The returned view is ignored
    // because the binding is built from `parent` itself.
    inflater.inflate(ResourceLayouts.merge_operation_item, parent);
    return bind(parent);
  }

  public static OperationItemBinding bind(View rootView) {
    int id;
    // Each step assigns `id` before its lookup and breaks out of this block on null, so after the
    // block `id` identifies the view that was missing.
    missingId: {
      // Lookups run in this fixed order and the first miss ends the search. For example, if both
      // the comment and the to-amount views are absent, only the comment's id is reported.
      id = ViewIds.vOperationItemAmountGroupStart;
      Barrier amountGroupBarrier = ViewBindings.findChildViewById(rootView, id);
      if (amountGroupBarrier == null) {
        break missingId;
      }

      id = ViewIds.vOperationItemCapitalLetter;
      TextView capitalLetter = ViewBindings.findChildViewById(rootView, id);
      if (capitalLetter == null) {
        break missingId;
      }

      id = ViewIds.vOperationItemCategoryIcon;
      FrameLayout categoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (categoryIcon == null) {
        break missingId;
      }

      id = ViewIds.vOperationItemComment;
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = ViewIds.vOperationItemContentGroup;
      Barrier contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = ViewIds.vOperationItemFromAmount;
      TextView fromAmount = ViewBindings.findChildViewById(rootView, id);
      if (fromAmount == null) {
        break missingId;
      }

      id = ViewIds.vOperationItemImage;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.vOperationItemImageBackground;
      FrameLayout imageBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageBackground == null) {
        break missingId;
      }

      id = ViewIds.vOperationItemOperationTitle;
      TextView operationTitle = ViewBindings.findChildViewById(rootView, id);
      if (operationTitle == null) {
        break missingId;
      }

      id = ViewIds.vOperationItemOperationType;
      TextView operationType = ViewBindings.findChildViewById(rootView, id);
      if (operationType == null) {
        break missingId;
      }

      id = ViewIds.vOperationItemRefundStatus;
      TextView refundStatus = ViewBindings.findChildViewById(rootView, id);
      if (refundStatus == null) {
        break missingId;
      }

      id = ViewIds.vOperationItemRepeat;
      AppCompatImageView repeat = ViewBindings.findChildViewById(rootView, id);
      if (repeat == null) {
        break missingId;
      }

      id = ViewIds.vOperationItemStatus;
      AppCompatImageView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = ViewIds.vOperationItemStatusBackground;
      FrameLayout statusBackground = ViewBindings.findChildViewById(rootView, id);
      if (statusBackground == null) {
        break missingId;
      }

      id = ViewIds.vOperationItemToAmount;
      TextView toAmount = ViewBindings.findChildViewById(rootView, id);
      if (toAmount == null) {
        break missingId;
      }

      // This is reached only after all fifteen lookups returned non-null views.
      return new OperationItemBinding(rootView, amountGroupBarrier, capitalLetter, categoryIcon,
          comment, contentGroup, fromAmount, image, imageBackground, operationTitle, operationType,
          refundStatus, repeat, status, statusBackground, toAmount);
    }
    // Only reached through a break. The resource name of the failed id is added to the message to
    // locate the missing view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
