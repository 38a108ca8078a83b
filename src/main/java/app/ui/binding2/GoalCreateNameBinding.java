/*
 * Gives typed access to a form layout with an included progress navigation bar, two text input
 * layouts, a title and a proceed button under a LinearLayout root. inflate builds the view tree
 * and hands it to bind. bind checks the required children in a fixed order. It either returns a
 * binding holding all of them or throws an exception naming the first absent ID.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.zallavo.wallet.R;

public final class GoalCreateNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NavBarProgressBinding progressNavigationBar;

  @NonNull
  public final TextInputLayout vComment;

  @NonNull
  public final TextView vFormTitle;

  @NonNull
  public final TextInputLayout vName;

  @NonNull
  public final Button vProceed;

  private GoalCreateNameBinding(@NonNull LinearLayout rootView,
      @NonNull NavBarProgressBinding progressNavigationBar, @NonNull TextInputLayout vComment,
      @NonNull TextView vFormTitle, @NonNull TextInputLayout vName, @NonNull Button vProceed) {
    this.rootView = rootView;
    this.progressNavigationBar = progressNavigationBar;
    this.vComment = vComment;
    this.vFormTitle = vFormTitle;
    this.vName = vName;
    this.vProceed = vProceed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoalCreateNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view by hand means bind always gets the
    // inflated root, never parent. When parent is given, it still supplies the layout params.
    View root = inflater.inflate(R.layout.fragment_goal_create_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoalCreateNameBinding bind(@NonNull View rootView) {
    // Rewritten before each lookup, so after an early break it holds the ID that was not found.
    int id;
    missingId: {
      id = R.id.progress_navigation_bar;
      View progressNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (progressNavigationBar == null) {
        break missingId;
      }
      // This child is the root of an included layout, so it is wrapped in its own binding instead
      // of being stored as a plain View.
      NavBarProgressBinding binding_progressNavigationBar = NavBarProgressBinding.bind(progressNavigationBar);

      id = R.id.vComment;
      TextInputLayout vComment = ViewBindings.findChildViewById(rootView, id);
      if (vComment == null) {
        break missingId;
      }

      id = R.id.vFormTitle;
      TextView vFormTitle = ViewBindings.findChildViewById(rootView, id);
      if (vFormTitle == null) {
        break missingId;
      }

      id = R.id.vName;
      TextInputLayout vName = ViewBindings.findChildViewById(rootView, id);
      if (vName == null) {
        break missingId;
      }

      id = R.id.vProceed;
      Button vProceed = ViewBindings.findChildViewById(rootView, id);
      if (vProceed == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new GoalCreateNameBinding((LinearLayout) rootView, binding_progressNavigationBar,
          vComment, vFormTitle, vName, vProceed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
