package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zallavo.ui.component.ErrorComponent;
import com.zallavo.ui.component.Header;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of fragment_profile_sub. Every field is set once, in bind, and is never null
 * afterwards.
 */
public final class SubProfileBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ErrorComponent vProfileSubErrorContainer;

  @NonNull
  public final Header vProfileSubHeader;

  @NonNull
  public final RecyclerView vProfileSubItems;

  @NonNull
  public final SwipeRefreshLayout vProfileSubRefresher;

  private SubProfileBinding(@NonNull final CoordinatorLayout rootView,
      @NonNull final CoordinatorLayout coordinatorLayout,
      @NonNull final ErrorComponent vProfileSubErrorContainer,
      @NonNull final Header vProfileSubHeader, @NonNull final RecyclerView vProfileSubItems,
      @NonNull final SwipeRefreshLayout vProfileSubRefresher) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.vProfileSubErrorContainer = vProfileSubErrorContainer;
    this.vProfileSubHeader = vProfileSubHeader;
    this.vProfileSubItems = vProfileSubItems;
    this.vProfileSubRefresher = vProfileSubRefresher;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubProfileBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflating with attachToRoot false always returns the layout's own root, which bind needs.
    // The parent, if given, still supplies matching layout params.
    final View root = inflater.inflate(R.layout.fragment_profile_sub, parent, false);
    // attachToParent needs a non-null parent, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubProfileBinding bind(@NonNull final View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // coordinatorLayout is the root itself, not a looked-up child. This cast runs before any
      // lookup, so a root of another type fails with ClassCastException rather than with a
      // missing-id message.
      final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;
      id = R.id.vProfileSubErrorContainer;
      final ErrorComponent vProfileSubErrorContainer = (ErrorComponent) ViewBindings.findChildViewById(rootView, id);
      if (vProfileSubErrorContainer == null) {
        break missingId;
      }

      id = R.id.vProfileSubHeader;
      final Header vProfileSubHeader = (Header) ViewBindings.findChildViewById(rootView, id);
      if (vProfileSubHeader == null) {
        break missingId;
      }

      id = R.id.vProfileSubItems;
      final RecyclerView vProfileSubItems = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (vProfileSubItems == null) {
        break missingId;
      }

      id = R.id.vProfileSubRefresher;
      final SwipeRefreshLayout vProfileSubRefresher = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (vProfileSubRefresher == null) {
        break missingId;
      }

      // rootView and coordinatorLayout receive the same object.
      return new SubProfileBinding((CoordinatorLayout) rootView, coordinatorLayout,
          vProfileSubErrorContainer, vProfileSubHeader, vProfileSubItems, vProfileSubRefresher);
    }
    // id still holds the last value assigned before the break, so the message names the child that
    // was missing.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
