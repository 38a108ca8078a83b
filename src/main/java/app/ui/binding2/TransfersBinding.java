/*
 * Binds the layout fragment_transfers: a LinearLayout root holding an error layout, a loading
 * overlay, a navigation bar, a refresh layout and a RecyclerView of items. inflate builds the tree
 * and passes it to bind, which resolves the five children in that order and keeps them in public
 * final fields. A missing child stops binding with a NullPointerException naming its resource.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.presentation.core.widgets.BuiltinErrorLayout;
import com.zallavo.presentation.core.widgets.LoadingOverlay;
import com.zallavo.presentation.core.widgets.ZallavoNavigationBar;
import com.zallavo.wallet.R;

public final class TransfersBinding implements ViewBinding {
  private final LinearLayout root;

  public final BuiltinErrorLayout errorLayout;

  public final LoadingOverlay loadingOverlay;

  public final ZallavoNavigationBar navBar;

  public final SwipeRefreshLayout refresher;

  public final RecyclerView items;

  private TransfersBinding(LinearLayout root, BuiltinErrorLayout errorLayout,
      LoadingOverlay loadingOverlay, ZallavoNavigationBar navBar, SwipeRefreshLayout refresher,
      RecyclerView items) {
    this.root = root;
    this.errorLayout = errorLayout;
    this.loadingOverlay = loadingOverlay;
    this.navBar = navBar;
    this.refresher = refresher;
    this.items = items;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static TransfersBinding bind(View rootView) {
    // Breaks out with id holding the first view that is missing.
    int id;
    missingId: {
      // These ids (vErrorContainer, vRefresher and so on) lack a screen prefix. bind still
      // searches only below this root, so same-named views in other layouts do not interfere.
      id = R.id.vErrorContainer;
      BuiltinErrorLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.vLoadingOverlay;
      LoadingOverlay loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.vNavBar;
      ZallavoNavigationBar navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.vRefresher;
      SwipeRefreshLayout refresher = ViewBindings.findChildViewById(rootView, id);
      if (refresher == null) {
        break missingId;
      }

      id = R.id.vTransferItems;
      RecyclerView items = ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
        break missingId;
      }

      return new TransfersBinding((LinearLayout) rootView, errorLayout, loadingOverlay, navBar,
          refresher, items);
    }
    // For example, a layout without the refresh layout passes the first three lookups, then stops
    // at vRefresher, and the message ends with id/vRefresher.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates without attaching so the result is always bound from the new root, then adds it to
   * parent only when attachToParent is true.
   */
  public static TransfersBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_transfers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
