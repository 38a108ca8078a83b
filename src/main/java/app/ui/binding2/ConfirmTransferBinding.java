/*
 * Gives a transfer confirmation screen typed handles to its root and ten child views found by id.
 * inflate builds the view tree from the layout and hands its root to bind; bind resolves each
 * child in a fixed order and either returns a binding with every field set or throws, so callers
 * never hold a partly filled binding. The root doubles as the coordinator field, which is why it
 * has no lookup of its own.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zallavo.ui.component.DetailsComponent;
import com.zallavo.ui.component.ErrorComponent;
import com.zallavo.ui.component.Header;
import com.zallavo.ui.component.SenderComponent;
import com.zallavo.ui.widget.MessageView;
import com.zallavo.ui.widget.StickyButton;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConfirmTransferBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; it is the same object as the public coordinator
   * field.
   */
  private final CoordinatorLayout rootView;

  /**
   * All public fields are final and set once in the constructor, so a binding stays tied to the
   * single view tree it was built from.
   */
  public final ErrorComponent errorComponent;

  public final CoordinatorLayout coordinator;

  public final DetailsComponent detailsComponent;

  public final MessageView expiredWarning;

  public final Header header;

  public final NestedScrollView scroll;

  public final SenderComponent senderComponent;

  public final StickyButton stickyButton;

  public final SwipeRefreshLayout swipeRefresh;

  public final LinearLayout usaResidence;

  public final TextView usaResidenceText;

  private ConfirmTransferBinding(CoordinatorLayout rootView,
      ErrorComponent errorComponent, CoordinatorLayout coordinator,
      DetailsComponent detailsComponent, MessageView expiredWarning,
      Header header, NestedScrollView scroll,
      SenderComponent senderComponent, StickyButton stickyButton,
      SwipeRefreshLayout swipeRefresh, LinearLayout usaResidence,
      TextView usaResidenceText) {
    this.rootView = rootView;
    this.errorComponent = errorComponent;
    this.coordinator = coordinator;
    this.detailsComponent = detailsComponent;
    this.expiredWarning = expiredWarning;
    this.header = header;
    this.scroll = scroll;
    this.senderComponent = senderComponent;
    this.stickyButton = stickyButton;
    this.swipeRefresh = swipeRefresh;
    this.usaResidence = usaResidence;
    this.usaResidenceText = usaResidenceText;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ConfirmTransferBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout parameters without adding
    // the view; the explicit addView below then makes attached and detached results identical, and
    // both go through bind. With attachToParent true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.fragment_confirm_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ConfirmTransferBinding bind(View rootView) {
    // Each lookup stores its id here before searching, so after a break id still holds the one
    // that failed. Example: if the header and the sticky button are both absent, the search stops
    // at the header and only its name is reported.
    int id;
    // A view that is not found leaves the block; the error below names its id.
    missingId: {
      id = R.id.vBuiltinErrorContainer;
      ErrorComponent errorComponent = (ErrorComponent) ViewBindings.findChildViewById(rootView, id);
      if (errorComponent == null) {
        break missingId;
      }

      // The coordinator is the root itself, cast rather than searched for, so it can never be the
      // missing view; a root that is not a CoordinatorLayout fails here with a ClassCastException
      // after the error container was found.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.vConfirmTransferDetails;
      DetailsComponent detailsComponent = (DetailsComponent) ViewBindings.findChildViewById(rootView, id);
      if (detailsComponent == null) {
        break missingId;
      }

      id = R.id.vConfirmTransferExpiredWarning;
      MessageView expiredWarning = (MessageView) ViewBindings.findChildViewById(rootView, id);
      if (expiredWarning == null) {
        break missingId;
      }

      id = R.id.vConfirmTransferHeader;
      Header header = (Header) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.vConfirmTransferScroll;
      NestedScrollView scroll = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.vConfirmTransferSenderCard;
      SenderComponent senderComponent = (SenderComponent) ViewBindings.findChildViewById(rootView, id);
      if (senderComponent == null) {
        break missingId;
      }

      id = R.id.vConfirmTransferStickyButton;
      StickyButton stickyButton = (StickyButton) ViewBindings.findChildViewById(rootView, id);
      if (stickyButton == null) {
        break missingId;
      }

      id = R.id.vConfirmTransferSwipeToRefresh;
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.vConfirmTransferUsaResidence;
      LinearLayout usaResidence = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (usaResidence == null) {
        break missingId;
      }

      id = R.id.vConfirmTransferUsaResidenceText;
      TextView usaResidenceText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (usaResidenceText == null) {
        break missingId;
      }

      return new ConfirmTransferBinding((CoordinatorLayout) rootView, errorComponent, coordinator,
          detailsComponent, expiredWarning, header, scroll, senderComponent, stickyButton,
          swipeRefresh, usaResidence, usaResidenceText);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
