/*
 * Binds an icon and a title under a FrameLayout root for a view that already exists, since the
 * class offers no inflate. bind finds vIcon and then vTitle. If either is absent, the search stops
 * and that id is reported by name in a NullPointerException.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

@SuppressWarnings("unused")
public final class IconTitleBinding2 implements ViewBinding {

  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  private IconTitleBinding2(@NonNull FrameLayout root, @NonNull ImageView icon,
      @NonNull TextView title) {
    this.root = root;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static IconTitleBinding2 bind(@NonNull View rootView) {
    // Each missing child view breaks out with its id for the error message.
    int id;
    // If vIcon is absent the search stops there, so a layout missing both views reports only
    // vIcon.
    missingId: {
      id = R.id.vIcon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.vTitle;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Both children were found; the root cast requires a FrameLayout.
      return new IconTitleBinding2((FrameLayout) rootView, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
