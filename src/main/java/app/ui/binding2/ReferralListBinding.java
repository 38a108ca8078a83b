/*
 * Binds a list screen with a header, a RecyclerView and a SwipeRefreshLayout under a
 * CoordinatorLayout root. inflate creates the tree, and bind casts the root, then finds the three
 * children in order, casting each as it is found. The root is passed both as root and as
 * coordinator.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.component.Header;
import com.zallavo.wallet.R;

import org.jetbrains.annotations.NotNull;

/**
 * A view binding for the {@code fragment_referral_list} layout file.
 */
public final class ReferralListBinding implements ViewBinding {
  @NotNull
  private final CoordinatorLayout root;

  /**
   * The same view as the root.
   */
  @NotNull
  public final CoordinatorLayout coordinator;

  @NotNull
  public final Header header;

  @NotNull
  public final RecyclerView recycler;

  @NotNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * root and coordinator share a type, so argument order alone decides which field gets which
   * view; bind passes the same object for both.
   */
  private ReferralListBinding(@NotNull CoordinatorLayout root, @NotNull CoordinatorLayout coordinator,
      @NotNull Header header, @NotNull RecyclerView recycler,
      @NotNull SwipeRefreshLayout swipeRefresh) {
    this.root = root;
    this.coordinator = coordinator;
    this.header = header;
    this.recycler = recycler;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NotNull
  public CoordinatorLayout getRoot() {
    return root;
  }
  @NotNull
  public static ReferralListBinding inflate(@NotNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView does it on request, so attachToParent true needs a
    // non-null parent. With false, a given parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_referral_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an existing root view to this binding.
   *
   * @return The binding; a missing required child view throws a NullPointerException.
   */
  @NotNull
  public static ReferralListBinding bind(@NotNull View root) {
    int id;
    missingId: {
      // Cast before any lookup, so a root of another type throws ClassCastException before any ID
      // is checked.
      CoordinatorLayout coordinator = (CoordinatorLayout) root;

      id = R.id.vReferralListHeader;
      View vReferralListHeader = ViewBindings.findChildViewById(root, id);
      if (vReferralListHeader == null) {
        break missingId;
      }
      // Each cast follows its lookup, so a wrong type stops binding before the next ID is
      // searched.
      Header header = (Header) vReferralListHeader;
      id = R.id.vReferralListRecycler;
      View vReferralListRecycler = ViewBindings.findChildViewById(root, id);
      if (vReferralListRecycler == null) {
        break missingId;
      }
      RecyclerView recycler = (RecyclerView) vReferralListRecycler;
      id = R.id.vReferralListSwipeRefresh;
      View vReferralListSwipeRefresh = ViewBindings.findChildViewById(root, id);
      if (vReferralListSwipeRefresh == null) {
        break missingId;
      }
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) vReferralListSwipeRefresh;

      return new ReferralListBinding(coordinator, coordinator, header, recycler, swipeRefresh);
    }
    // Reached only by a break; id then holds whichever of the three child IDs was not found first.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
