/*
 * Binds the six child views of a card item whose root is a `MaterialCardView`: text, description,
 * icon, initials, and their containers. There is no `inflate` method here, so the caller inflates
 * the item view elsewhere and passes it to `bind`. `bind` checks each id in order and either
 * builds the binding or throws an exception naming the first id it did not find.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.card.MaterialCardView;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IconCardItemBinding implements ViewBinding {
  /**
   * Typed as `MaterialCardView`; `bind` casts the root only after all six children are found, so a
   * wrong root class fails last, with a `ClassCastException`.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final TextView initials;

  @NonNull
  public final TextView text;

  @NonNull
  public final LinearLayout textContainer;

  private IconCardItemBinding(@NonNull MaterialCardView rootView, @NonNull TextView description,
      @NonNull ImageView icon, @NonNull FrameLayout imageContainer, @NonNull TextView initials,
      @NonNull TextView text, @NonNull LinearLayout textContainer) {
    this.rootView = rootView;
    this.description = description;
    this.icon = icon;
    this.imageContainer = imageContainer;
    this.initials = initials;
    this.text = text;
    this.textContainer = textContainer;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * The only factory for this binding; it expects an already inflated view and never inflates one
   * itself.
   */
  @NonNull
  public static IconCardItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vDescription;
      // The search covers the subtree under `rootView`; each lookup sets `id` first, so a failure
      // can be reported by name.
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.vIcon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.vImageContainer;
      FrameLayout imageContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.vInitials;
      TextView initials = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (initials == null) {
        break missingId;
      }

      id = R.id.vText;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.vTextContainer;
      LinearLayout textContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      // All six children were found; the root cast happens here.
      return new IconCardItemBinding((MaterialCardView) rootView, description, icon, imageContainer,
          initials, text, textContainer);
    }
    // The message names the first missing id in lookup order; for example, a missing `vInitials`
    // means `vText` and `vTextContainer` are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
