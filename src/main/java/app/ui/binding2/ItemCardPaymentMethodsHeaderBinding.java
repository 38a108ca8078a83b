/*
 * Wraps an inflated header item. bind finds its TextView child by id and returns a binding whose
 * getRoot is that same root cast to FrameLayout. If the TextView is absent, it throws a
 * NullPointerException carrying the id's resource name.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

/**
 * Binds item_card_payment_methods_header: a FrameLayout root holding the header text.
 */
public final class ItemCardPaymentMethodsHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView text;

  private ItemCardPaymentMethodsHeaderBinding(@NonNull FrameLayout rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardPaymentMethodsHeaderBinding bind(@NonNull View rootView) {
    int id = R.id.vText;
    TextView text = ViewBindings.findChildViewById(rootView, id);
    if (text == null) {
      // getResourceName turns the int id into its package:type/entry name, so the message names
      // the view rather than a bare number.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ItemCardPaymentMethodsHeaderBinding((FrameLayout) rootView, text);
  }
}
