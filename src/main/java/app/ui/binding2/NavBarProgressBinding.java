/*
 * Wraps an existing LinearLayout that holds a navigation bar and a ProgressBar. There is no
 * inflate method, so callers bind a view they already have. bind looks up vNavBar, then
 * vNavBarProgress, and throws naming the first one absent.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.zallavo.presentation.core.widgets.ZallavoNavigationBar;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NavBarProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ZallavoNavigationBar navBar;

  @NonNull
  public final ProgressBar progress;

  private NavBarProgressBinding(@NonNull LinearLayout rootView, @NonNull ZallavoNavigationBar navBar,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.navBar = navBar;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavBarProgressBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID for the error below.
    int id;
    missingId: {
      // This ID is shared with GoalEditTextBinding's navigation bar; the search stays within
      // rootView's subtree, so the two do not collide.
      id = R.id.vNavBar;
      ZallavoNavigationBar navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.vNavBarProgress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Assumes the bound view's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new NavBarProgressBinding((LinearLayout) rootView, navBar, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
