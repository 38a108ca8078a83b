/*
 * Binds a screen with an icon, a title, a description and two buttons, a ButtonPrimary OK and a
 * ButtonGhost cancel, under a ConstraintLayout root. inflate creates the tree from its layout and
 * hands it to bind, which finds the five children in the order cancel, description, icon, OK,
 * title. All five are then held in final fields. If any is absent, no binding is returned and the
 * exception names the first one missing.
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

public final class UseBiometryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonGhost vUseBiometryCancel;

  @NonNull
  public final TextView vUseBiometryDescription;

  @NonNull
  public final AppCompatImageView vUseBiometryIcon;

  @NonNull
  public final ButtonPrimary vUseBiometryOk;

  @NonNull
  public final TextView vUseBiometryTitle;

  private UseBiometryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonGhost vUseBiometryCancel, @NonNull TextView vUseBiometryDescription,
      @NonNull AppCompatImageView vUseBiometryIcon, @NonNull ButtonPrimary vUseBiometryOk,
      @NonNull TextView vUseBiometryTitle) {
    this.rootView = rootView;
    this.vUseBiometryCancel = vUseBiometryCancel;
    this.vUseBiometryDescription = vUseBiometryDescription;
    this.vUseBiometryIcon = vUseBiometryIcon;
    this.vUseBiometryOk = vUseBiometryOk;
    this.vUseBiometryTitle = vUseBiometryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UseBiometryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding afterwards means bind always receives the
    // inflated root, never parent.
    View root = inflater.inflate(R.layout.fragment_use_biometry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UseBiometryBinding bind(@NonNull View rootView) {
    // Tracks the ID of the current lookup so the code after the block can report it.
    int id;
    missingId: {
      // Cancel is checked first, so a layout missing both buttons reports vUseBiometryCancel
      // rather than vUseBiometryOk.
      id = R.id.vUseBiometryCancel;
      ButtonGhost vUseBiometryCancel = ViewBindings.findChildViewById(rootView, id);
      if (vUseBiometryCancel == null) {
        break missingId;
      }

      id = R.id.vUseBiometryDescription;
      TextView vUseBiometryDescription = ViewBindings.findChildViewById(rootView, id);
      if (vUseBiometryDescription == null) {
        break missingId;
      }

      id = R.id.vUseBiometryIcon;
      AppCompatImageView vUseBiometryIcon = ViewBindings.findChildViewById(rootView, id);
      if (vUseBiometryIcon == null) {
        break missingId;
      }

      id = R.id.vUseBiometryOk;
      ButtonPrimary vUseBiometryOk = ViewBindings.findChildViewById(rootView, id);
      if (vUseBiometryOk == null) {
        break missingId;
      }

      id = R.id.vUseBiometryTitle;
      TextView vUseBiometryTitle = ViewBindings.findChildViewById(rootView, id);
      if (vUseBiometryTitle == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds.
      return new UseBiometryBinding((ConstraintLayout) rootView, vUseBiometryCancel,
          vUseBiometryDescription, vUseBiometryIcon, vUseBiometryOk, vUseBiometryTitle);
    }
    // getResourceName throws Resources.NotFoundException if id has no name in the resources;
    // otherwise its full name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
