/*
 * Binds one row of the exchange currency list: a FrameLayout root holding a single currency
 * TextView. inflate builds the row from item_exchange_currency_list and calls bind. bind either
 * returns the binding or reports the missing id by name in a NullPointerException.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ExchangeCurrencyItemBinding implements ViewBinding {

  @NonNull
  private final FrameLayout root;

  @NonNull
  public final TextView currency;

  private ExchangeCurrencyItemBinding(@NonNull FrameLayout root, @NonNull TextView currency) {
    this.root = root;
    this.currency = currency;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ExchangeCurrencyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false gives the row layout params that suit a list parent, and
    // attaching is left to the caller's flag.
    View root = inflater.inflate(R.layout.item_exchange_currency_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExchangeCurrencyItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // With a single lookup the labeled block only serves to route a null result to the shared
    // error path, where id names vCurrency.
    missingId: {
      id = R.id.vCurrency;
      TextView currency = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (currency == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new ExchangeCurrencyItemBinding((FrameLayout) rootView, currency);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
