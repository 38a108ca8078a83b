package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.zallavo.ui.component.ErrorComponent;
import com.zallavo.ui.component.Header;
import com.zallavo.wallet.R;

/**
 * Holds the views of fragment_limits. All fields are set and non-null after bind.
 */
public final class LimitsBinding implements ViewBinding {
  private final CoordinatorLayout root;

  /**
   * Refers to the same view as root.
   */
  public final CoordinatorLayout rootLayout;

  public final NestedScrollView content;

  public final ErrorComponent errorComponent;

  public final Header header;

  public final ViewPager2 pager;

  public final ProgressBar progress;

  public final SwipeRefreshLayout refresher;

  private LimitsBinding(CoordinatorLayout root, CoordinatorLayout rootLayout,
      NestedScrollView content, ErrorComponent errorComponent, Header header, ViewPager2 pager,
      ProgressBar progress, SwipeRefreshLayout refresher) {
    this.root = root;
    this.rootLayout = rootLayout;
    this.content = content;
    this.errorComponent = errorComponent;
    this.header = header;
    this.pager = pager;
    this.progress = progress;
    this.refresher = refresher;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return root;
  }

  /**
   * Ids are checked in field order and only the first absent view is reported. A layout lacking
   * several of them fails once for each, one at a time.
   */
  public static LimitsBinding bind(View rootView) {
    // Breaks out with id holding the first view that is missing.
    int id;
    missingId: {
      // Casting first makes a root of the wrong type fail with ClassCastException before any child
      // lookup.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;
      id = R.id.vLimitsContent;
      NestedScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.vLimitsErrorContainer;
      ErrorComponent errorComponent = ViewBindings.findChildViewById(rootView, id);
      if (errorComponent == null) {
        break missingId;
      }

      id = R.id.vLimitsHeader;
      Header header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.vLimitsPager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.vLimitsProgress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.vLimitsRefresher;
      SwipeRefreshLayout refresher = ViewBindings.findChildViewById(rootView, id);
      if (refresher == null) {
        break missingId;
      }

      return new LimitsBinding((CoordinatorLayout) rootView, rootLayout, content, errorComponent,
          header, pager, progress, refresher);
    }
    // id still holds the last id tried, which is the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static LimitsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false lets parent generate layout params without adding root. The addView below does
    // the attaching, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_limits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
