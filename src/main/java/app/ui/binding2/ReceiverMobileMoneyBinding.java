/*
 * Binds the mobile money receiver screen under a CoordinatorLayout root: a details component, an
 * error component, a header, a mobile money input, a nested scroll view and a swipe refresh
 * layout. inflate builds the tree from fragment_receiver_mobile_money and calls bind. bind finds
 * each child by id in a fixed order, casts it to its custom or library type and passes them to the
 * constructor. The first absent id is reported by name in a NullPointerException.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zallavo.ui.component.DetailsComponent;
import com.zallavo.ui.component.ErrorComponent;
import com.zallavo.ui.component.Header;
import com.zallavo.ui.component.MobileMoneyInputComponent;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding implementation for the layout/fragment_receiver_mobile_money.xml layout file.
 */
@SuppressWarnings("unused")
public final class ReceiverMobileMoneyBinding implements ViewBinding {

  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final DetailsComponent details;

  @NonNull
  public final ErrorComponent error;

  @NonNull
  public final Header header;

  @NonNull
  public final MobileMoneyInputComponent mobileMoneyInput;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * The parameter order differs from the field order: scrollView comes before mobileMoneyInput.
   * bind passes them in this order, so a change to either list must keep the two in step.
   */
  private ReceiverMobileMoneyBinding(@NonNull CoordinatorLayout root,
      @NonNull DetailsComponent details, @NonNull ErrorComponent error, @NonNull Header header,
      @NonNull NestedScrollView scrollView, @NonNull MobileMoneyInputComponent mobileMoneyInput,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.root = root;
    this.details = details;
    this.error = error;
    this.header = header;
    this.scrollView = scrollView;
    this.mobileMoneyInput = mobileMoneyInput;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static ReceiverMobileMoneyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false sets layout params without attaching; the root is added only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_receiver_mobile_money, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReceiverMobileMoneyBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out with its id for the error message.
    int id;
    // Labeled block: a break leaves id at the failing lookup. For example, if the details and
    // error components exist but header_receiver_mobile does not, the message names that id and
    // the scroll, input and refresh lookups are skipped.
    missingId: {
      id = R.id.dc_details_mobile;
      DetailsComponent details = (DetailsComponent) ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.ec_receiver_mobile;
      ErrorComponent error = (ErrorComponent) ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.header_receiver_mobile;
      Header header = (Header) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.nsv_receiver_mobile;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.pic_receiver_mobile;
      // The input component is found under the pic_ id and must be a MobileMoneyInputComponent, or
      // the cast throws ClassCastException.
      MobileMoneyInputComponent mobileMoneyInput = (MobileMoneyInputComponent) ViewBindings.findChildViewById(rootView, id);
      if (mobileMoneyInput == null) {
        break missingId;
      }

      id = R.id.srl_receiver_mobile;
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, with scrollView before mobileMoneyInput; the
      // root must be a CoordinatorLayout.
      return new ReceiverMobileMoneyBinding((CoordinatorLayout) rootView, details, error, header,
          scrollView, mobileMoneyInput, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
