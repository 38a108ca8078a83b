/*
 * Gives typed access to the six views of the receiver input screen under a CoordinatorLayout root:
 * a header, details and error components, an input component, a scroll view and a swipe-refresh
 * container. inflate creates the tree and passes its root to bind, and bind also works on its own
 * for an existing view. bind resolves each id in field order. It fails with a NullPointerException
 * carrying the resource name of the first id not found, so a binding exists only when all six
 * views are present.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zallavo.ui.component.DetailsComponent;
import com.zallavo.ui.component.ErrorComponent;
import com.zallavo.ui.component.Header;
import com.zallavo.ui.component.PayMayaInputComponent;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentReceiverPayMayaBinding implements ViewBinding {
  /**
   * getRoot returns this as the CoordinatorLayout subtype, so callers need no cast to use
   * coordinator-specific calls.
   */
  private final CoordinatorLayout root;

  public final DetailsComponent detailsComponent;

  public final ErrorComponent errorComponent;

  public final Header header;

  public final NestedScrollView scrollView;

  public final PayMayaInputComponent paymayaInput;

  public final SwipeRefreshLayout refreshLayout;

  private FragmentReceiverPayMayaBinding(CoordinatorLayout root, DetailsComponent detailsComponent,
      ErrorComponent errorComponent, Header header, NestedScrollView scrollView,
      PayMayaInputComponent paymayaInput, SwipeRefreshLayout refreshLayout) {
    this.root = root;
    this.detailsComponent = detailsComponent;
    this.errorComponent = errorComponent;
    this.header = header;
    this.scrollView = scrollView;
    this.paymayaInput = paymayaInput;
    this.refreshLayout = refreshLayout;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return root;
  }

  /**
   * attachToParent true needs a non-null parent. The view is added with parent.addView before bind
   * runs, so if bind then throws, the view stays in parent.
   */
  public static FragmentReceiverPayMayaBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_receiver_paymaya, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentReceiverPayMayaBinding bind(View rootView) {
    int id;
    // Left with the id of the first view that is missing.
    missingId: {
      // Each step assigns id before its lookup, so a break leaves id on the view just searched.
      // For example, if only nsv_receiver_pyamaya is missing, the first three lookups succeed and
      // the message names that id.
      id = R.id.dc_details_pyamaya;
      DetailsComponent detailsComponent = ViewBindings.findChildViewById(rootView, id);
      if (detailsComponent == null) {
        break missingId;
      }

      id = R.id.ec_receiver_pyamaya;
      ErrorComponent errorComponent = ViewBindings.findChildViewById(rootView, id);
      if (errorComponent == null) {
        break missingId;
      }

      id = R.id.header_receiver_pyamaya;
      Header header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.nsv_receiver_pyamaya;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.pic_receiver_pyamaya;
      PayMayaInputComponent paymayaInput = ViewBindings.findChildViewById(rootView, id);
      if (paymayaInput == null) {
        break missingId;
      }

      id = R.id.srl_receiver_pyamaya;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      return new FragmentReceiverPayMayaBinding((CoordinatorLayout) rootView, detailsComponent,
          errorComponent, header, scrollView, paymayaInput, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
