/*
 * Binds the layout fragment_pre_calc, whose CoordinatorLayout root contains an app bar, a
 * collapsing layout, a toolbar, a header, a history RecyclerView, a message view, an error
 * component and two refresh layouts. inflate builds the tree and bind resolves nine children by id
 * in a fixed order, failing on the first one that is absent. The root is also kept as the
 * coordinator field, so both refer to one view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zallavo.ui.component.ErrorComponent;
import com.zallavo.ui.component.HeaderAccount;
import com.zallavo.ui.widget.MessageView;
import com.zallavo.wallet.R;

public final class PreCalcBinding implements ViewBinding {
  private final CoordinatorLayout root;

  public final AppBarLayout appBar;

  public final CollapsingToolbarLayout collapsingLayout;

  /**
   * Not looked up by id: it is the root itself, cast in bind.
   */
  public final CoordinatorLayout coordinator;

  public final ErrorComponent errorComponent;

  /**
   * Distinct from refresher. Each is found under its own id, so code driving a refresh indicator
   * has to pick the right one.
   */
  public final SwipeRefreshLayout errorRefresher;

  public final HeaderAccount header;

  public final RecyclerView history;

  public final MessageView notification;

  public final SwipeRefreshLayout refresher;

  public final Toolbar toolbar;

  private PreCalcBinding(CoordinatorLayout root, AppBarLayout appBar,
      CollapsingToolbarLayout collapsingLayout, CoordinatorLayout coordinator,
      ErrorComponent errorComponent, SwipeRefreshLayout errorRefresher, HeaderAccount header,
      RecyclerView history, MessageView notification, SwipeRefreshLayout refresher,
      Toolbar toolbar) {
    this.root = root;
    this.appBar = appBar;
    this.collapsingLayout = collapsingLayout;
    this.coordinator = coordinator;
    this.errorComponent = errorComponent;
    this.errorRefresher = errorRefresher;
    this.header = header;
    this.history = history;
    this.notification = notification;
    this.refresher = refresher;
    this.toolbar = toolbar;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return root;
  }

  public static PreCalcBinding bind(View rootView) {
    // Breaks out with id holding the first view that is missing.
    int id;
    missingId: {
      id = R.id.vPreCalcAppBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.vPreCalcCollapsingLayout;
      CollapsingToolbarLayout collapsingLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingLayout == null) {
        break missingId;
      }

      // This cast comes after the app bar and collapsing layout lookups. A wrong root type is
      // therefore reported only when those two exist; otherwise the missing-view message wins.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.vPreCalcError;
      ErrorComponent errorComponent = ViewBindings.findChildViewById(rootView, id);
      if (errorComponent == null) {
        break missingId;
      }

      id = R.id.vPreCalcErrorSwipeToRefresh;
      SwipeRefreshLayout errorRefresher = ViewBindings.findChildViewById(rootView, id);
      if (errorRefresher == null) {
        break missingId;
      }

      id = R.id.vPreCalcHeader;
      HeaderAccount header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.vPreCalcHistory;
      RecyclerView history = ViewBindings.findChildViewById(rootView, id);
      if (history == null) {
        break missingId;
      }

      id = R.id.vPreCalcNotificationView;
      MessageView notification = ViewBindings.findChildViewById(rootView, id);
      if (notification == null) {
        break missingId;
      }

      id = R.id.vPreCalcSwipeToRefreshContainer;
      SwipeRefreshLayout refresher = ViewBindings.findChildViewById(rootView, id);
      if (refresher == null) {
        break missingId;
      }

      // vToolbar lacks the screen prefix the other ids have, but it is still searched only under
      // this root. A toolbar elsewhere in the window is therefore not picked up.
      id = R.id.vToolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new PreCalcBinding((CoordinatorLayout) rootView, appBar, collapsingLayout, coordinator,
          errorComponent, errorRefresher, header, history, notification, refresher, toolbar);
    }
    // For example, with the history list and the toolbar both absent, lookups stop at
    // vPreCalcHistory and the message names it. The toolbar check is never reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * parent may be null when attachToParent is false. Passing it lets the inflater build layout
   * params for it without attaching.
   */
  public static PreCalcBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pre_calc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
