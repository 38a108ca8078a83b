/*
 * Binds an icon, a name text and a sign text found under an existing ConstraintLayout row. bind is
 * the only entry point: it checks the three ids in order and throws a NullPointerException that
 * names the first one not found.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IconNameSignBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final ImageView icon;

  public final TextView name;

  public final TextView sign;

  private IconNameSignBinding(ConstraintLayout root, ImageView icon, TextView name, TextView sign) {
    this.root = root;
    this.icon = icon;
    this.name = name;
    this.sign = sign;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * rootView comes from the caller already inflated, and it must be a ConstraintLayout for the
   * cast at the end.
   */
  public static IconNameSignBinding bind(View rootView) {
    int id;
    // Left with the id of the first view that is missing.
    missingId: {
      id = R.id.vIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // GoalCardBinding also looks up vName, but each lookup is limited to the given rootView, so
      // the two layouts do not clash.
      id = R.id.vName;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.vSign;
      TextView sign = ViewBindings.findChildViewById(rootView, id);
      if (sign == null) {
        break missingId;
      }

      return new IconNameSignBinding((ConstraintLayout) rootView, icon, name, sign);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
