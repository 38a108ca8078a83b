/*
 * Binds the screen built from fragment_set_new_password_success, a ConstraintLayout root with an
 * image, a proceed button and a title. bind looks up the three by id in that order and stops at
 * the first one absent, throwing a NullPointerException with its resource name. The root is cast
 * only after all three are found. inflate builds the tree without attaching and adds it to parent
 * only on request.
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

public final class SetPasswordSuccessBinding implements ViewBinding {

  @NonNull private final ConstraintLayout root;

  /**
   * Declared as AppCompatImageView, so the view under vSetPasswordSuccessImage has to be that
   * class or a subclass; a plain ImageView would fail the cast at assignment.
   */
  @NonNull public final AppCompatImageView successImage;

  @NonNull public final ButtonPrimary proceed;

  @NonNull public final TextView title;

  private SetPasswordSuccessBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatImageView successImage, @NonNull ButtonPrimary proceed,
      @NonNull TextView title) {
    this.root = root;
    this.successImage = successImage;
    this.proceed = proceed;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SetPasswordSuccessBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vSetPasswordSuccessImage;
      AppCompatImageView successImage = ViewBindings.findChildViewById(rootView, id);
      if (successImage == null) {
        break missingId;
      }

      id = R.id.vSetPasswordSuccessProceed;
      ButtonPrimary proceed = ViewBindings.findChildViewById(rootView, id);
      if (proceed == null) {
        break missingId;
      }

      id = R.id.vSetPasswordSuccessTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SetPasswordSuccessBinding((ConstraintLayout) rootView, successImage, proceed,
          title);
    }
    // Reached only by a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SetPasswordSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_set_new_password_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
