/*
 * Binds R.layout.fragment_operation_details to typed references for its CoordinatorLayout root,
 * built-in error container, details RecyclerView, progress bar, header and swipe-to-refresh
 * container. inflate builds the view tree and hands its root to bind. bind looks each child up by
 * ID in a fixed order and constructs the binding only when every one is present; otherwise it
 * throws a NullPointerException naming the first absent ID. The private constructor only stores
 * what bind found, so every public field of an existing binding is non-null.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.component.ErrorComponent;
import com.zallavo.ui.component.Header;
import com.zallavo.wallet.R;

public final class OperationDetailsBinding2 implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ErrorComponent vBuiltinErrorContainer;

  /**
   * The same object as the root view, not a separate child: bind casts the root instead of looking
   * it up.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final RecyclerView vOperationDetails;

  @NonNull
  public final ProgressBar vOperationDetailsProgress;

  @NonNull
  public final Header vOperationHeader;

  @NonNull
  public final SwipeRefreshLayout vSwipeToRefreshContainer;

  private OperationDetailsBinding2(@NonNull CoordinatorLayout rootView,
      @NonNull ErrorComponent vBuiltinErrorContainer, @NonNull CoordinatorLayout coordinator,
      @NonNull RecyclerView vOperationDetails,
      @NonNull ProgressBar vOperationDetailsProgress, @NonNull Header vOperationHeader,
      @NonNull SwipeRefreshLayout vSwipeToRefreshContainer) {
    this.rootView = rootView;
    this.vBuiltinErrorContainer = vBuiltinErrorContainer;
    this.coordinator = coordinator;
    this.vOperationDetails = vOperationDetails;
    this.vOperationDetailsProgress = vOperationDetailsProgress;
    this.vOperationHeader = vOperationHeader;
    this.vSwipeToRefreshContainer = vSwipeToRefreshContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OperationDetailsBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // but still return the inflated root rather than parent, so bind always receives the layout's
    // own root.
    View root = inflater.inflate(R.layout.fragment_operation_details, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OperationDetailsBinding2 bind(@NonNull View rootView) {
    // id is assigned before every lookup, so when a lookup fails and the labeled block is left, id
    // still holds the ID that was missing.
    int id;
    missingId: {
      id = R.id.vBuiltinErrorContainer;
      ErrorComponent vBuiltinErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (vBuiltinErrorContainer == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because findChildViewById only looks below the
      // root. A root that is not a CoordinatorLayout throws ClassCastException here, but only
      // after the error container has been found.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.vOperationDetails;
      RecyclerView vOperationDetails = ViewBindings.findChildViewById(rootView, id);
      if (vOperationDetails == null) {
        break missingId;
      }

      id = R.id.vOperationDetailsProgress;
      ProgressBar vOperationDetailsProgress = ViewBindings.findChildViewById(rootView, id);
      if (vOperationDetailsProgress == null) {
        break missingId;
      }

      id = R.id.vOperationHeader;
      Header vOperationHeader = ViewBindings.findChildViewById(rootView, id);
      if (vOperationHeader == null) {
        break missingId;
      }

      id = R.id.vSwipeToRefreshContainer;
      SwipeRefreshLayout vSwipeToRefreshContainer = ViewBindings.findChildViewById(rootView, id);
      if (vSwipeToRefreshContainer == null) {
        break missingId;
      }

      return new OperationDetailsBinding2((CoordinatorLayout) rootView, vBuiltinErrorContainer,
          coordinator, vOperationDetails, vOperationDetailsProgress, vOperationHeader,
          vSwipeToRefreshContainer);
    }
    // Lookups run in field order, so when several views are absent the message names the first
    // one. For example, if vOperationDetails and vOperationHeader are both missing, only
    // vOperationDetails is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
