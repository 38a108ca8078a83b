/*
 * Binds one advice item. bind requires a TextView with id vAdviceText under the root and throws a
 * NullPointerException naming it when absent. Otherwise it returns a binding whose getRoot is the
 * root cast to LinearLayout.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.zallavo.wallet.R;

/** Binds item_ssl_error_advice: one advice line of fragment_ssl_error. */
public final class SslErrorAdviceBinding implements ViewBinding {
  private final LinearLayout root;

  public final TextView adviceText;

  private SslErrorAdviceBinding(LinearLayout root, TextView adviceText) {
    this.root = root;
    this.adviceText = adviceText;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static SslErrorAdviceBinding bind(View rootView) {
    int id = R.id.vAdviceText;
    TextView adviceText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (adviceText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast assumes the inflated root is a LinearLayout; any other root type throws
    // ClassCastException here.
    return new SslErrorAdviceBinding((LinearLayout) rootView, adviceText);
  }
}
