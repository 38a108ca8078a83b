/*
 * Wraps an existing FrameLayout that holds a RecyclerView of card items and a plain View with the
 * touch-interceptor id. bind is the only way to build it; no inflate method is offered.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardItemsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView vCardItems;

  @NonNull
  public final View vTouchInterceptor;

  private CardItemsBinding(@NonNull final FrameLayout rootView,
      @NonNull final RecyclerView vCardItems, @NonNull final View vTouchInterceptor) {
    this.rootView = rootView;
    this.vCardItems = vCardItems;
    this.vTouchInterceptor = vTouchInterceptor;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemsBinding bind(@NonNull final View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.vCardItems;
      final RecyclerView vCardItems = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (vCardItems == null) {
        break missingId;
      }

      id = R.id.vTouchInterceptor;
      // There is no cast because the field is typed View, so a view of any type with this id is
      // accepted.
      final View vTouchInterceptor = ViewBindings.findChildViewById(rootView, id);
      if (vTouchInterceptor == null) {
        break missingId;
      }

      return new CardItemsBinding((FrameLayout) rootView, vCardItems, vTouchInterceptor);
    }
    // If vCardItems is missing, id is still R.id.vCardItems when control reaches this line, so the
    // message names only the first absent child.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
