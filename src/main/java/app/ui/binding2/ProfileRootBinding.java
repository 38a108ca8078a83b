/*
 * Binds the profile root screen, a CoordinatorLayout holding a header, an item list, a loading
 * block, an error component and a swipe refresher, to typed fields. inflate creates the tree from
 * fragment_profile_root and hands it to bind. The container field is the root itself rather than a
 * looked-up child, so container and getRoot() return the same object.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.component.ErrorComponent;
import com.zallavo.ui.component.Header;
import com.zallavo.wallet.R;

public final class ProfileRootBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  /**
   * This is the same object as rootView; bind assigns it by casting the root, not by an id lookup.
   */
  public final CoordinatorLayout container;

  public final ErrorComponent errorContainer;

  public final Header header;

  public final RecyclerView items;

  public final LinearLayout loading;

  public final SwipeRefreshLayout refresher;

  private ProfileRootBinding(CoordinatorLayout rootView, CoordinatorLayout container,
      ErrorComponent errorContainer, Header header, RecyclerView items, LinearLayout loading,
      SwipeRefreshLayout refresher) {
    this.rootView = rootView;
    this.container = container;
    this.errorContainer = errorContainer;
    this.header = header;
    this.items = items;
    this.loading = loading;
    this.refresher = refresher;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ProfileRootBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProfileRootBinding bind(View rootView) {
    // Any missing view breaks out to the error below, reporting the id last looked up.
    int id;
    missingId: {
      // The cast runs before id is ever assigned, so a root that is not a CoordinatorLayout throws
      // a ClassCastException here and never reaches the missing-view message. findChildViewById
      // skips the root view itself, so it could not have returned this view.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.vProfileRootErrorContainer;
      ErrorComponent errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.vProfileRootHeader;
      Header header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.vProfileRootItems;
      RecyclerView items = ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
        break missingId;
      }

      id = R.id.vProfileRootLoading;
      LinearLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.vProfileRootRefresher;
      // If only the refresher is absent, the message names vProfileRootRefresher, and the four
      // views already found are discarded.
      SwipeRefreshLayout refresher = ViewBindings.findChildViewById(rootView, id);
      if (refresher == null) {
        break missingId;
      }

      return new ProfileRootBinding((CoordinatorLayout) rootView, container, errorContainer, header,
          items, loading, refresher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
