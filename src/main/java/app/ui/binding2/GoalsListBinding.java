/*
 * Binds the goals list screen. Its SwipeRefreshLayout root wraps a list, an empty-state
 * placeholder with a title, a description and a create button, an error layout, a loading overlay
 * and a navigation bar. inflate builds the tree and always passes it to bind. bind fetches eight
 * children by id in a fixed order and then uses the root itself as refresh. Any missing child
 * stops binding with an exception that names it, so the binding never holds a null view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zallavo.presentation.core.widgets.BuiltinErrorLayout;
import com.zallavo.presentation.core.widgets.LoadingOverlay;
import com.zallavo.presentation.core.widgets.ZallavoNavigationBar;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GoalsListBinding implements ViewBinding {
  private final SwipeRefreshLayout rootView;

  public final LinearLayout emptyPlaceholder;

  public final BuiltinErrorLayout errorLayout;

  public final RecyclerView goalsList;

  public final LoadingOverlay loadingOverlay;

  public final ZallavoNavigationBar navBar;

  public final Button createButton;

  public final TextView placeholderDescription;

  public final TextView placeholderTitle;

  /**
   * Same object as rootView; no lookup is made for it.
   */
  public final SwipeRefreshLayout refresh;

  private GoalsListBinding(SwipeRefreshLayout rootView,
      LinearLayout emptyPlaceholder, BuiltinErrorLayout errorLayout,
      RecyclerView goalsList, LoadingOverlay loadingOverlay,
      ZallavoNavigationBar navBar, Button createButton,
      TextView placeholderDescription, TextView placeholderTitle,
      SwipeRefreshLayout refresh) {
    this.rootView = rootView;
    this.emptyPlaceholder = emptyPlaceholder;
    this.errorLayout = errorLayout;
    this.goalsList = goalsList;
    this.loadingOverlay = loadingOverlay;
    this.navBar = navBar;
    this.createButton = createButton;
    this.placeholderDescription = placeholderDescription;
    this.placeholderTitle = placeholderTitle;
    this.refresh = refresh;
  }

  @Override
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  public static GoalsListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching and added to parent only when attachToParent is true.
    // In that case parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_goals_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GoalsListBinding bind(View rootView) {
    // id always reflects the lookup in progress. A break therefore leaves it pointing at the
    // absent view, and the message reports that view.
    int id;
    missingId: {
      id = R.id.vEmptyListPlaceholder;
      LinearLayout emptyPlaceholder = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (emptyPlaceholder == null) {
        break missingId;
      }

      id = R.id.vErrorContainer;
      BuiltinErrorLayout errorLayout = (BuiltinErrorLayout) ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.vGoalsItems;
      RecyclerView goalsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (goalsList == null) {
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

      id = R.id.vPlaceholderCreate;
      Button createButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.vPlaceholderDescription;
      TextView placeholderDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (placeholderDescription == null) {
        break missingId;
      }

      id = R.id.vPlaceholderTitle;
      TextView placeholderTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (placeholderTitle == null) {
        break missingId;
      }

      // This cast runs only after all eight lookups succeed, so missing-child errors are reported
      // first. A root of another type then throws ClassCastException here.
      SwipeRefreshLayout refresh = (SwipeRefreshLayout) rootView;

      return new GoalsListBinding((SwipeRefreshLayout) rootView, emptyPlaceholder, errorLayout,
          goalsList, loadingOverlay, navBar, createButton, placeholderDescription, placeholderTitle,
          refresh);
    }
    // Example: if the layout lacks the create button, the first five lookups succeed and the sixth
    // returns null. id still holds the button's id, so the message carries that id's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
