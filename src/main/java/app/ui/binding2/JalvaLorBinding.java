/*
 * Binds the layout R.layout.fragment_card_payment_methods under a LinearLayout root, exposing its
 * error layout, content RecyclerView, loading overlay, navigation bar and SwipeRefreshLayout.
 * inflate creates the view detached, adds it to parent when asked and passes it to bind. bind
 * looks up the five children in order and throws with the resource name of the first one absent.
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

public final class JalvaLorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BuiltinErrorLayout errorLayout;

  @NonNull
  public final RecyclerView contentList;

  @NonNull
  public final LoadingOverlay loadingOverlay;

  @NonNull
  public final ZallavoNavigationBar navBar;

  /**
   * Found by id anywhere below the root, so the SwipeRefreshLayout need not be a direct child of
   * it.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private JalvaLorBinding(@NonNull LinearLayout rootView,
      @NonNull BuiltinErrorLayout errorLayout, @NonNull RecyclerView contentList,
      @NonNull LoadingOverlay loadingOverlay, @NonNull ZallavoNavigationBar navBar,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.contentList = contentList;
    this.loadingOverlay = loadingOverlay;
    this.navBar = navBar;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JalvaLorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, with parent supplying layout params. parent is dereferenced
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_card_payment_methods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JalvaLorBinding bind(@NonNull View rootView) {
    // Views are looked up in turn; the id of the first missing one is reported.
    int id;
    // Suppose vContent and vSwipeToRefreshContainer are both missing. vBuiltinErrorContainer
    // passes, the second step breaks with id set to vContent, and the message names only vContent.
    missingId: {
      id = R.id.vBuiltinErrorContainer;
      BuiltinErrorLayout errorLayout = (BuiltinErrorLayout) ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.vContent;
      RecyclerView contentList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      id = R.id.vLoadingOverlay;
      // If the view found under this id is of another class, this cast throws ClassCastException,
      // which escapes bind without the missing-view message.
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

      // The root is cast to LinearLayout only after all five children were found.
      return new JalvaLorBinding((LinearLayout) rootView, errorLayout, contentList,
          loadingOverlay, navBar, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
