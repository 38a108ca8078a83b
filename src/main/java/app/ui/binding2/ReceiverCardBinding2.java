/*
 * Binds R.layout.fragment_receiver_card_v2 to its CoordinatorLayout root and eight child views:
 * details, error, header, card input, swipe-to-refresh container, token list, scroll view and
 * sticky button. inflate produces the tree and delegates to bind, which casts the root first and
 * then looks the children up by ID one at a time. Any missing child ends the search at once and
 * becomes a NullPointerException carrying that child's resource name. Only when all children are
 * present is the binding constructed, so its fields are never null. getRoot and coordinator both
 * return the same root object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.component.DetailsComponent;
import com.zallavo.ui.component.ErrorComponent;
import com.zallavo.ui.component.Header;
import com.zallavo.ui.component.ReceiverCardComponent;
import com.zallavo.ui.component.ReceiverTokenListComponent;
import com.zallavo.ui.widget.StickyButton;
import com.zallavo.wallet.R;

public final class ReceiverCardBinding2 implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Refers to the root view itself, the same reference getRoot returns, not to a nested
   * coordinator.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final DetailsComponent vReceiverCardDetails;

  @NonNull
  public final ErrorComponent vReceiverCardError;

  @NonNull
  public final Header vReceiverCardHeader;

  @NonNull
  public final ReceiverCardComponent vReceiverCardInput;

  @NonNull
  public final SwipeRefreshLayout vReceiverCardSwipeToRefresh;

  @NonNull
  public final ReceiverTokenListComponent vReceiverCardTokens;

  @NonNull
  public final NestedScrollView vReceiverScroll;

  @NonNull
  public final StickyButton vReceiverStickyButton;

  private ReceiverCardBinding2(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinator, @NonNull DetailsComponent vReceiverCardDetails,
      @NonNull ErrorComponent vReceiverCardError, @NonNull Header vReceiverCardHeader,
      @NonNull ReceiverCardComponent vReceiverCardInput,
      @NonNull SwipeRefreshLayout vReceiverCardSwipeToRefresh,
      @NonNull ReceiverTokenListComponent vReceiverCardTokens,
      @NonNull NestedScrollView vReceiverScroll, @NonNull StickyButton vReceiverStickyButton) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.vReceiverCardDetails = vReceiverCardDetails;
    this.vReceiverCardError = vReceiverCardError;
    this.vReceiverCardHeader = vReceiverCardHeader;
    this.vReceiverCardInput = vReceiverCardInput;
    this.vReceiverCardSwipeToRefresh = vReceiverCardSwipeToRefresh;
    this.vReceiverCardTokens = vReceiverCardTokens;
    this.vReceiverScroll = vReceiverScroll;
    this.vReceiverStickyButton = vReceiverStickyButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceiverCardBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives correct layout params and returns the
    // layout root, not parent, which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_receiver_card_v2, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReceiverCardBinding2 bind(@NonNull View rootView) {
    // Updated before each lookup, so a break out of the block leaves it set to the missing view's
    // ID.
    int id;
    missingId: {
      // Unlike in the other lookups, the root is cast first, so a root of the wrong type throws
      // ClassCastException before any child is checked. findChildViewById would not match the root
      // itself in any case.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.vReceiverCardDetails;
      DetailsComponent vReceiverCardDetails = ViewBindings.findChildViewById(rootView, id);
      if (vReceiverCardDetails == null) {
        break missingId;
      }

      id = R.id.vReceiverCardError;
      ErrorComponent vReceiverCardError = ViewBindings.findChildViewById(rootView, id);
      if (vReceiverCardError == null) {
        break missingId;
      }

      id = R.id.vReceiverCardHeader;
      Header vReceiverCardHeader = ViewBindings.findChildViewById(rootView, id);
      if (vReceiverCardHeader == null) {
        break missingId;
      }

      id = R.id.vReceiverCardInput;
      ReceiverCardComponent vReceiverCardInput = ViewBindings.findChildViewById(rootView, id);
      if (vReceiverCardInput == null) {
        break missingId;
      }

      id = R.id.vReceiverCardSwipeToRefresh;
      SwipeRefreshLayout vReceiverCardSwipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (vReceiverCardSwipeToRefresh == null) {
        break missingId;
      }

      id = R.id.vReceiverCardTokens;
      ReceiverTokenListComponent vReceiverCardTokens = ViewBindings.findChildViewById(rootView, id);
      if (vReceiverCardTokens == null) {
        break missingId;
      }

      id = R.id.vReceiverScroll;
      NestedScrollView vReceiverScroll = ViewBindings.findChildViewById(rootView, id);
      if (vReceiverScroll == null) {
        break missingId;
      }

      id = R.id.vReceiverStickyButton;
      StickyButton vReceiverStickyButton = ViewBindings.findChildViewById(rootView, id);
      if (vReceiverStickyButton == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field, giving the same reference already held
      // in coordinator.
      return new ReceiverCardBinding2((CoordinatorLayout) rootView, coordinator, vReceiverCardDetails,
          vReceiverCardError, vReceiverCardHeader, vReceiverCardInput,
          vReceiverCardSwipeToRefresh, vReceiverCardTokens, vReceiverScroll,
          vReceiverStickyButton);
    }
    // getResourceName turns the numeric ID into its full resource name, so the exception message
    // names the view that the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
