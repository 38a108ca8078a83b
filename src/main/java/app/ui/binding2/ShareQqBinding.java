/*
 * Binds a QQ share panel under a LinearLayout root: a code image, an icon, an info text, a link
 * text and the link's container. bind finds the five children by id in a fixed order and casts the
 * two images to AppCompatImageView. The first absent id is reported by name in a
 * NullPointerException.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

@SuppressWarnings("unused")
public final class ShareQqBinding implements ViewBinding {

  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AppCompatImageView qqCodeImage;

  @NonNull
  public final AppCompatImageView qqIcon;

  @NonNull
  public final TextView qqInfo;

  @NonNull
  public final TextView qqLink;

  @NonNull
  public final LinearLayout qqLinkContainer;

  private ShareQqBinding(@NonNull LinearLayout root, @NonNull AppCompatImageView qqCodeImage,
      @NonNull AppCompatImageView qqIcon, @NonNull TextView qqInfo, @NonNull TextView qqLink,
      @NonNull LinearLayout qqLinkContainer) {
    this.root = root;
    this.qqCodeImage = qqCodeImage;
    this.qqIcon = qqIcon;
    this.qqInfo = qqInfo;
    this.qqLink = qqLink;
    this.qqLinkContainer = qqLinkContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ShareQqBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out with its id for the error message.
    int id;
    // A break leaves id at the failing lookup, so only the first absent view is named even if
    // several are missing.
    missingId: {
      id = R.id.vShareQqCode;
      // Both image views must be AppCompatImageView; a plain ImageView under these ids would fail
      // the cast with ClassCastException.
      AppCompatImageView qqCodeImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (qqCodeImage == null) {
        break missingId;
      }

      id = R.id.vShareQqIcon;
      AppCompatImageView qqIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (qqIcon == null) {
        break missingId;
      }

      id = R.id.vShareQqInfo;
      TextView qqInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (qqInfo == null) {
        break missingId;
      }

      id = R.id.vShareQqLink;
      TextView qqLink = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (qqLink == null) {
        break missingId;
      }

      id = R.id.vShareQqLinkContainer;
      LinearLayout qqLinkContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (qqLinkContainer == null) {
        break missingId;
      }

      // Reached only with all five children found; the root cast requires a LinearLayout.
      return new ShareQqBinding((LinearLayout) rootView, qqCodeImage, qqIcon, qqInfo, qqLink,
          qqLinkContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
