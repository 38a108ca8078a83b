/*
 * Binds a dialog layout with an OK button, a support button and a description text under a
 * ConstraintLayout root. inflate builds the dialog layout and passes it to bind. bind looks up the
 * OK button, then the support button, then the description, and throws an exception naming the
 * first one that is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zallavo.ui.widget.ButtonGhost;
import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.wallet.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UsaResidenceNotificationBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ButtonPrimary notificationOk;

  public final ButtonGhost notificationSupport;

  public final TextView notificationDescription;

  private UsaResidenceNotificationBinding(ConstraintLayout rootView, ButtonPrimary notificationOk,
      ButtonGhost notificationSupport, TextView notificationDescription) {
    this.rootView = rootView;
    this.notificationOk = notificationOk;
    this.notificationSupport = notificationSupport;
    this.notificationDescription = notificationDescription;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static UsaResidenceNotificationBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the parent's layout params available during inflation without attaching;
    // addView attaches the view afterward, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_usa_residence_notification_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return UsaResidenceNotificationBinding.bind(root);
  }

  public static UsaResidenceNotificationBinding bind(View rootView) {
    int id;
    // Example: if the OK button exists but the support button does not, id is left at
    // R.id.btn_dialog_usa_notification_support, so that name appears in the message and the
    // description lookup is skipped.
    missingId: {
      id = R.id.btn_dialog_usa_notification_ok;
      ButtonPrimary notificationOk = ViewBindings.findChildViewById(rootView, id);
      if (notificationOk == null) {
        break missingId;
      }
      id = R.id.btn_dialog_usa_notification_support;
      ButtonGhost notificationSupport = ViewBindings.findChildViewById(rootView, id);
      if (notificationSupport == null) {
        break missingId;
      }
      id = R.id.tv_dialog_usa_notification_desc;
      TextView notificationDescription = ViewBindings.findChildViewById(rootView, id);
      if (notificationDescription == null) {
        break missingId;
      }
      // Cast last, so a wrong root type only surfaces once all three children are found.
      return new UsaResidenceNotificationBinding((ConstraintLayout) rootView, notificationOk,
          notificationSupport, notificationDescription);
    }
    // getResourceName needs the id to exist in this view's resources to produce the
    // package:type/entry text used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
