/*
 * Binds a ConstraintLayout-rooted confirmation layout to typed fields for its close button,
 * description, image and title. inflate creates the tree detached from the parent, attaches it
 * only when asked, and passes it to bind. bind resolves all four children in order and either
 * builds the binding or throws, naming the first missing view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.wallet.R;

/** Class to automate layout inflation */
public final class FragmentMailConfirmBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ButtonPrimary closeButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final TextView title;

  private FragmentMailConfirmBinding(@NonNull ConstraintLayout root, @NonNull ButtonPrimary closeButton,
      @NonNull TextView description, @NonNull AppCompatImageView image, @NonNull TextView title) {
    this.root = root;
    this.closeButton = closeButton;
    this.description = description;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentMailConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the view is added by hand afterwards. This requires a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_mail_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMailConfirmBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so whichever check breaks leaves id pointing at the
    // absent view. If the close button and description exist but the image does not, the message
    // names R.id.vConfirmEmailImage and the title is never searched.
    missingId: {
      id = R.id.vConfirmEmailClose;
      ButtonPrimary closeButton = (ButtonPrimary) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.vConfirmEmailDescription;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.vConfirmEmailImage;
      AppCompatImageView image = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.vConfirmEmailTitle;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast happens last, so a root that is not a ConstraintLayout throws
      // ClassCastException only after all four children were found.
      return new FragmentMailConfirmBinding((ConstraintLayout) rootView, closeButton, description,
          image, title);
    }
    // Reached only through a break. It resolves the id of the missing view into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
