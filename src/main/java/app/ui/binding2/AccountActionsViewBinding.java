/*
 * Wraps an already inflated AccountActionsView as a ViewBinding. bind only rejects null and casts,
 * and getRoot hands back that same view.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zallavo.presentation.core.widgets.AccountActionsView;

public final class AccountActionsViewBinding implements ViewBinding {
  @NonNull
  private final AccountActionsView rootView;

  private AccountActionsViewBinding(@NonNull AccountActionsView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AccountActionsView getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountActionsViewBinding bind(@NonNull View rootView) {
    // A null view fails here with the message "rootView". A view of any other type fails at the
    // cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AccountActionsViewBinding((AccountActionsView) rootView);
  }
}
