/*
 * Holds typed references to eight required views of a card layout whose root is a LinearLayout.
 * Only bind is offered, so the caller must supply a view tree that is already inflated. bind
 * checks each id in turn and either builds the holder or throws a NullPointerException naming the
 * first id it could not find. getRoot returns the same view that was passed to bind.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

public final class CardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout backLayout;

  @NonNull
  public final TextView balance;

  @NonNull
  public final Button contactSupport;

  @NonNull
  public final ImageView hideBalanceImage;

  @NonNull
  public final LinearLayout showBalanceLayout;

  @NonNull
  public final TextView showBalanceText;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView statusDescription;

  /**
   * Parameter order differs from field declaration order, and balance, status, statusDescription
   * and showBalanceText are all TextViews, so a swapped argument in bind would still compile and
   * wire the wrong view; keep the call in bind aligned with this list.
   */
  private CardBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout backLayout,
      @NonNull TextView balance, @NonNull TextView status, @NonNull TextView statusDescription,
      @NonNull Button contactSupport, @NonNull ImageView hideBalanceImage,
      @NonNull LinearLayout showBalanceLayout, @NonNull TextView showBalanceText) {
    this.rootView = rootView;
    this.backLayout = backLayout;
    this.balance = balance;
    this.status = status;
    this.statusDescription = statusDescription;
    this.contactSupport = contactSupport;
    this.hideBalanceImage = hideBalanceImage;
    this.showBalanceLayout = showBalanceLayout;
    this.showBalanceText = showBalanceText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The order checked is back layout, balance, status, status description, contact support,
    // hide-balance image, show-balance layout, show-balance text; with none of them present, the
    // message names vCardBackLayout.
    missingId: {
      id = R.id.vCardBackLayout;
      // The lookup is generic, so the assignment casts to the declared type and fails with
      // ClassCastException if the view under this id is of another type.
      LinearLayout backLayout = ViewBindings.findChildViewById(rootView, id);
      if (backLayout == null) {
        break missingId;
      }

      id = R.id.vCardBalance;
      TextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.vCardStatus;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.vCardStatusDescription;
      TextView statusDescription = ViewBindings.findChildViewById(rootView, id);
      if (statusDescription == null) {
        break missingId;
      }

      id = R.id.vContactSupport;
      Button contactSupport = ViewBindings.findChildViewById(rootView, id);
      if (contactSupport == null) {
        break missingId;
      }

      id = R.id.vHideBalance;
      ImageView hideBalanceImage = ViewBindings.findChildViewById(rootView, id);
      if (hideBalanceImage == null) {
        break missingId;
      }

      id = R.id.vShowBalance;
      LinearLayout showBalanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (showBalanceLayout == null) {
        break missingId;
      }

      id = R.id.vShowBalanceText;
      TextView showBalanceText = ViewBindings.findChildViewById(rootView, id);
      if (showBalanceText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all eight lookups, so a root of another type
      // fails with ClassCastException rather than with the missing-view message.
      return new CardBinding((LinearLayout) rootView, backLayout, balance, status,
          statusDescription, contactSupport, hideBalanceImage, showBalanceLayout,
          showBalanceText);
    }
    // getResourceName turns the numeric id held in id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
