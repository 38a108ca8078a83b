/*
 * Binds the goal-details screen: a LinearLayout root holding two included overlay layouts, goal
 * summary views, a history list with its own error state, navigation and refresh controls. inflate
 * builds the tree without attaching it, adds it to the parent only when asked, then calls bind.
 * bind walks the ids in a fixed order; for the two included layouts it finds their roots and
 * passes each to that layout's own bind, so their children are checked at that point. The first id
 * not found aborts everything with a NullPointerException; otherwise all twenty-one public fields
 * are filled.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.presentation.core.widgets.AccountActionsView;
import com.zallavo.presentation.core.widgets.BuiltinErrorLayout;
import com.zallavo.presentation.core.widgets.ZallavoNavigationBar;
import com.zallavo.wallet.R;

public final class GoalDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the included loading overlay; its own views are reached through this object
   * rather than through fields of this class.
   */
  @NonNull
  public final AccountHistoryLoadingOverlayBinding loadingOverlay;

  /**
   * Nested binding for the included progress overlay, built the same way as loadingOverlay.
   */
  @NonNull
  public final OverlayProgressBinding progressOverlay;

  @NonNull
  public final AccountActionsView accountActions;

  /**
   * Refers to the same view object as rootView, because bind casts the root instead of looking up
   * a child.
   */
  @NonNull
  public final LinearLayout contentRoot;

  @NonNull
  public final BuiltinErrorLayout errorLayout;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final TextView comment;

  @NonNull
  public final TextView goalCurrentAmount;

  @NonNull
  public final TextView goalDescription;

  @NonNull
  public final ProgressBar goalProgress;

  @NonNull
  public final LinearLayout goalTopContainer;

  @NonNull
  public final ConstraintLayout historyContainer;

  @NonNull
  public final LinearLayout historyError;

  @NonNull
  public final TextView historyErrorAction;

  @NonNull
  public final ImageView historyErrorImage;

  @NonNull
  public final TextView historyErrorText;

  @NonNull
  public final RecyclerView historyList;

  @NonNull
  public final ZallavoNavigationBar navBar;

  @NonNull
  public final LinearLayout progressContainer;

  /**
   * Typed as plain View, so bind accepts any view type under vProgressDummy without a narrowing
   * cast.
   */
  @NonNull
  public final View progressDummy;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * bind's call must follow this parameter order exactly; with five TextView and five LinearLayout
   * parameters, swapping two of the same type compiles and binds the wrong view.
   */
  private GoalDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull AccountHistoryLoadingOverlayBinding loadingOverlay,
      @NonNull OverlayProgressBinding progressOverlay, @NonNull CoordinatorLayout coordinator,
      @NonNull AccountActionsView accountActions, @NonNull BuiltinErrorLayout errorLayout,
      @NonNull TextView comment, @NonNull LinearLayout contentRoot,
      @NonNull TextView goalCurrentAmount, @NonNull TextView goalDescription,
      @NonNull ProgressBar goalProgress, @NonNull LinearLayout goalTopContainer,
      @NonNull RecyclerView historyList, @NonNull ConstraintLayout historyContainer,
      @NonNull LinearLayout historyError, @NonNull TextView historyErrorAction,
      @NonNull ImageView historyErrorImage, @NonNull TextView historyErrorText,
      @NonNull ZallavoNavigationBar navBar, @NonNull LinearLayout progressContainer,
      @NonNull View progressDummy, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.loadingOverlay = loadingOverlay;
    this.progressOverlay = progressOverlay;
    this.coordinator = coordinator;
    this.accountActions = accountActions;
    this.errorLayout = errorLayout;
    this.comment = comment;
    this.contentRoot = contentRoot;
    this.goalCurrentAmount = goalCurrentAmount;
    this.goalDescription = goalDescription;
    this.goalProgress = goalProgress;
    this.goalTopContainer = goalTopContainer;
    this.historyList = historyList;
    this.historyContainer = historyContainer;
    this.historyError = historyError;
    this.historyErrorAction = historyErrorAction;
    this.historyErrorImage = historyErrorImage;
    this.historyErrorText = historyErrorText;
    this.navBar = navBar;
    this.progressContainer = progressContainer;
    this.progressDummy = progressDummy;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoalDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null, since addView is called on it; with
    // false, parent only supplies layout parameters and may be null.
    View root = inflater.inflate(R.layout.fragment_goal_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoalDetailsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Beyond the first-missing rule, a failure inside either included layout surfaces from that
    // layout's bind, so the reported id may belong to the nested layout rather than to this
    // screen.
    missingId: {
      // Only the included layout's root is checked here, as a plain View; its contents are
      // validated by the nested bind two lines down.
      id = R.id.layout_account_history_loading_overlay;
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }
      // If a child inside the overlay is missing, this nested call throws with that child's id,
      // before any later view of this screen is checked.
      AccountHistoryLoadingOverlayBinding binding_loadingOverlay = AccountHistoryLoadingOverlayBinding.bind(loadingOverlay);

      id = R.id.layout_overlay_progress;
      View progressOverlay = ViewBindings.findChildViewById(rootView, id);
      if (progressOverlay == null) {
        break missingId;
      }
      OverlayProgressBinding binding_progressOverlay = OverlayProgressBinding.bind(progressOverlay);

      // The coordinator is found under this id rather than a v-prefixed one, so a layout that
      // renames it fails the lookup here.
      id = R.id.to_save_instance_state_id;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.vActions;
      AccountActionsView accountActions = ViewBindings.findChildViewById(rootView, id);
      if (accountActions == null) {
        break missingId;
      }

      id = R.id.vBuiltinErrorContainer;
      BuiltinErrorLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.vComment;
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      // This step needs no lookup and cannot set id, so it sits between checks without affecting
      // the message; a root of the wrong type throws ClassCastException here, before
      // vGoalCurrentAmount is looked up.
      LinearLayout contentRoot = (LinearLayout) rootView;

      id = R.id.vGoalCurrentAmount;
      TextView goalCurrentAmount = ViewBindings.findChildViewById(rootView, id);
      if (goalCurrentAmount == null) {
        break missingId;
      }

      id = R.id.vGoalDescription;
      TextView goalDescription = ViewBindings.findChildViewById(rootView, id);
      if (goalDescription == null) {
        break missingId;
      }

      id = R.id.vGoalProgress;
      ProgressBar goalProgress = ViewBindings.findChildViewById(rootView, id);
      if (goalProgress == null) {
        break missingId;
      }

      id = R.id.vGoalTopContainer;
      LinearLayout goalTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (goalTopContainer == null) {
        break missingId;
      }

      id = R.id.vHistory;
      // The list and its surrounding container are separate ids, vHistory and vHistoryContainer,
      // and both must exist.
      RecyclerView historyList = ViewBindings.findChildViewById(rootView, id);
      if (historyList == null) {
        break missingId;
      }

      id = R.id.vHistoryContainer;
      ConstraintLayout historyContainer = ViewBindings.findChildViewById(rootView, id);
      if (historyContainer == null) {
        break missingId;
      }

      // The history error group, its action, image and text are each required, so the error views
      // must be present in the layout even when no error is shown.
      id = R.id.vHistoryError;
      LinearLayout historyError = ViewBindings.findChildViewById(rootView, id);
      if (historyError == null) {
        break missingId;
      }

      id = R.id.vHistoryErrorAction;
      TextView historyErrorAction = ViewBindings.findChildViewById(rootView, id);
      if (historyErrorAction == null) {
        break missingId;
      }

      id = R.id.vHistoryErrorImage;
      ImageView historyErrorImage = ViewBindings.findChildViewById(rootView, id);
      if (historyErrorImage == null) {
        break missingId;
      }

      id = R.id.vHistoryErrorText;
      TextView historyErrorText = ViewBindings.findChildViewById(rootView, id);
      if (historyErrorText == null) {
        break missingId;
      }

      id = R.id.vNavBar;
      ZallavoNavigationBar navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.vProgressContainer;
      LinearLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.vProgressDummy;
      View progressDummy = ViewBindings.findChildViewById(rootView, id);
      if (progressDummy == null) {
        break missingId;
      }

      id = R.id.vSwipeToRefreshContainer;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The cast repeats the one made for contentRoot, so the root and contentRoot end up as one
      // view.
      return new GoalDetailsBinding((LinearLayout) rootView, binding_loadingOverlay,
          binding_progressOverlay, coordinator, accountActions, errorLayout, comment, contentRoot,
          goalCurrentAmount, goalDescription, goalProgress, goalTopContainer, historyList,
          historyContainer, historyError, historyErrorAction, historyErrorImage, historyErrorText,
          navBar, progressContainer, progressDummy, swipeRefresh);
    }
    // Reached only for ids checked directly in this method; a missing view inside an included
    // overlay throws from the nested bind with its own message instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
