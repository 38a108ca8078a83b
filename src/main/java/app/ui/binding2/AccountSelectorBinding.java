/*
 * Holds typed references to the views of the account selector layout so callers can reach them
 * without repeated lookups. inflate creates the layout from R.layout.fragment_account_selector and
 * hands its root to bind. bind finds the five required children by id and builds an instance
 * through the private constructor. bind can also be called directly on a root that was inflated
 * elsewhere. Every reference is final and fixed at construction, so a binding stays tied to the
 * one view tree it was made from.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zallavo.presentation.core.widgets.BuiltinErrorLayout;
import com.zallavo.presentation.core.widgets.LoadingOverlay;
import com.zallavo.presentation.core.widgets.ZallavoNavigationBar;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AccountSelectorBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the given root to that class; a root of any other
   * class makes bind throw ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView accountItems;

  @NonNull
  public final BuiltinErrorLayout errorContainer;

  @NonNull
  public final LoadingOverlay loadingOverlay;

  @NonNull
  public final ZallavoNavigationBar navBar;

  @NonNull
  public final SwipeRefreshLayout refresher;

  private AccountSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView accountItems, @NonNull BuiltinErrorLayout errorContainer,
      @NonNull LoadingOverlay loadingOverlay, @NonNull ZallavoNavigationBar navBar,
      @NonNull SwipeRefreshLayout refresher) {
    this.rootView = rootView;
    this.accountItems = accountItems;
    this.errorContainer = errorContainer;
    this.loadingOverlay = loadingOverlay;
    this.navBar = navBar;
    this.refresher = refresher;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountSelectorBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, when the labeled block is left early, it still holds the id
    // that was not found and the error message can name it.
    int id;
    missingId: {
      id = R.id.vAccountSelectorItems;
      RecyclerView accountItems = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (accountItems == null) {
        break missingId;
      }

      id = R.id.vErrorContainer;
      BuiltinErrorLayout errorContainer = (BuiltinErrorLayout) ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.vLoadingOverlay;
      LoadingOverlay loadingOverlay = (LoadingOverlay) ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.vNavBar;
      ZallavoNavigationBar navBar = (ZallavoNavigationBar) ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.vRefresher;
      SwipeRefreshLayout refresher = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refresher == null) {
        break missingId;
      }

      return new AccountSelectorBinding((LinearLayout) rootView, accountItems, errorContainer,
          loadingOverlay, navBar, refresher);
    }
    // Reached only through a break, so id is the first id in lookup order that was absent; for
    // example, with the error container missing, id is R.id.vErrorContainer and its resource name
    // ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AccountSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater use the parent for layout
    // parameters while attaching stays with the lines below; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_account_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return AccountSelectorBinding.bind(root);
  }
}
