/*
 * Binds the five views of R.layout.fragment_kyc_required_v2 to typed fields: a cancel and an ok
 * button, an image, a title and a description. inflate creates the layout and delegates to bind,
 * and bind can also be called on a root inflated elsewhere. bind resolves the children in
 * alphabetical id order, cancel first and title last. An absent id ends the process with an
 * exception that names it.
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

public final class KycRequiredBinding2 implements ViewBinding {
  /**
   * Private because callers reach the root through getRoot, which returns it with the
   * ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonGhost cancelButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final ButtonPrimary okButton;

  @NonNull
  public final TextView title;

  private KycRequiredBinding2(@NonNull ConstraintLayout rootView, @NonNull ButtonGhost cancelButton,
      @NonNull TextView description, @NonNull AppCompatImageView image,
      @NonNull ButtonPrimary okButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.description = description;
    this.image = image;
    this.okButton = okButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KycRequiredBinding2 bind(@NonNull View rootView) {
    // Holds the most recent id tried; it must be set before each lookup, since the error message
    // reads it after the block.
    int id;
    missingId: {
      id = R.id.vKycRequiredCancel;
      ButtonGhost cancelButton = (ButtonGhost) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.vKycRequiredDescription;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.vKycRequiredImage;
      AppCompatImageView image = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.vKycRequiredOk;
      ButtonPrimary okButton = (ButtonPrimary) ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.vKycRequiredTitle;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the root is cast to ConstraintLayout here, so
      // a root of another class throws ClassCastException after the children were found.
      return new KycRequiredBinding2((ConstraintLayout) rootView, cancelButton, description, image,
          okButton, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static KycRequiredBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent is accepted for inflation only when attachToParent is false, since the true
    // branch calls addView on it.
    View root = inflater.inflate(R.layout.fragment_kyc_required_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return KycRequiredBinding2.bind(root);
  }
}
