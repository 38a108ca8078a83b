/*
 * Binds the goal text editing screen, a LinearLayout holding a navigation bar, a save button and
 * an edit field. inflate produces the layout detached from the parent, adds it when asked, and
 * delegates to bind. bind resolves the three children by ID and throws naming the first one that
 * is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavo.presentation.core.widgets.ZallavoNavigationBar;
import com.zallavo.presentation.core.widgets.ProgressButton;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GoalEditTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ZallavoNavigationBar navBar;

  @NonNull
  public final ProgressButton save;

  @NonNull
  public final EditText text;

  private GoalEditTextBinding(@NonNull LinearLayout rootView, @NonNull ZallavoNavigationBar navBar,
      @NonNull ProgressButton save, @NonNull EditText text) {
    this.rootView = rootView;
    this.navBar = navBar;
    this.save = save;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoalEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_goal_edit_text, parent, false);
    if (attachToParent) {
      // parent is declared nullable but is dereferenced here, so passing attachToParent true needs
      // a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoalEditTextBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID for the error below.
    int id;
    missingId: {
      // NavBarProgressBinding looks up the same vNavBar ID; this works because the lookup searches
      // only beneath this root, not the whole window.
      id = R.id.vNavBar;
      ZallavoNavigationBar navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.vSave;
      ProgressButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.vText;
      EditText text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new GoalEditTextBinding((LinearLayout) rootView, navBar, save, text);
    }
    // getResourceName turns the numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
