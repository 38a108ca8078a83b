/*
 * Binds an already inflated account history layout whose root must be a FrameLayout. It exposes
 * the loading overlay as a nested SimpleLinearBinding, an error block of container, action, image
 * and text, and the history RecyclerView. Only bind is offered, so callers inflate the layout
 * themselves and pass its root. bind checks six ids in order and throws naming the first missing
 * one.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AccountHistoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the result of SimpleLinearBinding.bind on the overlay view, not the overlay view itself.
   */
  @NonNull
  public final SimpleLinearBinding loadingOverlay;

  @NonNull
  public final LinearLayout errorContainer;

  @NonNull
  public final TextView errorAction;

  @NonNull
  public final ImageView errorImage;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final RecyclerView historyList;

  private AccountHistoryBinding(@NonNull FrameLayout rootView,
      @NonNull SimpleLinearBinding loadingOverlay, @NonNull LinearLayout errorContainer,
      @NonNull TextView errorAction, @NonNull ImageView errorImage, @NonNull TextView errorText,
      @NonNull RecyclerView historyList) {
    this.rootView = rootView;
    this.loadingOverlay = loadingOverlay;
    this.errorContainer = errorContainer;
    this.errorAction = errorAction;
    this.errorImage = errorImage;
    this.errorText = errorText;
    this.historyList = historyList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountHistoryBinding bind(@NonNull View rootView) {
    // Views are looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.layout_account_history_loading_overlay;
      // The overlay is fetched as a plain View because it is handed to SimpleLinearBinding.bind
      // rather than stored directly.
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }
      // This nested bind runs before the remaining five lookups, so it still runs when a later id
      // turns out to be missing and the outer bind throws.
      SimpleLinearBinding binding_loadingOverlay = SimpleLinearBinding.bind(loadingOverlay);

      id = R.id.vAccountHistoryError;
      LinearLayout errorContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.vAccountHistoryErrorAction;
      TextView errorAction = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorAction == null) {
        break missingId;
      }

      id = R.id.vAccountHistoryErrorImage;
      ImageView errorImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (errorImage == null) {
        break missingId;
      }

      id = R.id.vAccountHistoryErrorText;
      TextView errorText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.vHistory;
      RecyclerView historyList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (historyList == null) {
        break missingId;
      }

      // The FrameLayout cast of the root comes last, after every child was found. A root of
      // another type throws ClassCastException here.
      return new AccountHistoryBinding((FrameLayout) rootView, binding_loadingOverlay,
          errorContainer, errorAction, errorImage, errorText, historyList);
    }
    // If only vHistory is absent, the first five steps pass and the message names vHistory.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
