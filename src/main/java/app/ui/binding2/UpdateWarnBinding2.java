/*
 * Binds fragment_update_warn_v2, a warning screen with an image, a title, a text and two buttons,
 * one for cancelling and one for proceeding. inflate builds the tree unattached, adds it to the
 * parent only when asked, and hands the root to bind, which finds the five children by id. The
 * binding exists only once all five are found; otherwise bind stops at the first gap and throws
 * with that view's name.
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

import com.zallavo.ui.widget.ButtonGhost;
import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UpdateWarnBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ButtonGhost cancelButton;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final ButtonPrimary proceedButton;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private UpdateWarnBinding2(@NonNull ConstraintLayout root, @NonNull ButtonGhost cancelButton,
      @NonNull AppCompatImageView image, @NonNull ButtonPrimary proceedButton,
      @NonNull TextView text, @NonNull TextView title) {
    this.root = root;
    this.cancelButton = cancelButton;
    this.image = image;
    this.proceedButton = proceedButton;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static UpdateWarnBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the parent must be non-null, since addView is called on it after
    // inflation.
    View root = inflater.inflate(R.layout.fragment_update_warn_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateWarnBinding2 bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in id.
    int id;
    missingId: {
      // The checks run cancel, image, proceed, text, title; with the image and the title both
      // missing, the error names vUpdateWarnImage.
      id = R.id.vUpdateWarnCancel;
      ButtonGhost cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.vUpdateWarnImage;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.vUpdateWarnProceed;
      ButtonPrimary proceedButton = ViewBindings.findChildViewById(rootView, id);
      if (proceedButton == null) {
        break missingId;
      }

      id = R.id.vUpdateWarnText;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.vUpdateWarnTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The ConstraintLayout cast on the root is the last step, so a wrong root type is only
      // detected after every child lookup has passed.
      return new UpdateWarnBinding2((ConstraintLayout) rootView, cancelButton, image, proceedButton,
          text, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
