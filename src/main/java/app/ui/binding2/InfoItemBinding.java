/*
 * Binds an already inflated ConstraintLayout root to its description text, image and title text.
 * bind resolves them in that order and throws, naming the first ID it cannot find.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

public final class InfoItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  private InfoItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView description,
      @NonNull ImageView image, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoItemBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup so that, after a break, it holds the ID whose lookup
    // returned null.
    int id;
    missingId: {
      id = R.id.vDescription;
      TextView description = ViewBindings.findChildViewById(rootView, R.id.vDescription);
      if (description == null) {
        break missingId;
      }

      id = R.id.vImage;
      ImageView image = ViewBindings.findChildViewById(rootView, R.id.vImage);
      if (image == null) {
        break missingId;
      }

      // R.id.vTitle is the same ID that CardItemBinding2 requires, so a missing title is reported
      // with the same resource name in both bindings.
      id = R.id.vTitle;
      TextView title = ViewBindings.findChildViewById(rootView, R.id.vTitle);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; other root types fail here with ClassCastException.
      return new InfoItemBinding((ConstraintLayout) rootView, description, image, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
