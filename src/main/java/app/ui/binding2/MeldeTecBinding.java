/*
 * Binds a screen whose CoordinatorLayout root holds a details component, an error component, a
 * header, a nested scroll view, an input component and a swipe refresh container. inflate builds
 * the tree from its layout and always delegates to bind. bind resolves all six children by id into
 * final fields. No field here aliases the root, so the root is reachable only through getRoot.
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
import com.zallavo.ui.component.GcashInputComponent;
import com.zallavo.ui.component.Header;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MeldeTecBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final DetailsComponent dcDetails;

  public final ErrorComponent ecReceiver;

  public final Header header;

  public final NestedScrollView scrollView;

  public final GcashInputComponent pictureInput;

  public final SwipeRefreshLayout swipeRefresh;

  private MeldeTecBinding(CoordinatorLayout rootView,
      DetailsComponent dcDetails, ErrorComponent ecReceiver,
      Header header, NestedScrollView scrollView,
      GcashInputComponent pictureInput, SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.dcDetails = dcDetails;
    this.ecReceiver = ecReceiver;
    this.header = header;
    this.scrollView = scrollView;
    this.pictureInput = pictureInput;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static MeldeTecBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. The explicit addView below does that when requested, and
    // it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_receiver_gcash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MeldeTecBinding bind(View rootView) {
    int id;
    // The six lookups run in this order and the first null ends the block. id then names the view
    // that failed, and later children are not searched.
    missingId: {
      id = R.id.dc_details_gcash;
      DetailsComponent dcDetails = (DetailsComponent) ViewBindings.findChildViewById(rootView, id);
      if (dcDetails == null) {
        break missingId;
      }

      id = R.id.ec_receiver_gcash;
      ErrorComponent ecReceiver = (ErrorComponent) ViewBindings.findChildViewById(rootView, id);
      if (ecReceiver == null) {
        break missingId;
      }

      id = R.id.header_receiver_gcash;
      Header header = (Header) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.nsv_receiver_gcash;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.pic_receiver_gcash;
      GcashInputComponent pictureInput = (GcashInputComponent) ViewBindings.findChildViewById(rootView, id);
      if (pictureInput == null) {
        break missingId;
      }

      id = R.id.srl_receiver_gcash;
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The CoordinatorLayout cast comes after every child is found, so a missing view is reported
      // before a wrong root type raises ClassCastException.
      return new MeldeTecBinding((CoordinatorLayout) rootView, dcDetails, ecReceiver, header,
          scrollView, pictureInput, swipeRefresh);
    }
    // Only a break reaches here. The id's resource name goes into the NullPointerException
    // message, so a missing scroll view, for instance, is named directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
