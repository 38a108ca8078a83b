/*
 * Binds fragment_statement: a LinearLayout root with twelve children found by id. One of them is
 * an included overlay-progress layout, wrapped in its own OverlayProgressBinding. inflate creates
 * the tree unattached and hands it to bind. bind checks the ids in a fixed order, building the
 * nested binding first, and throws with the name of the first missing id, so a returned
 * StatementBinding has every field set.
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
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.zallavo.presentation.core.widgets.BuiltinErrorLayout;
import com.zallavo.presentation.core.widgets.ZallavoNavigationBar;
import com.zallavo.wallet.R;

public final class StatementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is not a view but a nested binding over the included layout; its own children are reached
   * through this object.
   */
  @NonNull
  public final OverlayProgressBinding overlayProgress;

  @NonNull
  public final TextView balance;

  @NonNull
  public final BuiltinErrorLayout errorContainer;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final TextInputLayout comment;

  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final ZallavoNavigationBar navBar;

  @NonNull
  public final TextInputLayout period;

  /**
   * Typed as a plain View, so a view of any class under vPeriodOverlay satisfies the lookup.
   */
  @NonNull
  public final View periodOverlay;

  @NonNull
  public final Button proceed;

  @NonNull
  public final TextView statementDisclaimer;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private StatementBinding(@NonNull LinearLayout rootView,
      @NonNull OverlayProgressBinding overlayProgress, @NonNull TextView balance,
      @NonNull BuiltinErrorLayout errorContainer, @NonNull TextView cardTitle,
      @NonNull TextInputLayout comment, @NonNull NestedScrollView content,
      @NonNull ZallavoNavigationBar navBar, @NonNull TextInputLayout period,
      @NonNull View periodOverlay, @NonNull Button proceed, @NonNull TextView statementDisclaimer,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.overlayProgress = overlayProgress;
    this.balance = balance;
    this.errorContainer = errorContainer;
    this.cardTitle = cardTitle;
    this.comment = comment;
    this.content = content;
    this.navBar = navBar;
    this.period = period;
    this.periodOverlay = periodOverlay;
    this.proceed = proceed;
    this.statementDisclaimer = statementDisclaimer;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so bind receives the LinearLayout rather than the
    // parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_statement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatementBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // For example, with vComment missing, the overlay, balance, error container and card title
    // resolve first, and the message names vComment.
    missingId: {
      // The included layout is located first as a bare View, because its type is whatever that
      // layout's root happens to be.
      id = R.id.layout_overlay_progress;
      View layoutOverlayProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutOverlayProgress == null) {
        break missingId;
      }
      // Runs only once the view exists and before the remaining lookups, so any failure raised
      // inside OverlayProgressBinding.bind appears ahead of a missing id further down.
      OverlayProgressBinding overlayProgress = OverlayProgressBinding.bind(layoutOverlayProgress);

      id = R.id.vBalance;
      TextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.vBuiltinErrorContainer;
      BuiltinErrorLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.vCardTitle;
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.vComment;
      TextInputLayout comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.vContent;
      NestedScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // vNavBar is also the id used in BelneVelBinding. The lookup searches only under
      // this root, so the two do not clash.
      id = R.id.vNavBar;
      ZallavoNavigationBar navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.vPeriod;
      TextInputLayout period = ViewBindings.findChildViewById(rootView, id);
      if (period == null) {
        break missingId;
      }

      id = R.id.vPeriodOverlay;
      View periodOverlay = ViewBindings.findChildViewById(rootView, id);
      if (periodOverlay == null) {
        break missingId;
      }

      id = R.id.vProceed;
      Button proceed = ViewBindings.findChildViewById(rootView, id);
      if (proceed == null) {
        break missingId;
      }

      id = R.id.vStatementDisclaimer;
      TextView statementDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (statementDisclaimer == null) {
        break missingId;
      }

      id = R.id.vSwipeToRefreshContainer;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The LinearLayout cast comes last, so a wrong root type shows up only after all twelve
      // lookups have passed.
      return new StatementBinding((LinearLayout) rootView, overlayProgress, balance, errorContainer,
          cardTitle, comment, content, navBar, period, periodOverlay, proceed, statementDisclaimer,
          swipeRefresh);
    }
    // id holds the last value set before the break, which is the id that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
