/*
 * Exposes the two buttons, description, image and title of the fragment_kyc_required layout as
 * final fields on a ConstraintLayout root. inflate creates the tree, adds it to the parent if
 * asked, and hands it to bind. bind checks five child ids in alphabetical order of their names and
 * stops at the first one not found. Nothing is cached beyond the fields set in the private
 * constructor, so each bind call searches the tree again.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class KycRequiredBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button vKycRequiredCancel;

  @NonNull
  public final TextView vKycRequiredDescription;

  @NonNull
  public final AppCompatImageView vKycRequiredImage;

  @NonNull
  public final Button vKycRequiredOk;

  @NonNull
  public final TextView vKycRequiredTitle;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded, which is why none
   * of the fields can be null.
   */
  private KycRequiredBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button vKycRequiredCancel, @NonNull TextView vKycRequiredDescription,
      @NonNull AppCompatImageView vKycRequiredImage, @NonNull Button vKycRequiredOk,
      @NonNull TextView vKycRequiredTitle) {
    this.rootView = rootView;
    this.vKycRequiredCancel = vKycRequiredCancel;
    this.vKycRequiredDescription = vKycRequiredDescription;
    this.vKycRequiredImage = vKycRequiredImage;
    this.vKycRequiredOk = vKycRequiredOk;
    this.vKycRequiredTitle = vKycRequiredTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KycRequiredBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_kyc_required, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KycRequiredBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // Example: if the layout lacks vKycRequiredOk, the cancel, description and image lookups
    // succeed and id is left at R.id.vKycRequiredOk. The exception names that id, and the title is
    // never searched.
    missingId: {
      id = R.id.vKycRequiredCancel;
      Button vKycRequiredCancel = ViewBindings.findChildViewById(rootView, id);
      if (vKycRequiredCancel == null) {
        break missingId;
      }

      id = R.id.vKycRequiredDescription;
      TextView vKycRequiredDescription = ViewBindings.findChildViewById(rootView, id);
      if (vKycRequiredDescription == null) {
        break missingId;
      }

      id = R.id.vKycRequiredImage;
      AppCompatImageView vKycRequiredImage = ViewBindings.findChildViewById(rootView, id);
      if (vKycRequiredImage == null) {
        break missingId;
      }

      id = R.id.vKycRequiredOk;
      // Both buttons are typed as Button; a view of another type under this id fails with
      // ClassCastException at this assignment rather than with the missing-view message.
      Button vKycRequiredOk = ViewBindings.findChildViewById(rootView, id);
      if (vKycRequiredOk == null) {
        break missingId;
      }

      id = R.id.vKycRequiredTitle;
      TextView vKycRequiredTitle = ViewBindings.findChildViewById(rootView, id);
      if (vKycRequiredTitle == null) {
        break missingId;
      }

      return new KycRequiredBinding((ConstraintLayout) rootView, vKycRequiredCancel,
          vKycRequiredDescription, vKycRequiredImage, vKycRequiredOk, vKycRequiredTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
