/*
 * Binds the fragment_pdf_viewer layout: a LinearLayout root holding an included overlay, an error
 * container, a RecyclerView, a refresh container and a navigation bar. inflate creates the tree,
 * and bind resolves each view by id, wrapping the included overlay in a RootOnlyBinding. bind
 * reports the first id it cannot find through a NullPointerException, so a constructed instance
 * always has every field set.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.presentation.core.widgets.BuiltinErrorLayout;
import com.zallavo.presentation.core.widgets.ZallavoNavigationBar;
import com.zallavo.wallet.R;

public final class FragmentPdfViewerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding over the view found at R.id.layout_overlay_progress; RootOnlyBinding.bind
   * resolves that view's own children.
   */
  @NonNull
  public final RootOnlyBinding layoutOverlayProgress;

  @NonNull
  public final BuiltinErrorLayout vBuiltinErrorContainer;

  /**
   * Found under R.id.vContent and typed as a RecyclerView, so the view declared with that id must
   * be a RecyclerView or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RecyclerView vContent;

  @NonNull
  public final ZallavoNavigationBar vNavBar;

  @NonNull
  public final SwipeRefreshLayout vSwipeToRefreshContainer;

  private FragmentPdfViewerBinding(@NonNull LinearLayout rootView,
      @NonNull RootOnlyBinding layoutOverlayProgress, @NonNull BuiltinErrorLayout vBuiltinErrorContainer,
      @NonNull RecyclerView vContent, @NonNull ZallavoNavigationBar vNavBar,
      @NonNull SwipeRefreshLayout vSwipeToRefreshContainer) {
    this.rootView = rootView;
    this.layoutOverlayProgress = layoutOverlayProgress;
    this.vBuiltinErrorContainer = vBuiltinErrorContainer;
    this.vContent = vContent;
    this.vNavBar = vNavBar;
    this.vSwipeToRefreshContainer = vSwipeToRefreshContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPdfViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then adding the root by hand keeps parent's layout params
    // available. If attachToParent is true while parent is null, the call fails at addView.
    View root = inflater.inflate(R.layout.fragment_pdf_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPdfViewerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_overlay_progress;
      View layoutOverlayProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutOverlayProgress == null) {
        break missingId;
      }
      // Bound before the remaining lookups, so a failure inside the nested bind surfaces before
      // any later missing id is checked.
      RootOnlyBinding binding_layoutOverlayProgress = RootOnlyBinding.bind(layoutOverlayProgress);

      id = R.id.vBuiltinErrorContainer;
      BuiltinErrorLayout vBuiltinErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (vBuiltinErrorContainer == null) {
        break missingId;
      }

      id = R.id.vContent;
      RecyclerView vContent = ViewBindings.findChildViewById(rootView, id);
      if (vContent == null) {
        break missingId;
      }

      id = R.id.vNavBar;
      ZallavoNavigationBar vNavBar = ViewBindings.findChildViewById(rootView, id);
      if (vNavBar == null) {
        break missingId;
      }

      id = R.id.vSwipeToRefreshContainer;
      SwipeRefreshLayout vSwipeToRefreshContainer = ViewBindings.findChildViewById(rootView, id);
      if (vSwipeToRefreshContainer == null) {
        break missingId;
      }

      // The root is cast to LinearLayout last, so a root of a different type throws
      // ClassCastException rather than the missing-view error.
      return new FragmentPdfViewerBinding((LinearLayout) rootView, binding_layoutOverlayProgress,
          vBuiltinErrorContainer, vContent, vNavBar, vSwipeToRefreshContainer);
    }
    // id still holds the last id tried, which is the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
