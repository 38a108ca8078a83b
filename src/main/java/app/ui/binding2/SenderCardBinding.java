/*
 * Gives typed access to the sender card screen in fragment_sender_card: a CoordinatorLayout root
 * holding a header, details and error components, card number and CVV inputs, a nested scroll view
 * and a swipe-to-refresh wrapper. inflate builds the tree and bind resolves each child by id,
 * keeping the root both as root and as layout. Every call either yields a binding with all fields
 * non-null or throws, naming the first absent view.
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
import com.zallavo.ui.component.InputCardComponent;
import com.zallavo.ui.component.InputCvvComponent;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SenderCardBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout root;

  /**
   * Same object as root, exposed publicly because root is private; getRoot returns it as well.
   */
  @NonNull
  public final CoordinatorLayout layout;

  @NonNull
  public final DetailsComponent senderDetails;

  @NonNull
  public final ErrorComponent senderError;

  @NonNull
  public final Header senderHeader;

  @NonNull
  public final InputCardComponent inputCard;

  @NonNull
  public final InputCvvComponent inputCvv;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresher;

  private SenderCardBinding(@NonNull CoordinatorLayout root, @NonNull CoordinatorLayout layout,
      @NonNull DetailsComponent senderDetails, @NonNull ErrorComponent senderError,
      @NonNull Header senderHeader, @NonNull InputCardComponent inputCard,
      @NonNull InputCvvComponent inputCvv, @NonNull NestedScrollView scrollView,
      @NonNull SwipeRefreshLayout swipeRefresher) {
    this.root = root;
    this.layout = layout;
    this.senderDetails = senderDetails;
    this.senderError = senderError;
    this.senderHeader = senderHeader;
    this.inputCard = inputCard;
    this.inputCvv = inputCvv;
    this.scrollView = scrollView;
    this.swipeRefresher = swipeRefresher;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static SenderCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no layout parameters come from a container and nothing is
    // attached; the caller adds the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SenderCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sender_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SenderCardBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in id.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a CoordinatorLayout fails with
      // ClassCastException even when every child exists.
      CoordinatorLayout layout = (CoordinatorLayout) rootView;

      // Seven lookups follow in the order details, error, header, input card, input CVV, scroll,
      // swipe-to-refresh; if the header and the scroll view are both absent, the exception names
      // vSenderCardHeader because it is checked first.
      id = R.id.vSenderCardDetails;
      DetailsComponent senderDetails = ViewBindings.findChildViewById(rootView, id);
      if (senderDetails == null) {
        break missingId;
      }

      id = R.id.vSenderCardError;
      ErrorComponent senderError = ViewBindings.findChildViewById(rootView, id);
      if (senderError == null) {
        break missingId;
      }

      id = R.id.vSenderCardHeader;
      Header senderHeader = ViewBindings.findChildViewById(rootView, id);
      if (senderHeader == null) {
        break missingId;
      }

      id = R.id.vSenderCardInputCard;
      InputCardComponent inputCard = ViewBindings.findChildViewById(rootView, id);
      if (inputCard == null) {
        break missingId;
      }

      id = R.id.vSenderCardInputCvv;
      InputCvvComponent inputCvv = ViewBindings.findChildViewById(rootView, id);
      if (inputCvv == null) {
        break missingId;
      }

      id = R.id.vSenderCardScroll;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.vSenderCardSwipeToRefresh;
      SwipeRefreshLayout swipeRefresher = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresher == null) {
        break missingId;
      }

      // rootView is cast a second time here, giving root and layout the same reference.
      return new SenderCardBinding((CoordinatorLayout) rootView, layout, senderDetails, senderError,
          senderHeader, inputCard, inputCvv, scrollView, swipeRefresher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
