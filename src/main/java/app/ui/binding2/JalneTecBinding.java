/*
 * Binds the views of `R.layout.fragment_country_unsupported`, whose root is a `ConstraintLayout`:
 * a close image, an image, a title, a description, and a `ButtonPrimary` proceed button. `inflate`
 * creates the tree and calls `bind`. `bind` looks up the five ids in order and either returns the
 * binding or throws an exception naming the first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class JalneTecBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The close control is an `AppCompatImageView`, not a `Button`, so any click handling is set on
   * the image view.
   */
  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final ButtonPrimary proceedButton;

  @NonNull
  public final TextView title;

  private JalneTecBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeButton, @NonNull TextView description,
      @NonNull AppCompatImageView image, @NonNull ButtonPrimary proceedButton,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.description = description;
    this.image = image;
    this.proceedButton = proceedButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JalneTecBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the root only gets layout params from `parent`; adding is done
    // separately below.
    View root = inflater.inflate(R.layout.fragment_country_unsupported, parent, false);
    // `parent` must be non-null when `attachToParent` is true; the root is added before `bind`
    // checks the children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JalneTecBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vJalneTecClose;
      // Each lookup first stores its id, so a `break` leaves the failed id in place for the
      // message.
      AppCompatImageView closeButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.vJalneTecDescription;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.vJalneTecImage;
      AppCompatImageView image = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.vJalneTecProceed;
      // The cast requires `ButtonPrimary`; a plain button under this id would throw
      // `ClassCastException`.
      ButtonPrimary proceedButton = (ButtonPrimary) ViewBindings.findChildViewById(rootView, id);
      if (proceedButton == null) {
        break missingId;
      }

      id = R.id.vJalneTecTitle;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root must be a `ConstraintLayout`.
      return new JalneTecBinding((ConstraintLayout) rootView, closeButton, description,
          image, proceedButton, title);
    }
    // For example, if `vJalneTecImage` is absent, `id` holds that id, and `vJalneTecProceed` and
    // `vJalneTecTitle` are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
