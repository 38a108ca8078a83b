/*
 * Binds a status row with a LinearLayout root: an outline connect button plus description, key and
 * value texts. bind looks them up in that order. It either returns a binding holding all four or
 * throws with the resource name of the first one missing.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.widget.ButtonOutline;
import com.zallavo.wallet.R;

public final class StatusBinding2 implements ViewBinding {
  private final LinearLayout root;

  public final ButtonOutline connectButton;

  public final TextView description;

  public final TextView key;

  public final TextView value;

  private StatusBinding2(LinearLayout root, ButtonOutline connectButton, TextView description,
      TextView key, TextView value) {
    this.root = root;
    this.connectButton = connectButton;
    this.description = description;
    this.key = key;
    this.value = value;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static StatusBinding2 bind(View rootView) {
    // Breaks out with id holding the first view that is missing.
    int id;
    missingId: {
      // The connect button's id is vStatusFendaVexButton, unlike the field name, so search the
      // layout under that id when changing it.
      id = R.id.vStatusFendaVexButton;
      ButtonOutline connectButton = ViewBindings.findChildViewById(rootView, id);
      if (connectButton == null) {
        break missingId;
      }

      id = R.id.vStatusDescription;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.vStatusKey;
      TextView key = ViewBindings.findChildViewById(rootView, id);
      if (key == null) {
        break missingId;
      }

      id = R.id.vStatusValue;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens last, so a layout missing a child reports that child
      // even if the root type is also wrong.
      return new StatusBinding2((LinearLayout) rootView, connectButton, description, key, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
