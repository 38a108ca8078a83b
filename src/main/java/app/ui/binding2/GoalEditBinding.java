/*
 * Binds the goal-editing screen from fragment_goal_edit: inflate builds the view tree, bind
 * resolves its children, and getRoot returns the LinearLayout root. One child is an included
 * layout whose contents are bound through OverlayProgressBinding, so this binding exposes that
 * nested binding instead of the raw view. The other seven children are looked up by id in a fixed
 * order. The first one missing stops the lookup with a NullPointerException that names it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.presentation.core.widgets.BuiltinErrorLayout;
import com.zallavo.presentation.core.widgets.ZallavoNavigationBar;
import com.zallavo.presentation.core.widgets.SingleLineItem;
import com.zallavo.presentation.core.widgets.TwoLineItem;
import com.zallavo.wallet.R;

public final class GoalEditBinding implements ViewBinding {

  @NonNull private final LinearLayout root;

  /**
   * Nested binding for the included overlay layout; that layout's children are reached through it
   * rather than through fields here.
   */
  @NonNull public final OverlayProgressBinding overlayProgress;

  @NonNull public final SingleLineItem addNote;

  @NonNull public final SingleLineItem elmeLin;

  @NonNull public final BuiltinErrorLayout builtinErrorContainer;

  @NonNull public final Button closeGoal;

  @NonNull public final TwoLineItem name;

  @NonNull public final ZallavoNavigationBar navBar;

  /**
   * A child found by id, not the root; the root is the surrounding LinearLayout.
   */
  @NonNull public final SwipeRefreshLayout swipeToRefreshContainer;

  private GoalEditBinding(@NonNull LinearLayout root,
      @NonNull OverlayProgressBinding overlayProgress, @NonNull SingleLineItem addNote,
      @NonNull SingleLineItem elmeLin, @NonNull BuiltinErrorLayout builtinErrorContainer,
      @NonNull Button closeGoal, @NonNull TwoLineItem name, @NonNull ZallavoNavigationBar navBar,
      @NonNull SwipeRefreshLayout swipeToRefreshContainer) {
    this.root = root;
    this.overlayProgress = overlayProgress;
    this.addNote = addNote;
    this.elmeLin = elmeLin;
    this.builtinErrorContainer = builtinErrorContainer;
    this.closeGoal = closeGoal;
    this.name = name;
    this.navBar = navBar;
    this.swipeToRefreshContainer = swipeToRefreshContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static GoalEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The included layout is first found as a plain View, so a missing include is reported under
      // this id before OverlayProgressBinding.bind is asked to look inside it.
      id = R.id.layout_overlay_progress;
      View layoutOverlayProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutOverlayProgress == null) {
        break missingId;
      }
      // Resolving the included layout's children is left to OverlayProgressBinding.bind, which
      // runs before any later id here is checked.
      OverlayProgressBinding overlayProgress = OverlayProgressBinding.bind(layoutOverlayProgress);

      id = R.id.vAddNote;
      SingleLineItem addNote = ViewBindings.findChildViewById(rootView, id);
      if (addNote == null) {
        break missingId;
      }

      id = R.id.vElmeLin;
      SingleLineItem elmeLin = ViewBindings.findChildViewById(rootView, id);
      if (elmeLin == null) {
        break missingId;
      }

      id = R.id.vBuiltinErrorContainer;
      BuiltinErrorLayout builtinErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (builtinErrorContainer == null) {
        break missingId;
      }

      id = R.id.vCloseGoal;
      Button closeGoal = ViewBindings.findChildViewById(rootView, id);
      if (closeGoal == null) {
        break missingId;
      }

      id = R.id.vName;
      TwoLineItem name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.vNavBar;
      ZallavoNavigationBar navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.vSwipeToRefreshContainer;
      SwipeRefreshLayout swipeToRefreshContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefreshContainer == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only at this point, so a root of another class fails with
      // ClassCastException after every child was found.
      return new GoalEditBinding((LinearLayout) rootView, overlayProgress, addNote, elmeLin,
          builtinErrorContainer, closeGoal, name, navBar, swipeToRefreshContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static GoalEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only contributes layout parameters during inflation; attaching is a separate addView
    // call made when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_goal_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
