/*
 * Binds R.layout.fragment_withdrawal_form, a LinearLayout root, to source and destination
 * payment-method pagers and to phone and text inputs for destination details. It also binds an
 * amount field with its container, a proceed button, an error layout, a navigation bar, a scroll
 * view, a swipe-to-refresh container and two included blocks. inflate builds the tree and passes
 * it to bind. bind resolves the included overlay-progress and suggested-values layouts through
 * their own binding classes and the remaining children by ID. The binding is constructed only once
 * every lookup succeeds; otherwise the first missing ID ends bind with a NullPointerException.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zallavo.presentation.core.widgets.BuiltinErrorLayout;
import com.zallavo.presentation.core.widgets.PaymentMethodPagerView;
import com.zallavo.presentation.core.widgets.ZallavoNavigationBar;
import com.zallavo.presentation.core.widgets.ProgressButton;
import com.zallavo.wallet.R;

public final class WithdrawalFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Wraps the included view with ID layout_overlay_progress through RootOnlyBinding.
   */
  @NonNull
  public final RootOnlyBinding layoutOverlayProgress;

  @NonNull
  public final SuggestedValuesBinding layoutSuggestedValues;

  @NonNull
  public final BuiltinErrorLayout vBuiltinErrorContainer;

  /**
   * Holds the root LinearLayout itself, not a child. The child whose ID is vContent is stored in
   * vContentScroll.
   */
  @NonNull
  public final LinearLayout vContent;

  @NonNull
  public final NestedScrollView vContentScroll;

  @NonNull
  public final TextInputLayout vDestinationDetailsPhone;

  @NonNull
  public final TextInputLayout vDestinationDetailsText;

  @NonNull
  public final PaymentMethodPagerView vDestinationPager;

  @NonNull
  public final ZallavoNavigationBar vNavBar;

  /**
   * The edit text of the amount entry, while vPaymentAmountContainer holds its TextInputLayout.
   * Each is found separately by its own ID.
   */
  @NonNull
  public final TextInputEditText vPaymentAmount;

  @NonNull
  public final TextInputLayout vPaymentAmountContainer;

  @NonNull
  public final ProgressButton vProceed;

  @NonNull
  public final PaymentMethodPagerView vSourcePager;

  @NonNull
  public final SwipeRefreshLayout vSwipeToRefreshContainer;

  private WithdrawalFormBinding(@NonNull LinearLayout rootView,
      @NonNull RootOnlyBinding layoutOverlayProgress,
      @NonNull SuggestedValuesBinding layoutSuggestedValues,
      @NonNull BuiltinErrorLayout vBuiltinErrorContainer, @NonNull LinearLayout vContent,
      @NonNull NestedScrollView vContentScroll,
      @NonNull TextInputLayout vDestinationDetailsPhone,
      @NonNull TextInputLayout vDestinationDetailsText,
      @NonNull PaymentMethodPagerView vDestinationPager, @NonNull ZallavoNavigationBar vNavBar,
      @NonNull TextInputEditText vPaymentAmount,
      @NonNull TextInputLayout vPaymentAmountContainer, @NonNull ProgressButton vProceed,
      @NonNull PaymentMethodPagerView vSourcePager,
      @NonNull SwipeRefreshLayout vSwipeToRefreshContainer) {
    this.rootView = rootView;
    this.layoutOverlayProgress = layoutOverlayProgress;
    this.layoutSuggestedValues = layoutSuggestedValues;
    this.vBuiltinErrorContainer = vBuiltinErrorContainer;
    this.vContent = vContent;
    this.vContentScroll = vContentScroll;
    this.vDestinationDetailsPhone = vDestinationDetailsPhone;
    this.vDestinationDetailsText = vDestinationDetailsText;
    this.vDestinationPager = vDestinationPager;
    this.vNavBar = vNavBar;
    this.vPaymentAmount = vPaymentAmount;
    this.vPaymentAmountContainer = vPaymentAmountContainer;
    this.vProceed = vProceed;
    this.vSourcePager = vSourcePager;
    this.vSwipeToRefreshContainer = vSwipeToRefreshContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WithdrawalFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching yields correct layout params and returns the
    // layout's root for bind.
    View root = inflater.inflate(R.layout.fragment_withdrawal_form, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WithdrawalFormBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.layout_overlay_progress;
      View layoutOverlayProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutOverlayProgress == null) {
        break missingId;
      }
      // The overlay block is bound first. Any exception from RootOnlyBinding.bind propagates
      // before the suggested-values block or any other ID is checked.
      RootOnlyBinding binding_layoutOverlayProgress = RootOnlyBinding.bind(layoutOverlayProgress);

      id = R.id.layout_suggested_values;
      View layoutSuggestedValues = ViewBindings.findChildViewById(rootView, id);
      if (layoutSuggestedValues == null) {
        break missingId;
      }
      SuggestedValuesBinding binding_layoutSuggestedValues = SuggestedValuesBinding.bind(layoutSuggestedValues);

      id = R.id.vBuiltinErrorContainer;
      BuiltinErrorLayout vBuiltinErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (vBuiltinErrorContainer == null) {
        break missingId;
      }

      // vContent is the root cast to LinearLayout, so a root of another type throws
      // ClassCastException here, after the two included blocks and the error container have been
      // found.
      LinearLayout vContent = (LinearLayout) rootView;

      // The R.id.vContent lookup fills vContentScroll. If that view is absent, the exception
      // message reports vContent.
      id = R.id.vContent;
      NestedScrollView vContentScroll = ViewBindings.findChildViewById(rootView, id);
      if (vContentScroll == null) {
        break missingId;
      }

      id = R.id.vDestinationDetailsPhone;
      TextInputLayout vDestinationDetailsPhone = ViewBindings.findChildViewById(rootView, id);
      if (vDestinationDetailsPhone == null) {
        break missingId;
      }

      id = R.id.vDestinationDetailsText;
      TextInputLayout vDestinationDetailsText = ViewBindings.findChildViewById(rootView, id);
      if (vDestinationDetailsText == null) {
        break missingId;
      }

      id = R.id.vDestinationPager;
      PaymentMethodPagerView vDestinationPager = ViewBindings.findChildViewById(rootView, id);
      if (vDestinationPager == null) {
        break missingId;
      }

      id = R.id.vNavBar;
      ZallavoNavigationBar vNavBar = ViewBindings.findChildViewById(rootView, id);
      if (vNavBar == null) {
        break missingId;
      }

      id = R.id.vPaymentAmount;
      TextInputEditText vPaymentAmount = ViewBindings.findChildViewById(rootView, id);
      if (vPaymentAmount == null) {
        break missingId;
      }

      id = R.id.vPaymentAmountContainer;
      TextInputLayout vPaymentAmountContainer = ViewBindings.findChildViewById(rootView, id);
      if (vPaymentAmountContainer == null) {
        break missingId;
      }

      id = R.id.vProceed;
      ProgressButton vProceed = ViewBindings.findChildViewById(rootView, id);
      if (vProceed == null) {
        break missingId;
      }

      id = R.id.vSourcePager;
      PaymentMethodPagerView vSourcePager = ViewBindings.findChildViewById(rootView, id);
      if (vSourcePager == null) {
        break missingId;
      }

      id = R.id.vSwipeToRefreshContainer;
      SwipeRefreshLayout vSwipeToRefreshContainer = ViewBindings.findChildViewById(rootView, id);
      if (vSwipeToRefreshContainer == null) {
        break missingId;
      }

      // rootView and vContent are passed the same object, so getRoot and vContent return one
      // reference.
      return new WithdrawalFormBinding((LinearLayout) rootView, binding_layoutOverlayProgress,
          binding_layoutSuggestedValues, vBuiltinErrorContainer, vContent, vContentScroll,
          vDestinationDetailsPhone, vDestinationDetailsText, vDestinationPager, vNavBar,
          vPaymentAmount, vPaymentAmountContainer, vProceed, vSourcePager,
          vSwipeToRefreshContainer);
    }
    // Only the first failing lookup is reported. For example, if both vDestinationPager and
    // vSourcePager are absent, the message names vDestinationPager, which is looked up earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
