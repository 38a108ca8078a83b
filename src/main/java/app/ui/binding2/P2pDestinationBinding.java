/*
 * Looks up the four child views of a destination row, two ImageViews and two TextViews, under an
 * inflated LinearLayout and keeps them as final fields. bind checks them in a fixed order and
 * stops at the first one missing, reporting that view's resource name in the thrown
 * NullPointerException.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

/**
 * The p2p withdrawal destination row (icon, badge, initials and title), bound from the include in
 * fragment_p2p_withdrawal.
 */
public final class P2pDestinationBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBadge;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvInitials;

  @NonNull
  public final TextView tvTitle;

  private P2pDestinationBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBadge,
      @NonNull ImageView ivIcon, @NonNull TextView tvInitials, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBadge = ivBadge;
    this.ivIcon = ivIcon;
    this.tvInitials = tvInitials;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static P2pDestinationBinding bind(@NonNull View rootView) {
    // id always holds the id looked up last, so after a break it names the missing view. For
    // example, if ivBadge is found but ivIcon is not, the message names ivIcon.
    int id;
    missingId: {
      id = R.id.ivBadge;
      ImageView ivBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivBadge == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvInitials;
      TextView tvInitials = ViewBindings.findChildViewById(rootView, id);
      if (tvInitials == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new P2pDestinationBinding((LinearLayout) rootView, ivBadge, ivIcon, tvInitials, tvTitle);
    }
    // Reached only through a break, since the path that finds all four views returns inside the
    // labeled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
