/*
 * Collects the views of the goal-creation currency form in fragment_goal_create_currency: amount
 * and date inputs, a currency container, error and loading overlays, a proceed button, a
 * swipe-to-refresh wrapper and an included progress navigation bar. inflate builds the tree and
 * passes it to bind, which checks each view by id in a fixed order and builds the binding only
 * when all are present. The navigation bar is held as its own nested binding, so callers reach its
 * views through progressNavigationBar rather than directly.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.zallavo.presentation.core.widgets.BuiltinErrorLayout;
import com.zallavo.presentation.core.widgets.LoadingOverlay;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GoalCreateCurrencyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Unlike the other fields this holds a binding, not a view; it wraps the included bar found
   * under progress_navigation_bar.
   */
  @NonNull
  public final NavBarProgressBinding progressNavigationBar;

  @NonNull
  public final TextInputLayout amountInput;

  @NonNull
  public final LinearLayout currencies;

  @NonNull
  public final TextInputLayout dateInput;

  @NonNull
  public final BuiltinErrorLayout errorContainer;

  @NonNull
  public final TextView formTitle;

  @NonNull
  public final LoadingOverlay loadingOverlay;

  @NonNull
  public final Button proceedButton;

  @NonNull
  public final SwipeRefreshLayout refresher;

  private GoalCreateCurrencyBinding(@NonNull LinearLayout root,
      @NonNull NavBarProgressBinding progressNavigationBar, @NonNull TextInputLayout amountInput,
      @NonNull LinearLayout currencies, @NonNull TextInputLayout dateInput,
      @NonNull BuiltinErrorLayout errorContainer, @NonNull TextView formTitle,
      @NonNull LoadingOverlay loadingOverlay, @NonNull Button proceedButton,
      @NonNull SwipeRefreshLayout refresher) {
    this.root = root;
    this.progressNavigationBar = progressNavigationBar;
    this.amountInput = amountInput;
    this.currencies = currencies;
    this.dateInput = dateInput;
    this.errorContainer = errorContainer;
    this.formTitle = formTitle;
    this.loadingOverlay = loadingOverlay;
    this.proceedButton = proceedButton;
    this.refresher = refresher;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static GoalCreateCurrencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_goal_create_currency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoalCreateCurrencyBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in id.
    int id;
    missingId: {
      id = R.id.progress_navigation_bar;
      // Looked up as a plain View because only its presence is checked here; typing its children
      // is left to NavBarProgressBinding.bind.
      View progressNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (progressNavigationBar == null) {
        break missingId;
      }
      // Called right after the null check, so anything the nested bind throws propagates from here
      // and none of the later ids are looked up.
      NavBarProgressBinding binding_progressNavigationBar = NavBarProgressBinding.bind(progressNavigationBar);

      // After progress_navigation_bar the ids are checked as vAmount, vCurrencies, vDate,
      // vErrorContainer, vFormTitle, vLoadingOverlay, vProceed, vRefresher; if vDate and vProceed
      // are both missing, only vDate is reported.
      id = R.id.vAmount;
      TextInputLayout amountInput = ViewBindings.findChildViewById(rootView, id);
      if (amountInput == null) {
        break missingId;
      }

      id = R.id.vCurrencies;
      LinearLayout currencies = ViewBindings.findChildViewById(rootView, id);
      if (currencies == null) {
        break missingId;
      }

      id = R.id.vDate;
      TextInputLayout dateInput = ViewBindings.findChildViewById(rootView, id);
      if (dateInput == null) {
        break missingId;
      }

      id = R.id.vErrorContainer;
      BuiltinErrorLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.vFormTitle;
      TextView formTitle = ViewBindings.findChildViewById(rootView, id);
      if (formTitle == null) {
        break missingId;
      }

      id = R.id.vLoadingOverlay;
      LoadingOverlay loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.vProceed;
      Button proceedButton = ViewBindings.findChildViewById(rootView, id);
      if (proceedButton == null) {
        break missingId;
      }

      id = R.id.vRefresher;
      SwipeRefreshLayout refresher = ViewBindings.findChildViewById(rootView, id);
      if (refresher == null) {
        break missingId;
      }

      return new GoalCreateCurrencyBinding((LinearLayout) rootView, binding_progressNavigationBar,
          amountInput, currencies, dateInput, errorContainer, formTitle, loadingOverlay,
          proceedButton, refresher);
    }
    // The message carries the resource name of whichever id was last assigned before the break,
    // which is the view that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
