/*
 * Binds a screen with a CoordinatorLayout root to fields for a pre-calculation component, an error
 * component, a header, a nested scroll view and a swipe-to-refresh container. inflate creates the
 * tree, optionally adds it to the parent, and passes the root to bind. bind resolves the five
 * children in a fixed order, exposes the root a second time as coordinator, and throws with the
 * name of the first child it cannot find. Lookups search the whole subtree, so nesting between the
 * scroll view and the refresh layout does not affect whether they are found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.component.ErrorComponent;
import com.zallavo.ui.component.Header;
import com.zallavo.ui.component.PreCalcComponent;
import com.zallavo.wallet.R;

public final class FragmentRepeatPreCalcBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final PreCalcComponent preCalcComponent;

  /**
   * Same object as the private root; the two references are never different views.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ErrorComponent errorComponent;

  @NonNull
  public final Header header;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentRepeatPreCalcBinding(@NonNull CoordinatorLayout root,
      @NonNull PreCalcComponent preCalcComponent, @NonNull CoordinatorLayout coordinator,
      @NonNull ErrorComponent errorComponent, @NonNull Header header,
      @NonNull NestedScrollView scrollView, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.root = root;
    this.preCalcComponent = preCalcComponent;
    this.coordinator = coordinator;
    this.errorComponent = errorComponent;
    this.header = header;
    this.scrollView = scrollView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentRepeatPreCalcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the parent, if non-null, only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_repeat_pre_calc, parent, false);
    // A true flag with a null parent fails on addView, since there is no null check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRepeatPreCalcBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the error below.
    int id;
    missingId: {
      id = R.id.vPreCalcComponent;
      // Checked first, so when the pre-calculation component is missing the error names it even if
      // other views are missing too.
      PreCalcComponent preCalcComponent = ViewBindings.findChildViewById(rootView, id);
      if (preCalcComponent == null) {
        break missingId;
      }

      // The root is cast before the remaining lookups, so a root that is not a CoordinatorLayout
      // throws ClassCastException once this first child has been found.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.vPreCalcError;
      ErrorComponent errorComponent = ViewBindings.findChildViewById(rootView, id);
      if (errorComponent == null) {
        break missingId;
      }

      id = R.id.vPreCalcHeader;
      Header header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.vPreCalcScroll;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.vPreCalcSwipeToRefreshContainer;
      // Found as a descendant of the root, so the refresh layout may sit at any depth under it.
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Repeats the earlier cast of the same root, which has already succeeded by this point.
      return new FragmentRepeatPreCalcBinding((CoordinatorLayout) rootView, preCalcComponent,
          coordinator, errorComponent, header, scrollView, swipeRefreshLayout);
    }
    // id holds the lookup that failed; its resource name becomes part of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
