/*
 * Wraps an already inflated account history view tree and resolves its loading overlay, error
 * panel parts and history list into typed fields in one pass. bind is the only factory, so the
 * caller inflates the layout first and passes its root. bind looks up each required child in a
 * fixed order and wraps the included overlay layout in its own binding. It runs the private
 * constructor only after every lookup has succeeded, so every instance holds non-null references.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

public final class AccountHistoryBinding2 implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind requires the bound view to be a FrameLayout.
   */
  private final FrameLayout rootView;

  /**
   * Holds a binding for the included overlay layout rather than a raw View, so the overlay's own
   * children are reached through this object.
   */
  public final SimpleLinearBinding accountHistoryLoadingOverlay;

  public final LinearLayout accountHistoryError;

  public final TextView accountHistoryErrorAction;

  public final ImageView accountHistoryErrorImage;

  public final TextView accountHistoryErrorText;

  public final RecyclerView historyView;

  private AccountHistoryBinding2(FrameLayout rootView,
      SimpleLinearBinding accountHistoryLoadingOverlay, LinearLayout accountHistoryError,
      TextView accountHistoryErrorAction, ImageView accountHistoryErrorImage,
      TextView accountHistoryErrorText, RecyclerView historyView) {
    this.rootView = rootView;
    this.accountHistoryLoadingOverlay = accountHistoryLoadingOverlay;
    this.accountHistoryError = accountHistoryError;
    this.accountHistoryErrorAction = accountHistoryErrorAction;
    this.accountHistoryErrorImage = accountHistoryErrorImage;
    this.accountHistoryErrorText = accountHistoryErrorText;
    this.historyView = historyView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static AccountHistoryBinding2 bind(View rootView) {
    // Any missing view breaks out to the error below, reporting the id last looked up.
    int id;
    missingId: {
      id = R.id.layout_account_history_loading_overlay;
      // findChildViewById searches the descendants of rootView, skips rootView itself, and returns
      // null when no descendant has the id.
      View accountHistoryLoadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (accountHistoryLoadingOverlay == null) {
        break missingId;
      }
      // The found view is the root of the included layout, so a nested binding wraps it before the
      // remaining lookups continue.
      SimpleLinearBinding binding_accountHistoryLoadingOverlay = SimpleLinearBinding.bind(accountHistoryLoadingOverlay);

      id = R.id.vAccountHistoryError;
      LinearLayout accountHistoryError = ViewBindings.findChildViewById(rootView, id);
      if (accountHistoryError == null) {
        break missingId;
      }

      id = R.id.vAccountHistoryErrorAction;
      TextView accountHistoryErrorAction = ViewBindings.findChildViewById(rootView, id);
      if (accountHistoryErrorAction == null) {
        break missingId;
      }

      id = R.id.vAccountHistoryErrorImage;
      ImageView accountHistoryErrorImage = ViewBindings.findChildViewById(rootView, id);
      if (accountHistoryErrorImage == null) {
        break missingId;
      }

      id = R.id.vAccountHistoryErrorText;
      TextView accountHistoryErrorText = ViewBindings.findChildViewById(rootView, id);
      if (accountHistoryErrorText == null) {
        break missingId;
      }

      id = R.id.vHistoryView;
      RecyclerView historyView = ViewBindings.findChildViewById(rootView, id);
      if (historyView == null) {
        break missingId;
      }

      // Reached only after every lookup has succeeded; a root that is not a FrameLayout fails here
      // with a ClassCastException instead of the missing-view error.
      return new AccountHistoryBinding2((FrameLayout) rootView,
          binding_accountHistoryLoadingOverlay, accountHistoryError, accountHistoryErrorAction,
          accountHistoryErrorImage, accountHistoryErrorText, historyView);
    }
    // Example: if vAccountHistoryErrorImage is absent but the earlier views exist, id still holds
    // that id, and getResourceName turns it into its full package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
