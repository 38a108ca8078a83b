/*
 * Holds typed references into an inflated loading-overlay layout. bind looks up the required
 * ProgressBar under the given root and throws a NullPointerException naming the missing resource
 * if it is absent. Otherwise it wraps the root as a LinearLayout together with that bar.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

/** Binds layout_account_history_loading_overlay: the history's loading indicator. */
public final class AccountHistoryLoadingOverlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ProgressBar loadingIndicator;

  private AccountHistoryLoadingOverlayBinding(@NonNull LinearLayout root, @NonNull ProgressBar loadingIndicator) {
    this.root = root;
    this.loadingIndicator = loadingIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AccountHistoryLoadingOverlayBinding bind(@NonNull View rootView) {
    int id = R.id.vLoadingIndicator;
    ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
    if (loadingIndicator == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast requires the inflated root to be a LinearLayout; any other root type throws
    // ClassCastException here instead of the missing-view error.
    return new AccountHistoryLoadingOverlayBinding((LinearLayout) rootView, loadingIndicator);
  }
}
