/*
 * Binds a layout whose root is a ConstraintLayout to fields for a title, a description, an image,
 * a ghost cancel button and a primary button. The one-argument inflate delegates with no parent
 * and no attaching; the three-argument form may attach, and both then call bind. bind resolves the
 * five children by id one after another and throws as soon as one is absent, naming it through the
 * resources. No state is kept beyond the final view references.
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

import com.zallavo.ui.widget.ButtonGhost;
import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.wallet.R;

public final class FragmentForbiddenBankBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Typed as the ghost button class, so the view under this id must be that class or a subclass
   * for the assignment to succeed.
   */
  @NonNull
  public final ButtonGhost cancelButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final ButtonPrimary goToInstructionsButton;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final TextView title;

  private FragmentForbiddenBankBinding(@NonNull ConstraintLayout root,
      @NonNull ButtonGhost cancelButton, @NonNull TextView description,
      @NonNull ButtonPrimary goToInstructionsButton, @NonNull AppCompatImageView image,
      @NonNull TextView title) {
    this.root = root;
    this.cancelButton = cancelButton;
    this.description = description;
    this.goToInstructionsButton = goToInstructionsButton;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentForbiddenBankBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the tree is returned unattached and without layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForbiddenBankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attachToParent is true the root is added by hand
    // below, so it is attached exactly once.
    View root = inflater.inflate(R.layout.fragment_forbidden_bank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForbiddenBankBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the error below.
    int id;
    missingId: {
      // Each check overwrites id before its lookup, so the value seen after a break is always the
      // one that failed.
      id = R.id.vForbiddenBankCancel;
      ButtonGhost cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.vForbiddenBankDescription;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.vForbiddenBankGoToInstructions;
      ButtonPrimary goToInstructionsButton = ViewBindings.findChildViewById(rootView, id);
      if (goToInstructionsButton == null) {
        break missingId;
      }

      id = R.id.vForbiddenBankImage;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.vForbiddenBankTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Every child is known to be non-null at this point, matching the NonNull fields.
      return new FragmentForbiddenBankBinding((ConstraintLayout) rootView, cancelButton, description,
          goToInstructionsButton, image, title);
    }
    // The message carries the resource name of the failed lookup; the exception is thrown from
    // bind, and so from either inflate overload.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
