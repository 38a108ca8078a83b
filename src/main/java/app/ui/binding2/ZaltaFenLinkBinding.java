/*
 * Binds a funds-request screen under a LinearLayout root. The screen has two included layouts
 * (overlay progress and suggested values), amount and comment inputs each inside a
 * TextInputLayout, a payment source pager, a proceed button, an error container, an explanation
 * text, a navigation bar, a scroll area and a swipe-to-refresh container. inflate builds the
 * layout and passes it to bind. bind checks thirteen ids in a fixed order, wraps each include in
 * its own binding as soon as it is found, and throws an exception naming the first id missing. The
 * root is stored as both rootView and rootLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zallavo.presentation.core.widgets.BuiltinErrorLayout;
import com.zallavo.presentation.core.widgets.PaymentMethodPagerView;
import com.zallavo.presentation.core.widgets.ZallavoNavigationBar;
import com.zallavo.presentation.core.widgets.ProgressButton;
import com.zallavo.wallet.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ZaltaFenLinkBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Nested binding for the included overlay layout; its inner views are reached through this
   * field.
   */
  public final OverlayProgressBinding overlayProgress;

  /**
   * Nested binding for the included suggested-values layout, built from the view found under
   * layout_suggested_values.
   */
  public final SuggestedValuesBinding suggestedValues;

  public final BuiltinErrorLayout builtinErrorContainer;

  public final LinearLayout rootLayout;

  public final NestedScrollView content;

  public final TextView explanation;

  public final ZallavoNavigationBar navBar;

  /**
   * The edit text and its TextInputLayout wrapper have separate ids and both are required, so
   * removing either from the layout makes bind throw.
   */
  public final TextInputEditText paymentAmount;

  public final TextInputLayout paymentAmountContainer;

  public final TextInputEditText paymentComment;

  public final TextInputLayout paymentCommentContainer;

  public final ProgressButton proceedButton;

  public final PaymentMethodPagerView sourcePager;

  public final SwipeRefreshLayout swipeToRefreshContainer;

  private ZaltaFenLinkBinding(LinearLayout rootView, OverlayProgressBinding overlayProgress,
      SuggestedValuesBinding suggestedValues, BuiltinErrorLayout builtinErrorContainer,
      LinearLayout rootLayout, NestedScrollView content, TextView explanation,
      ZallavoNavigationBar navBar, TextInputEditText paymentAmount,
      TextInputLayout paymentAmountContainer, TextInputEditText paymentComment,
      TextInputLayout paymentCommentContainer, ProgressButton proceedButton,
      PaymentMethodPagerView sourcePager, SwipeRefreshLayout swipeToRefreshContainer) {
    this.rootView = rootView;
    this.overlayProgress = overlayProgress;
    this.suggestedValues = suggestedValues;
    this.builtinErrorContainer = builtinErrorContainer;
    this.rootLayout = rootLayout;
    this.content = content;
    this.explanation = explanation;
    this.navBar = navBar;
    this.paymentAmount = paymentAmount;
    this.paymentAmountContainer = paymentAmountContainer;
    this.paymentComment = paymentComment;
    this.paymentCommentContainer = paymentCommentContainer;
    this.proceedButton = proceedButton;
    this.sourcePager = sourcePager;
    this.swipeToRefreshContainer = swipeToRefreshContainer;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ZaltaFenLinkBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only shapes layout params during inflation; addView performs the attach, and only
    // on request.
    View root = inflater.inflate(R.layout.fragment_request_funds_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ZaltaFenLinkBinding.bind(root);
  }

  public static ZaltaFenLinkBinding bind(View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it names exactly the missing view;
    // the included layouts are checked by their include ids like any other child.
    missingId: {
      id = R.id.layout_overlay_progress;
      View layoutOverlayProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutOverlayProgress == null) {
        break missingId;
      }
      // Wrapped only after the null check, so the nested bind always gets the included view, and
      // it runs before the suggested-values lookup begins.
      OverlayProgressBinding overlayProgress = OverlayProgressBinding.bind(layoutOverlayProgress);
      id = R.id.layout_suggested_values;
      View layoutSuggestedValues = ViewBindings.findChildViewById(rootView, id);
      if (layoutSuggestedValues == null) {
        break missingId;
      }
      SuggestedValuesBinding suggestedValues = SuggestedValuesBinding.bind(layoutSuggestedValues);
      id = R.id.vBuiltinErrorContainer;
      BuiltinErrorLayout builtinErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (builtinErrorContainer == null) {
        break missingId;
      }
      // The cast sits among the lookups: a root that is not a LinearLayout throws
      // ClassCastException only if both includes and the error container were found; otherwise the
      // missing-view exception is thrown first.
      LinearLayout root = (LinearLayout) rootView;
      id = R.id.vContent;
      NestedScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      id = R.id.vExplanation;
      TextView explanation = ViewBindings.findChildViewById(rootView, id);
      if (explanation == null) {
        break missingId;
      }
      id = R.id.vNavBar;
      ZallavoNavigationBar navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }
      id = R.id.vPaymentAmount;
      TextInputEditText paymentAmount = ViewBindings.findChildViewById(rootView, id);
      if (paymentAmount == null) {
        break missingId;
      }
      id = R.id.vPaymentAmountContainer;
      TextInputLayout paymentAmountContainer = ViewBindings.findChildViewById(rootView, id);
      if (paymentAmountContainer == null) {
        break missingId;
      }
      id = R.id.vPaymentComment;
      TextInputEditText paymentComment = ViewBindings.findChildViewById(rootView, id);
      if (paymentComment == null) {
        break missingId;
      }
      id = R.id.vPaymentCommentContainer;
      TextInputLayout paymentCommentContainer = ViewBindings.findChildViewById(rootView, id);
      if (paymentCommentContainer == null) {
        break missingId;
      }
      id = R.id.vProceed;
      ProgressButton proceedButton = ViewBindings.findChildViewById(rootView, id);
      if (proceedButton == null) {
        break missingId;
      }
      id = R.id.vSourcePager;
      PaymentMethodPagerView sourcePager = ViewBindings.findChildViewById(rootView, id);
      if (sourcePager == null) {
        break missingId;
      }
      id = R.id.vSwipeToRefreshContainer;
      SwipeRefreshLayout swipeToRefreshContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefreshContainer == null) {
        break missingId;
      }
      // rootView is cast again, giving the same object as root, so the rootView and rootLayout
      // fields always match.
      return new ZaltaFenLinkBinding((LinearLayout) rootView, overlayProgress,
          suggestedValues, builtinErrorContainer, root, content, explanation, navBar, paymentAmount,
          paymentAmountContainer, paymentComment, paymentCommentContainer, proceedButton,
          sourcePager, swipeToRefreshContainer);
    }
    // Converts the failing id to its full resource name, so the message shows which of the
    // thirteen views was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
