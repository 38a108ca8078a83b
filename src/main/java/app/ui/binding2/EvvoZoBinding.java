/*
 * Binds the views of `R.layout.fragment_goal_create_success`: a title, a description, three
 * buttons, and an included progress navigation bar. That bar gets its own nested
 * `NavBarProgressBinding` instead of a plain view field. `inflate` creates the tree and calls
 * `bind`. `bind` resolves the ids in order and throws an exception naming the first one that is
 * missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EvvoZoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a nested binding, not a `View`; the bar's views are reached through it.
   */
  @NonNull
  public final NavBarProgressBinding progressNavBar;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final Button laterButton;

  @NonNull
  public final TextView screenTitle;

  @NonNull
  public final Button setUpButton;

  private EvvoZoBinding(@NonNull LinearLayout rootView,
      @NonNull NavBarProgressBinding progressNavBar, @NonNull TextView description,
      @NonNull Button doneButton, @NonNull Button laterButton, @NonNull TextView screenTitle,
      @NonNull Button setUpButton) {
    this.rootView = rootView;
    this.progressNavBar = progressNavBar;
    this.description = description;
    this.doneButton = doneButton;
    this.laterButton = laterButton;
    this.screenTitle = screenTitle;
    this.setUpButton = setUpButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EvvoZoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to get layout params for the root; attaching happens below when
    // requested.
    View root = inflater.inflate(R.layout.fragment_goal_create_success, parent, false);
    if (attachToParent) {
      // `attachToParent` true needs a non-null `parent`.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EvvoZoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progress_navigation_bar;
      // Found as a plain `View` because it is the root of an included layout, which the nested
      // binding then takes apart.
      View progressNavBar = ViewBindings.findChildViewById(rootView, id);
      if (progressNavBar == null) {
        break missingId;
      }
      // The nested `bind` runs before `vDescription` is looked up, so any failure inside the
      // included layout is raised first.
      NavBarProgressBinding binding_progressNavBar = NavBarProgressBinding.bind(progressNavBar);

      id = R.id.vDescription;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.vDone;
      Button doneButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.vLater;
      Button laterButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (laterButton == null) {
        break missingId;
      }

      id = R.id.vScreenTitle;
      TextView screenTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (screenTitle == null) {
        break missingId;
      }

      id = R.id.vSetUp;
      Button setUpButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (setUpButton == null) {
        break missingId;
      }

      // Only reached once all five lookups and the nested bind have succeeded; the root must be a
      // `LinearLayout`.
      return new EvvoZoBinding((LinearLayout) rootView, binding_progressNavBar,
          description, doneButton, laterButton, screenTitle, setUpButton);
    }
    // For example, if `vLater` is absent, `id` still holds `R.id.vLater`, and `vScreenTitle` and
    // `vSetUp` are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
