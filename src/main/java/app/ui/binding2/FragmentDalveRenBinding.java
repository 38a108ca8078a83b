/*
 * Binds a layout with a ConstraintLayout root to fields for a title, a description, an image, and
 * an OK and a cancel button. Both inflate overloads end in bind: the one-argument form produces a
 * detached tree, and the three-argument form can add the tree to a parent. bind looks up the five
 * children in a fixed order and builds the binding only when all are present; otherwise it throws,
 * naming the first missing id.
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

public final class FragmentDalveRenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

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

  private FragmentDalveRenBinding(@NonNull ConstraintLayout root,
      @NonNull ButtonGhost cancelButton, @NonNull TextView description,
      @NonNull AppCompatImageView image, @NonNull ButtonPrimary okButton,
      @NonNull TextView title) {
    this.root = root;
    this.cancelButton = cancelButton;
    this.description = description;
    this.image = image;
    this.okButton = okButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Convenience overload for a detached tree: with a null parent the root gets no parent-derived
   * layout params, and the false flag keeps the null parent away from addView.
   */
  @NonNull
  public static FragmentDalveRenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDalveRenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached, so the parent, when given, only shapes layout params; attaching is
    // decided by the flag below.
    View root = inflater.inflate(R.layout.fragment_kyc_refresh_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDalveRenBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the error below.
    int id;
    missingId: {
      // The order of checks decides which id the error names when more than one view is missing.
      id = R.id.vDalveRenCancel;
      ButtonGhost cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.vDalveRenDescription;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.vDalveRenImage;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.vDalveRenOk;
      ButtonPrimary okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.vDalveRenTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed, so a wrong root type never hides a
      // missing child.
      return new FragmentDalveRenBinding((ConstraintLayout) rootView, cancelButton, description,
          image, okButton, title);
    }
    // getResourceName converts the numeric id still held in id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
