/*
 * Holds references to the required parts of the fragment_top_up_form layout under a LinearLayout
 * root: two nested bindings, two PaymentMethodPagerView pagers, the amount field and its
 * container, two more TextInputLayout fields, a ProgressButton, a navigation bar, an error layout,
 * a scroll container and a SwipeRefreshLayout. inflate builds the tree and calls bind. bind checks
 * thirteen ids in a fixed order and wraps the two subtrees found under the layout_ ids with
 * RootOnlyBinding.bind and SuggestedValuesBinding.bind. The binding is built only when all
 * thirteen are present, and the first absent id ends the search and is named in the exception.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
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

public final class TelraTorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding for the child found under R.id.layout_overlay_progress, not a view; that
   * subtree is reached through its own members.
   */
  @NonNull
  public final RootOnlyBinding overlayProgress;

  /**
   * Likewise a nested binding, built from the child found under R.id.layout_suggested_values.
   */
  @NonNull
  public final SuggestedValuesBinding suggestedValues;

  @NonNull
  public final BuiltinErrorLayout vBuiltinErrorContainer;

  @NonNull
  public final NestedScrollView vContent;

  @NonNull
  public final PaymentMethodPagerView vDestinationPager;

  @NonNull
  public final ZallavoNavigationBar vNavBar;

  /**
   * vPaymentAmount and vPaymentAmountContainer are looked up separately by their own ids, so the
   * edit text is not obtained from the container here.
   */
  @NonNull
  public final TextInputEditText vPaymentAmount;

  @NonNull
  public final TextInputLayout vPaymentAmountContainer;

  @NonNull
  public final ProgressButton vProceed;

  /**
   * The two TextInputLayout fields share a type, so the constructor cannot catch them being passed
   * in swapped order; bind passes phone first, then text.
   */
  @NonNull
  public final TextInputLayout vSourceDetailsPhone;

  @NonNull
  public final TextInputLayout vSourceDetailsText;

  @NonNull
  public final PaymentMethodPagerView vSourcePager;

  @NonNull
  public final SwipeRefreshLayout vSwipeToRefreshContainer;

  /**
   * Root first, then the thirteen parts in the same order as the fields and as the lookups in
   * bind.
   */
  private TelraTorBinding(@NonNull LinearLayout rootView,
      @NonNull RootOnlyBinding overlayProgress, @NonNull SuggestedValuesBinding suggestedValues,
      @NonNull BuiltinErrorLayout vBuiltinErrorContainer, @NonNull NestedScrollView vContent,
      @NonNull PaymentMethodPagerView vDestinationPager, @NonNull ZallavoNavigationBar vNavBar,
      @NonNull TextInputEditText vPaymentAmount,
      @NonNull TextInputLayout vPaymentAmountContainer, @NonNull ProgressButton vProceed,
      @NonNull TextInputLayout vSourceDetailsPhone,
      @NonNull TextInputLayout vSourceDetailsText, @NonNull PaymentMethodPagerView vSourcePager,
      @NonNull SwipeRefreshLayout vSwipeToRefreshContainer) {
    this.rootView = rootView;
    this.overlayProgress = overlayProgress;
    this.suggestedValues = suggestedValues;
    this.vBuiltinErrorContainer = vBuiltinErrorContainer;
    this.vContent = vContent;
    this.vDestinationPager = vDestinationPager;
    this.vNavBar = vNavBar;
    this.vPaymentAmount = vPaymentAmount;
    this.vPaymentAmountContainer = vPaymentAmountContainer;
    this.vProceed = vProceed;
    this.vSourceDetailsPhone = vSourceDetailsPhone;
    this.vSourceDetailsText = vSourceDetailsText;
    this.vSourcePager = vSourcePager;
    this.vSwipeToRefreshContainer = vSwipeToRefreshContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TelraTorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Parent is used only for the root's layout parameters; attaching is left to the flag below.
    View root = inflater.inflate(R.layout.fragment_top_up_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TelraTorBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.layout_overlay_progress;
      // Typed as View because only its existence matters here; the nested binding handles what
      // lies inside it.
      View layoutOverlayProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutOverlayProgress == null) {
        break missingId;
      }
      // The nested bind runs in the middle of the lookups, so anything it throws surfaces before
      // vBuiltinErrorContainer or any later id is checked.
      RootOnlyBinding overlayProgress = RootOnlyBinding.bind(layoutOverlayProgress);

      id = R.id.layout_suggested_values;
      View layoutSuggestedValues = ViewBindings.findChildViewById(rootView, id);
      if (layoutSuggestedValues == null) {
        break missingId;
      }
      // Same pattern as the overlay: presence is checked first, then the subtree is handed to the
      // nested bind.
      SuggestedValuesBinding suggestedValues = SuggestedValuesBinding.bind(layoutSuggestedValues);

      id = R.id.vBuiltinErrorContainer;
      BuiltinErrorLayout vBuiltinErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (vBuiltinErrorContainer == null) {
        break missingId;
      }

      id = R.id.vContent;
      NestedScrollView vContent = ViewBindings.findChildViewById(rootView, id);
      if (vContent == null) {
        break missingId;
      }

      id = R.id.vDestinationPager;
      // The source and destination pagers have the same type, and each is found only by its own
      // id: vDestinationPager here and vSourcePager further down.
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

      id = R.id.vSourceDetailsPhone;
      TextInputLayout vSourceDetailsPhone = ViewBindings.findChildViewById(rootView, id);
      if (vSourceDetailsPhone == null) {
        break missingId;
      }

      id = R.id.vSourceDetailsText;
      TextInputLayout vSourceDetailsText = ViewBindings.findChildViewById(rootView, id);
      if (vSourceDetailsText == null) {
        break missingId;
      }

      id = R.id.vSourcePager;
      PaymentMethodPagerView vSourcePager = ViewBindings.findChildViewById(rootView, id);
      if (vSourcePager == null) {
        break missingId;
      }

      id = R.id.vSwipeToRefreshContainer;
      // This is the last lookup; a layout missing only the refresh container still runs all twelve
      // earlier searches before failing.
      SwipeRefreshLayout vSwipeToRefreshContainer = ViewBindings.findChildViewById(rootView, id);
      if (vSwipeToRefreshContainer == null) {
        break missingId;
      }

      // The cast to LinearLayout comes after all lookups, so a root of another type fails with
      // ClassCastException only here.
      return new TelraTorBinding((LinearLayout) rootView, overlayProgress, suggestedValues,
          vBuiltinErrorContainer, vContent, vDestinationPager, vNavBar, vPaymentAmount,
          vPaymentAmountContainer, vProceed, vSourceDetailsPhone, vSourceDetailsText, vSourcePager,
          vSwipeToRefreshContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
