/*
 * Binds the accounts screen layout to typed fields covering the balance, wallet and history
 * sections, alerts pager, card area, toolbar, navigation bar and refresh container. The caller
 * either supplies an existing root or lets inflate create one from fragment_accounts. inflate
 * builds the tree without attaching it, optionally adds it to the parent, and hands the root to
 * bind. bind resolves every child in a fixed order, wraps the three included layouts in their own
 * binding classes, and stops at the first lookup that returns null. The private constructor runs
 * only after all checks pass, so each public field of a returned instance is non-null.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.zallavo.presentation.core.widgets.AccountActionsView;
import com.zallavo.presentation.core.widgets.BuiltinErrorLayout;
import com.zallavo.presentation.core.widgets.CardDeliveryInfoLayout;
import com.zallavo.presentation.core.widgets.NoCardsView;
import com.zallavo.presentation.core.widgets.PagerIndicatorView;
import com.zallavo.presentation.core.widgets.ZallavoNavigationBar;
import com.zallavo.presentation.fragments.accounts.CardAccountRendererView;
import com.zallavo.wallet.R;

public final class AccountsBinding implements ViewBinding {
  /**
   * Declared as LinearLayout, so bind casts the supplied root to it; any other root type fails
   * with a ClassCastException.
   */
  private final LinearLayout rootView;

  /**
   * This field and the next two hold nested bindings for included layouts, so their children are
   * reached through them; accountBalance.getRoot() gives the included root view.
   */
  public final BalanceBinding accountBalance;

  public final SimpleLinearBinding accountHistoryLoadingOverlay;

  public final WalletGamblingBinding accountWallet;

  /**
   * Holds the view whose id is to_save_instance_state_id; the field name and the id differ, so
   * search for that id, not for coordinator, when editing the layout.
   */
  public final CoordinatorLayout coordinator;

  public final AccountActionsView accountActions;

  public final ViewPager2 accountAlerts;

  public final TextView accountExpandedHeader;

  public final RecyclerView accountHistory;

  public final RelativeLayout accountHistoryContainer;

  /**
   * The history error views and the loading overlay use the same ids that AccountHistoryBinding2
   * looks up, but here they are found under this screen's root.
   */
  public final LinearLayout accountHistoryError;

  public final TextView accountHistoryErrorAction;

  public final ImageView accountHistoryErrorImage;

  public final TextView accountHistoryErrorText;

  public final NestedScrollView accountsTopContentContainer;

  public final PagerIndicatorView alertsPagerIndicator;

  public final BuiltinErrorLayout builtinErrorContainer;

  public final CardAccountRendererView cardAccountContainer;

  public final CardDeliveryInfoLayout cardDeliveryInfo;

  /**
   * Bound from vClose; the field name differs from the id.
   */
  public final ImageView closeButton;

  public final LinearLayout expandedToolbar;

  public final ZallavoNavigationBar navBar;

  public final NoCardsView noCardsContainer;

  public final SwipeRefreshLayout swipeToRefreshContainer;

  /**
   * Only bind calls this private constructor, after every argument has passed its null check, and
   * it stores the references without further checks.
   */
  private AccountsBinding(LinearLayout rootView, BalanceBinding accountBalance,
      SimpleLinearBinding accountHistoryLoadingOverlay, WalletGamblingBinding accountWallet,
      CoordinatorLayout coordinator, AccountActionsView accountActions,
      ViewPager2 accountAlerts, TextView accountExpandedHeader, RecyclerView accountHistory,
      RelativeLayout accountHistoryContainer, LinearLayout accountHistoryError,
      TextView accountHistoryErrorAction, ImageView accountHistoryErrorImage,
      TextView accountHistoryErrorText, NestedScrollView accountsTopContentContainer,
      PagerIndicatorView alertsPagerIndicator, BuiltinErrorLayout builtinErrorContainer,
      CardAccountRendererView cardAccountContainer, CardDeliveryInfoLayout cardDeliveryInfo,
      ImageView closeButton, LinearLayout expandedToolbar, ZallavoNavigationBar navBar,
      NoCardsView noCardsContainer, SwipeRefreshLayout swipeToRefreshContainer) {
    this.rootView = rootView;
    this.accountBalance = accountBalance;
    this.accountHistoryLoadingOverlay = accountHistoryLoadingOverlay;
    this.accountWallet = accountWallet;
    this.coordinator = coordinator;
    this.accountActions = accountActions;
    this.accountAlerts = accountAlerts;
    this.accountExpandedHeader = accountExpandedHeader;
    this.accountHistory = accountHistory;
    this.accountHistoryContainer = accountHistoryContainer;
    this.accountHistoryError = accountHistoryError;
    this.accountHistoryErrorAction = accountHistoryErrorAction;
    this.accountHistoryErrorImage = accountHistoryErrorImage;
    this.accountHistoryErrorText = accountHistoryErrorText;
    this.accountsTopContentContainer = accountsTopContentContainer;
    this.alertsPagerIndicator = alertsPagerIndicator;
    this.builtinErrorContainer = builtinErrorContainer;
    this.cardAccountContainer = cardAccountContainer;
    this.cardDeliveryInfo = cardDeliveryInfo;
    this.closeButton = closeButton;
    this.expandedToolbar = expandedToolbar;
    this.navBar = navBar;
    this.noCardsContainer = noCardsContainer;
    this.swipeToRefreshContainer = swipeToRefreshContainer;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passing parent with attachToParent false lets the inflater use the parent to build layout
   * parameters, while the step below decides whether to attach.
   */
  public static AccountsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_accounts, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException; with false, a null parent goes straight to the inflater.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so if a view is missing the exception is thrown with
    // the new root already added to parent.
    return bind(root);
  }

  public static AccountsBinding bind(View rootView) {
    // Any missing view breaks out to the error below, reporting the id last looked up.
    int id;
    missingId: {
      id = R.id.layout_account_balance;
      // Lookups run in this order, so when several views are absent the error names the first one
      // missing; with the balance block absent it is layout_account_balance.
      View accountBalance = ViewBindings.findChildViewById(rootView, id);
      if (accountBalance == null) {
        break missingId;
      }
      // The included balance root is wrapped at once, before later lookups; if a later view is
      // missing, this nested binding is simply dropped with the local variable.
      BalanceBinding binding_accountBalance = BalanceBinding.bind(accountBalance);

      id = R.id.layout_account_history_loading_overlay;
      View accountHistoryLoadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (accountHistoryLoadingOverlay == null) {
        break missingId;
      }
      SimpleLinearBinding binding_accountHistoryLoadingOverlay = SimpleLinearBinding.bind(accountHistoryLoadingOverlay);

      id = R.id.layout_account_wallet;
      View accountWallet = ViewBindings.findChildViewById(rootView, id);
      if (accountWallet == null) {
        break missingId;
      }
      WalletGamblingBinding binding_accountWallet = WalletGamblingBinding.bind(accountWallet);

      id = R.id.to_save_instance_state_id;
      // findChildViewById infers CoordinatorLayout from the assignment, so a view with this id but
      // of another type fails with a ClassCastException rather than the missing-view error.
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.vAccountActions;
      AccountActionsView accountActions = ViewBindings.findChildViewById(rootView, id);
      if (accountActions == null) {
        break missingId;
      }

      id = R.id.vAccountAlerts;
      ViewPager2 accountAlerts = ViewBindings.findChildViewById(rootView, id);
      if (accountAlerts == null) {
        break missingId;
      }

      id = R.id.vAccountExpandedHeader;
      TextView accountExpandedHeader = ViewBindings.findChildViewById(rootView, id);
      if (accountExpandedHeader == null) {
        break missingId;
      }

      id = R.id.vAccountHistory;
      RecyclerView accountHistory = ViewBindings.findChildViewById(rootView, id);
      if (accountHistory == null) {
        break missingId;
      }

      id = R.id.vAccountHistoryContainer;
      RelativeLayout accountHistoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountHistoryContainer == null) {
        break missingId;
      }

      id = R.id.vAccountHistoryError;
      LinearLayout accountHistoryError = ViewBindings.findChildViewById(rootView, id);
      if (accountHistoryError == null) {
        break missingId;
      }

      id = R.id.vAccountHistoryErrorAction;
      TextView accountHistoryErrorAction = ViewBindings.findChildViewById(rootView, id);
      if (accountHistoryErrorAction == null) {
        break missingId;
      }

      id = R.id.vAccountHistoryErrorImage;
      ImageView accountHistoryErrorImage = ViewBindings.findChildViewById(rootView, id);
      if (accountHistoryErrorImage == null) {
        break missingId;
      }

      id = R.id.vAccountHistoryErrorText;
      TextView accountHistoryErrorText = ViewBindings.findChildViewById(rootView, id);
      if (accountHistoryErrorText == null) {
        break missingId;
      }

      id = R.id.vAccountsTopContentContainer;
      NestedScrollView accountsTopContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountsTopContentContainer == null) {
        break missingId;
      }

      id = R.id.vAlertsPagerIndicator;
      PagerIndicatorView alertsPagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (alertsPagerIndicator == null) {
        break missingId;
      }

      id = R.id.vBuiltinErrorContainer;
      BuiltinErrorLayout builtinErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (builtinErrorContainer == null) {
        break missingId;
      }

      id = R.id.vCardAccountContainer;
      CardAccountRendererView cardAccountContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardAccountContainer == null) {
        break missingId;
      }

      id = R.id.vCardDeliveryInfo;
      CardDeliveryInfoLayout cardDeliveryInfo = ViewBindings.findChildViewById(rootView, id);
      if (cardDeliveryInfo == null) {
        break missingId;
      }

      id = R.id.vClose;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.vExpandedToolbar;
      LinearLayout expandedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (expandedToolbar == null) {
        break missingId;
      }

      id = R.id.vNavBar;
      // Like the other project widget fields, the navigation bar is only located here, and nothing
      // in this class configures it.
      ZallavoNavigationBar navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.vNoCardsContainer;
      NoCardsView noCardsContainer = ViewBindings.findChildViewById(rootView, id);
      if (noCardsContainer == null) {
        break missingId;
      }

      id = R.id.vSwipeToRefreshContainer;
      // This is the last lookup; if only this view is absent, id still holds
      // vSwipeToRefreshContainer when the block is left.
      SwipeRefreshLayout swipeToRefreshContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefreshContainer == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order. Several neighbours share
      // a type, such as the three TextViews, the two ImageViews and the two LinearLayout fields,
      // so a swap would still compile but bind the wrong views.
      return new AccountsBinding((LinearLayout) rootView, binding_accountBalance,
          binding_accountHistoryLoadingOverlay, binding_accountWallet, coordinator, accountActions,
          accountAlerts, accountExpandedHeader, accountHistory, accountHistoryContainer,
          accountHistoryError, accountHistoryErrorAction, accountHistoryErrorImage,
          accountHistoryErrorText, accountsTopContentContainer, alertsPagerIndicator,
          builtinErrorContainer, cardAccountContainer, cardDeliveryInfo, closeButton,
          expandedToolbar, navBar, noCardsContainer, swipeToRefreshContainer);
    }
    // getResourceName converts the int id back into its package:id/name form, so the message
    // carries a readable name rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception goes straight to the caller of bind or inflate, because nothing in this class
    // catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
