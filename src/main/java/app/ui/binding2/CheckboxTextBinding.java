/*
 * Wraps an already inflated LinearLayout that holds one required TextView, vCheckboxText, and
 * exposes it as checkboxText; there is no inflate method.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

public final class CheckboxTextBinding implements ViewBinding {
  private final LinearLayout root;

  public final TextView checkboxText;

  private CheckboxTextBinding(LinearLayout root, TextView checkboxText) {
    this.root = root;
    this.checkboxText = checkboxText;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Throws a NullPointerException naming vCheckboxText when that child is absent, and a
   * ClassCastException if rootView is not a LinearLayout.
   */
  public static CheckboxTextBinding bind(View rootView) {

    int id;
    missingId: {
      id = R.id.vCheckboxText;
      TextView checkboxText = ViewBindings.findChildViewById(rootView, id);
      if (checkboxText == null) {
        break missingId;
      }

      return new CheckboxTextBinding((LinearLayout) rootView, checkboxText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
