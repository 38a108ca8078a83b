/*
 * Wraps an already inflated LinearLayout holding two required TextViews, the add-address control
 * and its header, and exposes them as fields. bind is the only way to build an instance.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

public final class EmptyAddressBinding implements ViewBinding {
  private final LinearLayout root;

  public final TextView addAddressButton;

  public final TextView emptyAddressHeader;

  private EmptyAddressBinding(LinearLayout root, TextView addAddressButton,
      TextView emptyAddressHeader) {
    this.root = root;
    this.addAddressButton = addAddressButton;
    this.emptyAddressHeader = emptyAddressHeader;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Looks up vEmptyAddressAdd before vEmptyAddressHeader, so if both are absent the exception
   * names vEmptyAddressAdd, the first one checked. rootView must be a LinearLayout or the final
   * cast throws.
   */
  public static EmptyAddressBinding bind(View rootView) {

    int id;
    missingId: {
      id = R.id.vEmptyAddressAdd;
      TextView addAddressButton = ViewBindings.findChildViewById(rootView, id);
      if (addAddressButton == null) {
        break missingId;
      }

      id = R.id.vEmptyAddressHeader;
      TextView emptyAddressHeader = ViewBindings.findChildViewById(rootView, id);
      if (emptyAddressHeader == null) {
        break missingId;
      }

      return new EmptyAddressBinding((LinearLayout) rootView, addAddressButton, emptyAddressHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
