/*
 * Gives typed access to a row with an icon inside a container, a title and an arrow. Only bind is
 * offered, so the root must already exist. bind casts the root and finds the four children in a
 * fixed order. It either returns the binding or throws an exception naming the first missing ID.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

public final class ListItemIconBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind stores the cast root under both names.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView vArrow;

  @NonNull
  public final ImageView vIcon;

  @NonNull
  public final FrameLayout vIconContainer;

  @NonNull
  public final TextView vTitle;

  private ListItemIconBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull ImageView vArrow, @NonNull ImageView vIcon,
      @NonNull FrameLayout vIconContainer, @NonNull TextView vTitle) {
    this.rootView = rootView;
    this.layout = layout;
    this.vArrow = vArrow;
    this.vIcon = vIcon;
    this.vIconContainer = vIconContainer;
    this.vTitle = vTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemIconBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before missing children are checked.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.vArrow;
      ImageView vArrow = ViewBindings.findChildViewById(rootView, id);
      if (vArrow == null) {
        break missingId;
      }

      id = R.id.vIcon;
      ImageView vIcon = ViewBindings.findChildViewById(rootView, id);
      if (vIcon == null) {
        break missingId;
      }

      id = R.id.vIconContainer;
      FrameLayout vIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (vIconContainer == null) {
        break missingId;
      }

      id = R.id.vTitle;
      TextView vTitle = ViewBindings.findChildViewById(rootView, id);
      if (vTitle == null) {
        break missingId;
      }

      return new ListItemIconBinding((ConstraintLayout) rootView, layout, vArrow, vIcon,
          vIconContainer, vTitle);
    }
    // Only reached through break, where id names the failed lookup. For example, a row that has
    // vArrow and vIcon but lacks vIconContainer reports vIconContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
