/*
 * Wraps the inflated payment screen layout and exposes each required child view as a final field,
 * so a fragment can reach its views without doing its own lookups. inflate builds the view tree
 * from R.layout.fragment_external_card_payment and hands the root to bind. bind finds every
 * required view by id in a fixed order and stops at the first one that is absent. Two of the
 * fields are nested bindings, made by RootOnlyBinding.bind and SuggestedValuesBinding.bind on
 * included layouts. The LinearLayout root is stored twice: as rootView for getRoot, and as the
 * public rootLayout field.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public final class FragmentExternalCardPaymentBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value getRoot returns; it is the same object as rootLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Wraps the included view found under R.id.layout_overlay_progress; RootOnlyBinding.bind
   * resolves that layout's own children.
   */
  @NonNull
  public final RootOnlyBinding layoutOverlayProgress;

  /**
   * Wraps the included view found under R.id.layout_suggested_values, so the field name does not
   * match the id it is looked up by.
   */
  @NonNull
  public final SuggestedValuesBinding vSuggestedValuesGroup;

  @NonNull
  public final BuiltinErrorLayout vBuiltinErrorContainer;

  /**
   * Not looked up by id: bind casts the root view itself into this field, so it is the same object
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final NestedScrollView vContent;

  @NonNull
  public final PaymentMethodPagerView vDestinationPager;

  @NonNull
  public final TextView vInfoBlockCommissionLink;

  @NonNull
  public final TextView vInfoBlockTotalAmount;

  @NonNull
  public final TextView vInfoBlockUpgradeAccount;

  @NonNull
  public final ZallavoNavigationBar vNavBar;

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

  /**
   * Only bind calls this, and only after every view has been found, so all fields are set and
   * non-null once an instance exists.
   */
  private FragmentExternalCardPaymentBinding(@NonNull LinearLayout rootView,
      @NonNull RootOnlyBinding layoutOverlayProgress, @NonNull SuggestedValuesBinding vSuggestedValuesGroup,
      @NonNull BuiltinErrorLayout vBuiltinErrorContainer, @NonNull LinearLayout rootLayout,
      @NonNull NestedScrollView vContent, @NonNull PaymentMethodPagerView vDestinationPager,
      @NonNull TextView vInfoBlockCommissionLink, @NonNull TextView vInfoBlockTotalAmount,
      @NonNull TextView vInfoBlockUpgradeAccount, @NonNull ZallavoNavigationBar vNavBar,
      @NonNull TextInputEditText vPaymentAmount, @NonNull TextInputLayout vPaymentAmountContainer,
      @NonNull ProgressButton vProceed, @NonNull PaymentMethodPagerView vSourcePager,
      @NonNull SwipeRefreshLayout vSwipeToRefreshContainer) {
    this.rootView = rootView;
    this.layoutOverlayProgress = layoutOverlayProgress;
    this.vSuggestedValuesGroup = vSuggestedValuesGroup;
    this.vBuiltinErrorContainer = vBuiltinErrorContainer;
    this.rootLayout = rootLayout;
    this.vContent = vContent;
    this.vDestinationPager = vDestinationPager;
    this.vInfoBlockCommissionLink = vInfoBlockCommissionLink;
    this.vInfoBlockTotalAmount = vInfoBlockTotalAmount;
    this.vInfoBlockUpgradeAccount = vInfoBlockUpgradeAccount;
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

  /**
   * Inflates with attachToParent forced to false so the inflater can still take layout params from
   * parent, then adds the root itself when asked. Passing true therefore needs a non-null parent,
   * because addView is called on it.
   */
  @NonNull
  public static FragmentExternalCardPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_external_card_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the required ids one at a time and sets id before each lookup, so a break out of the
   * labelled block leaves id naming the first view that was not found.
   */
  @NonNull
  public static FragmentExternalCardPaymentBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup and its break sit inside this block; only the path where all views are found
    // returns from inside it.
    missingId: {
      id = R.id.layout_overlay_progress;
      View layoutOverlayProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutOverlayProgress == null) {
        break missingId;
      }
      // The included layout is bound as soon as it is found, and an exception from
      // RootOnlyBinding.bind passes straight out of this method.
      RootOnlyBinding binding_layoutOverlayProgress = RootOnlyBinding.bind(layoutOverlayProgress);

      id = R.id.layout_suggested_values;
      View vSuggestedValuesGroup = ViewBindings.findChildViewById(rootView, id);
      if (vSuggestedValuesGroup == null) {
        break missingId;
      }
      SuggestedValuesBinding binding_vSuggestedValuesGroup = SuggestedValuesBinding.bind(vSuggestedValuesGroup);

      id = R.id.vBuiltinErrorContainer;
      BuiltinErrorLayout vBuiltinErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (vBuiltinErrorContainer == null) {
        break missingId;
      }

      // The cast comes after three lookups, so a root that is not a LinearLayout throws
      // ClassCastException only once those three views have been found.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.vContent;
      NestedScrollView vContent = ViewBindings.findChildViewById(rootView, id);
      if (vContent == null) {
        break missingId;
      }

      id = R.id.vDestinationPager;
      PaymentMethodPagerView vDestinationPager = ViewBindings.findChildViewById(rootView, id);
      if (vDestinationPager == null) {
        break missingId;
      }

      id = R.id.vInfoBlockCommissionLink;
      TextView vInfoBlockCommissionLink = ViewBindings.findChildViewById(rootView, id);
      if (vInfoBlockCommissionLink == null) {
        break missingId;
      }

      id = R.id.vInfoBlockTotalAmount;
      TextView vInfoBlockTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (vInfoBlockTotalAmount == null) {
        break missingId;
      }

      id = R.id.vInfoBlockUpgradeAccount;
      TextView vInfoBlockUpgradeAccount = ViewBindings.findChildViewById(rootView, id);
      if (vInfoBlockUpgradeAccount == null) {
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

      // rootLayout fills both the rootView and the rootLayout parameters.
      return new FragmentExternalCardPaymentBinding(rootLayout,
          binding_layoutOverlayProgress, binding_vSuggestedValuesGroup, vBuiltinErrorContainer,
          rootLayout, vContent, vDestinationPager, vInfoBlockCommissionLink, vInfoBlockTotalAmount,
          vInfoBlockUpgradeAccount, vNavBar, vPaymentAmount, vPaymentAmountContainer, vProceed,
          vSourcePager, vSwipeToRefreshContainer);
    }
    // Reached only through a break. For example, if vNavBar is absent, the lookups stop there and
    // the message ends with the resource name of R.id.vNavBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
