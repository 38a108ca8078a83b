/*
 * Binds a screen rooted in a CoordinatorLayout with a header, a swipe-to-refresh container, a
 * nested scroll view, a details component, an input component and an error component. The root is
 * not exposed as a public field; only getRoot returns it. inflate creates the layout, attaches it
 * when asked and passes its root to bind. bind looks up six ids in order and throws a
 * NullPointerException naming the first that cannot be found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zallavo.ui.component.DetailsComponent;
import com.zallavo.ui.component.ErrorComponent;
import com.zallavo.ui.component.Header;
import com.zallavo.ui.component.PixInputComponent;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ReceiverPixBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final DetailsComponent detailsPix;

  @NonNull
  public final ErrorComponent errorReceiverPix;

  @NonNull
  public final Header header;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final PixInputComponent pixInput;

  @NonNull
  public final SwipeRefreshLayout refresher;

  private ReceiverPixBinding(@NonNull CoordinatorLayout rootView,
      @NonNull DetailsComponent detailsPix, @NonNull ErrorComponent errorReceiverPix,
      @NonNull Header header, @NonNull NestedScrollView scrollView,
      @NonNull PixInputComponent pixInput, @NonNull SwipeRefreshLayout refresher) {
    this.rootView = rootView;
    this.detailsPix = detailsPix;
    this.errorReceiverPix = errorReceiverPix;
    this.header = header;
    this.scrollView = scrollView;
    this.pixInput = pixInput;
    this.refresher = refresher;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceiverPixBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation with attachToRoot false returns the new root rather than parent, so bind always
    // receives this layout's own root.
    View root = inflater.inflate(R.layout.fragment_receiver_pix, parent, false);
    // With attachToParent true the caller must supply a non-null parent; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReceiverPixBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order below decides which missing view is reported when several are absent. With both
      // the header and refresher ids absent, for instance, only the header id appears in the
      // message.
      id = R.id.dc_details_pix;
      DetailsComponent detailsPix = (DetailsComponent) ViewBindings.findChildViewById(rootView, id);
      if (detailsPix == null) {
        break missingId;
      }

      id = R.id.ec_receiver_pix;
      ErrorComponent errorReceiverPix = (ErrorComponent) ViewBindings.findChildViewById(rootView, id);
      if (errorReceiverPix == null) {
        break missingId;
      }

      id = R.id.header_receiver_pix;
      Header header = (Header) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.nsv_receiver_pix;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.pic_receiver_pix;
      PixInputComponent pixInput = (PixInputComponent) ViewBindings.findChildViewById(rootView, id);
      if (pixInput == null) {
        break missingId;
      }

      id = R.id.srl_receiver_pix;
      SwipeRefreshLayout refresher = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refresher == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed, so a wrong root type with every child
      // present fails here with ClassCastException.
      return new ReceiverPixBinding((CoordinatorLayout) rootView, detailsPix, errorReceiverPix,
          header, scrollView, pixInput, refresher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
