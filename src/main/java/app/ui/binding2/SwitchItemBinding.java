/*
 * Binds a row with an icon, a title, a subtitle and a SwitchMaterial. Only bind is offered, so the
 * caller supplies an already inflated ConstraintLayout root. bind searches the four children in
 * the order icon, subtitle, switch, title. It either returns the binding or throws an exception
 * naming the first missing ID.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.zallavo.wallet.R;

public final class SwitchItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView vIcon;

  @NonNull
  public final TextView vSubtitle;

  @NonNull
  public final SwitchMaterial vSwitch;

  @NonNull
  public final TextView vTitle;

  private SwitchItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView vIcon,
      @NonNull TextView vSubtitle, @NonNull SwitchMaterial vSwitch, @NonNull TextView vTitle) {
    this.rootView = rootView;
    this.vIcon = vIcon;
    this.vSubtitle = vSubtitle;
    this.vSwitch = vSwitch;
    this.vTitle = vTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchItemBinding bind(@NonNull View rootView) {
    // Reassigned before each search so that after a break it still identifies the missing child.
    int id;
    missingId: {
      id = R.id.vIcon;
      ImageView vIcon = ViewBindings.findChildViewById(rootView, id);
      if (vIcon == null) {
        break missingId;
      }

      id = R.id.vSubtitle;
      TextView vSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (vSubtitle == null) {
        break missingId;
      }

      id = R.id.vSwitch;
      SwitchMaterial vSwitch = ViewBindings.findChildViewById(rootView, id);
      if (vSwitch == null) {
        break missingId;
      }

      id = R.id.vTitle;
      TextView vTitle = ViewBindings.findChildViewById(rootView, id);
      if (vTitle == null) {
        break missingId;
      }

      // Reached only with all four views present; the root cast here throws ClassCastException if
      // the row's root is not a ConstraintLayout.
      return new SwitchItemBinding((ConstraintLayout) rootView, vIcon, vSubtitle, vSwitch, vTitle);
    }
    // Converts id to its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
