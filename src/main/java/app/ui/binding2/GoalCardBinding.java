/*
 * Binds an existing goal card view, a MaterialCardView holding name, current and goal texts and a
 * progress bar, to typed fields. There is no inflate method here, so the card must be inflated
 * elsewhere and passed to bind. bind looks up the four ids in order and throws when one is
 * missing.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GoalCardBinding implements ViewBinding {
  private final MaterialCardView root;

  public final TextView current;

  public final TextView goal;

  public final TextView name;

  public final ProgressBar progress;

  private GoalCardBinding(MaterialCardView root, TextView current, TextView goal, TextView name,
      ProgressBar progress) {
    this.root = root;
    this.current = current;
    this.goal = goal;
    this.name = name;
    this.progress = progress;
  }

  @Override
  public MaterialCardView getRoot() {
    return root;
  }

  /**
   * rootView must be the card itself, because it is cast to MaterialCardView; its children are
   * found by id beneath it.
   */
  public static GoalCardBinding bind(View rootView) {
    int id;
    // Left with the id of the first view that is missing.
    missingId: {
      id = R.id.vCurrent;
      TextView current = ViewBindings.findChildViewById(rootView, id);
      if (current == null) {
        break missingId;
      }

      id = R.id.vGoal;
      TextView goal = ViewBindings.findChildViewById(rootView, id);
      if (goal == null) {
        break missingId;
      }

      id = R.id.vName;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.vProgress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new GoalCardBinding((MaterialCardView) rootView, current, goal, name, progress);
    }
    // This point is reached only by a break, with id naming the lookup that returned null, for
    // example vProgress when just the progress bar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
