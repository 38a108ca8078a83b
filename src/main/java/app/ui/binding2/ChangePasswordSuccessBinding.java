/*
 * Binds the change password success layout, a ConstraintLayout root holding a done button, a
 * result image and a text, to typed fields. inflate creates the tree from
 * fragment_change_password_success and delegates to bind. bind checks the three children in order
 * and builds the instance only when all of them are found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.wallet.R;

public final class ChangePasswordSuccessBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * ButtonPrimary is a project widget found by vChangePasswordSuccessDone; a view with that id but
   * of another type fails with a ClassCastException at the lookup.
   */
  public final ButtonPrimary changePasswordDone;

  public final ImageView resultImage;

  public final TextView successText;

  private ChangePasswordSuccessBinding(ConstraintLayout rootView,
      ButtonPrimary changePasswordDone, ImageView resultImage, TextView successText) {
    this.rootView = rootView;
    this.changePasswordDone = changePasswordDone;
    this.resultImage = resultImage;
    this.successText = successText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ChangePasswordSuccessBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Here the parent only supplies layout parameters; attaching happens below, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_change_password_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChangePasswordSuccessBinding bind(View rootView) {
    // Any missing view breaks out to the error below, reporting the id last looked up.
    int id;
    missingId: {
      id = R.id.vChangePasswordSuccessDone;
      ButtonPrimary changePasswordDone = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordDone == null) {
        break missingId;
      }

      id = R.id.vChangePasswordSuccessResultImage;
      ImageView resultImage = ViewBindings.findChildViewById(rootView, id);
      if (resultImage == null) {
        break missingId;
      }

      id = R.id.vChangePasswordSuccessText;
      TextView successText = ViewBindings.findChildViewById(rootView, id);
      if (successText == null) {
        break missingId;
      }

      // From here on every field is non-null, and the root cast requires a ConstraintLayout.
      return new ChangePasswordSuccessBinding((ConstraintLayout) rootView, changePasswordDone,
          resultImage, successText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
