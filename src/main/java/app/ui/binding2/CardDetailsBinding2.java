/*
 * Binds the card details screen. inflate builds the view tree from its layout and then hands it to
 * bind. bind collects five required children into final fields: an error layout, a recycler list,
 * a loading overlay, a navigation bar and a swipe refresh container. The root must be a
 * LinearLayout, and every child must exist or bind throws, so a returned binding holds no null
 * views.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zallavo.presentation.core.widgets.BuiltinErrorLayout;
import com.zallavo.presentation.core.widgets.LoadingOverlay;
import com.zallavo.presentation.core.widgets.ZallavoNavigationBar;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardDetailsBinding2 implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to LinearLayout.
   */
  private final LinearLayout rootView;

  public final BuiltinErrorLayout errorLayout;

  public final RecyclerView recyclerView;

  public final LoadingOverlay loadingOverlay;

  public final ZallavoNavigationBar navBar;

  public final SwipeRefreshLayout swipeRefresh;

  private CardDetailsBinding2(LinearLayout rootView,
      BuiltinErrorLayout errorLayout, RecyclerView recyclerView,
      LoadingOverlay loadingOverlay, ZallavoNavigationBar navBar,
      SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.recyclerView = recyclerView;
    this.loadingOverlay = loadingOverlay;
    this.navBar = navBar;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static CardDetailsBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false, so parent only supplies layout params here;
    // the view is added separately only when asked. If attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_card_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CardDetailsBinding2 bind(View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first null. id keeps that view's id, so the
    // exception after the block names it.
    missingId: {
      id = R.id.vBuiltinErrorContainer;
      BuiltinErrorLayout errorLayout = (BuiltinErrorLayout) ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.vCardDetails;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      id = R.id.vSwipeToRefreshContainer;
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The root cast runs only after all five lookups succeed, so a missing child is reported
      // before a wrong root type could raise ClassCastException.
      return new CardDetailsBinding2((LinearLayout) rootView, errorLayout, recyclerView,
          loadingOverlay, navBar, swipeRefresh);
    }
    // If, say, the navigation bar is absent, the first three lookups pass, the fourth returns
    // null, and the message carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
