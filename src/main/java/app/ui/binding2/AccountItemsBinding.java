/*
 * Wraps a root LinearLayout and looks up its one required RecyclerView child once, so callers
 * reach it as a field. bind is the only way to build an instance, and it throws as soon as that
 * child is absent.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

public final class AccountItemsBinding implements ViewBinding {
  private final LinearLayout root;

  public final RecyclerView accountItems;

  private AccountItemsBinding(LinearLayout rootView,
      RecyclerView accountItems) {
    this.root = rootView;
    this.accountItems = accountItems;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static AccountItemsBinding bind(View rootView) {
    int id;
    // The labeled block lets a failed lookup jump straight to the error path while id still holds
    // the ID that was not found.
    missingId: {
      id = R.id.vAccountItems;
      RecyclerView accountItems = ViewBindings.findChildViewById(rootView, id);
      if (accountItems == null) {
        break missingId;
      }

      return new AccountItemsBinding((LinearLayout) rootView, accountItems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
