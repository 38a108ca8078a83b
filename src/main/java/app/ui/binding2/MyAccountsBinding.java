/*
 * Binds the my-accounts layout, whose root is a `CoordinatorLayout`. The layout holds a header, a
 * swipe-to-refresh container with a recycler view, an empty-state group with header, image and
 * text, an error component, and a loading layout. The root is exposed twice, through `getRoot` and
 * through the public `coordinatorLayout` field, and both refer to the same object. `inflate`
 * creates the tree and calls `bind`. `bind` casts the root first, then resolves nine ids in order,
 * throwing an exception on the first one that is missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zallavo.ui.component.ErrorComponent;
import com.zallavo.ui.component.Header;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MyAccountsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The same object as `rootView`; `bind` passes the root for both constructor arguments.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * `emptyHeader`, `emptyImage`, `emptyText` and `emptyViews` are each looked up by their own id
   * and are all required, even when the empty state is not shown.
   */
  @NonNull
  public final TextView emptyHeader;

  @NonNull
  public final AppCompatImageView emptyImage;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final LinearLayout emptyViews;

  @NonNull
  public final ErrorComponent errorComponent;

  @NonNull
  public final Header header;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout rootLoading;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  private MyAccountsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull TextView emptyHeader,
      @NonNull AppCompatImageView emptyImage, @NonNull TextView emptyText,
      @NonNull LinearLayout emptyViews, @NonNull ErrorComponent errorComponent,
      @NonNull Header header, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout rootLoading, @NonNull SwipeRefreshLayout swipeToRefresh) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.emptyHeader = emptyHeader;
    this.emptyImage = emptyImage;
    this.emptyText = emptyText;
    this.emptyViews = emptyViews;
    this.errorComponent = errorComponent;
    this.header = header;
    this.recyclerView = recyclerView;
    this.rootLoading = rootLoading;
    this.swipeToRefresh = swipeToRefresh;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyAccountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // `parent` supplies layout params only; attaching is handled below.
    View root = inflater.inflate(R.layout.fragment_my_accounts, parent, false);
    if (attachToParent) {
      // `attachToParent` true requires a non-null `parent`; the root is added before the children
      // are checked.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyAccountsBinding bind(@NonNull View rootView) {
    // Cast before any child lookup, so a root of another class throws `ClassCastException` before
    // any id is checked. The other bindings here cast the root only after every child is found.
    CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;
    int id;
    missingId: {
      id = R.id.vMyAccountsEmptyHeader;
      // Lookups search below the root; `id` is set first so that a failure can be named.
      TextView emptyHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyHeader == null) {
        break missingId;
      }

      id = R.id.vMyAccountsEmptyImage;
      AppCompatImageView emptyImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.vMyAccountsEmptyText;
      TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.vMyAccountsEmptyViews;
      LinearLayout emptyViews = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (emptyViews == null) {
        break missingId;
      }

      id = R.id.vMyAccountsError;
      ErrorComponent errorComponent = (ErrorComponent) ViewBindings.findChildViewById(rootView, id);
      if (errorComponent == null) {
        break missingId;
      }

      id = R.id.vMyAccountsHeader;
      Header header = (Header) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.vMyAccountsRecyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.vMyAccountsRootLoading;
      LinearLayout rootLoading = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rootLoading == null) {
        break missingId;
      }

      id = R.id.vMyAccountsSwipeToRefresh;
      SwipeRefreshLayout swipeToRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      // The root goes in twice, as `rootView` and as `coordinatorLayout`; both end up as the same
      // reference.
      return new MyAccountsBinding((CoordinatorLayout) rootView, coordinatorLayout, emptyHeader,
          emptyImage, emptyText, emptyViews, errorComponent, header, recyclerView, rootLoading,
          swipeToRefresh);
    }
    // For example, if `vMyAccountsRecyclerView` is absent, the first six lookups succeed, `id`
    // holds the recycler view's id, and `vMyAccountsRootLoading` and `vMyAccountsSwipeToRefresh`
    // are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
