/*
 * Holds typed references to the card payment screen's views so callers need not look each one up.
 * inflate inflates the layout and hands its root to bind. bind finds each required child by ID in
 * a fixed order, wraps the included suggested-values block in its own binding, and builds the
 * instance through the private constructor. If a required view is absent, bind stops at that view
 * and throws a NullPointerException that names its resource ID.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.zallavo.presentation.core.widgets.BuiltinErrorLayout;
import com.zallavo.presentation.core.widgets.LoadingOverlay;
import com.zallavo.presentation.core.widgets.PaymentMethodPagerView;
import com.zallavo.presentation.core.widgets.ZallavoNavigationBar;
import com.zallavo.wallet.R;

public final class CardPaymentBinding implements ViewBinding {
  private final LinearLayout root;

  /**
   * Built by SuggestedValuesBinding.bind on the child found under R.id.layout_suggested_values, so
   * the block's three value views are reached through this field rather than from the root.
   */
  public final SuggestedValuesBinding suggestedValues;

  public final TextView agreement;

  public final BuiltinErrorLayout builtinErrorLayout;

  public final NestedScrollView content;

  /**
   * fromPager and toPager share one widget type and are told apart only by their IDs, vFromPager
   * and vToPager.
   */
  public final PaymentMethodPagerView fromPager;

  public final LoadingOverlay loadingOverlay;

  public final Button moreAboutTariffs;

  public final ZallavoNavigationBar navBar;

  public final Button payButton;

  public final TextInputLayout paymentAmount;

  public final SwipeRefreshLayout swipeToRefresh;

  public final PaymentMethodPagerView toPager;

  public final LinearLayout totalAmount;

  public final TextView totalAmountHint;

  public final TextView totalAmountValue;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded, so no public
   * field is null once an instance exists.
   */
  private CardPaymentBinding(LinearLayout root, SuggestedValuesBinding suggestedValues,
      TextView agreement, BuiltinErrorLayout builtinErrorLayout, NestedScrollView content,
      PaymentMethodPagerView fromPager, LoadingOverlay loadingOverlay, Button moreAboutTariffs,
      ZallavoNavigationBar navBar, Button payButton, TextInputLayout paymentAmount,
      SwipeRefreshLayout swipeToRefresh, PaymentMethodPagerView toPager,
      LinearLayout totalAmount, TextView totalAmountHint, TextView totalAmountValue) {
    this.root = root;
    this.suggestedValues = suggestedValues;
    this.agreement = agreement;
    this.builtinErrorLayout = builtinErrorLayout;
    this.content = content;
    this.fromPager = fromPager;
    this.loadingOverlay = loadingOverlay;
    this.moreAboutTariffs = moreAboutTariffs;
    this.navBar = navBar;
    this.payButton = payButton;
    this.paymentAmount = paymentAmount;
    this.swipeToRefresh = swipeToRefresh;
    this.toPager = toPager;
    this.totalAmount = totalAmount;
    this.totalAmountHint = totalAmountHint;
    this.totalAmountValue = totalAmountValue;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * parent is passed with attachToRoot false, so it only supplies layout parameters; the root is
   * added to parent only when attachToParent is true, and parent must then be non-null. Binding
   * runs after any attaching, so a bind failure leaves the new root already inside parent.
   */
  public static CardPaymentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_card_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches the children's subtrees, not rootView itself, so a
   * rootView that is not a ViewGroup fails on the first lookup.
   */
  public static CardPaymentBinding bind(View rootView) {

    int id;
    // Each lookup stores its ID in id before searching and breaks out on null, so after the block
    // id holds the first missing view's ID. For example, if vPay is absent, the lookups through
    // vNavBar succeed, id becomes R.id.vPay, and the break skips the rest and the constructor.
    missingId: {
      id = R.id.layout_suggested_values;
      View suggestedValuesView = ViewBindings.findChildViewById(rootView, id);
      if (suggestedValuesView == null) {
        break missingId;
      }
      // The nested bind runs before the other lookups and throws its own exception if one of the
      // block's value views is missing.
      SuggestedValuesBinding suggestedValues = SuggestedValuesBinding.bind(suggestedValuesView);

      id = R.id.vAgreement;
      TextView agreement = ViewBindings.findChildViewById(rootView, id);
      if (agreement == null) {
        break missingId;
      }

      id = R.id.vBuiltinErrorContainer;
      BuiltinErrorLayout builtinErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (builtinErrorLayout == null) {
        break missingId;
      }

      id = R.id.vContent;
      NestedScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.vFromPager;
      PaymentMethodPagerView fromPager = ViewBindings.findChildViewById(rootView, id);
      if (fromPager == null) {
        break missingId;
      }

      id = R.id.vLoadingOverlay;
      LoadingOverlay loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.vMoreAboutTariffs;
      Button moreAboutTariffs = ViewBindings.findChildViewById(rootView, id);
      if (moreAboutTariffs == null) {
        break missingId;
      }

      id = R.id.vNavBar;
      ZallavoNavigationBar navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.vPay;
      Button payButton = ViewBindings.findChildViewById(rootView, id);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.vPaymentAmount;
      TextInputLayout paymentAmount = ViewBindings.findChildViewById(rootView, id);
      if (paymentAmount == null) {
        break missingId;
      }

      id = R.id.vSwipeToRefreshContainer;
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      id = R.id.vToPager;
      PaymentMethodPagerView toPager = ViewBindings.findChildViewById(rootView, id);
      if (toPager == null) {
        break missingId;
      }

      id = R.id.vTotalAmount;
      LinearLayout totalAmount = ViewBindings.findChildViewById(rootView, id);
      if (totalAmount == null) {
        break missingId;
      }

      id = R.id.vTotalAmountHint;
      TextView totalAmountHint = ViewBindings.findChildViewById(rootView, id);
      if (totalAmountHint == null) {
        break missingId;
      }

      id = R.id.vTotalAmountValue;
      TextView totalAmountValue = ViewBindings.findChildViewById(rootView, id);
      if (totalAmountValue == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout, even when
      // every child was found.
      return new CardPaymentBinding((LinearLayout) rootView, suggestedValues, agreement,
          builtinErrorLayout, content, fromPager, loadingOverlay, moreAboutTariffs, navBar,
          payButton, paymentAmount, swipeToRefresh, toPager, totalAmount, totalAmountHint,
          totalAmountValue);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message names
    // the view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
