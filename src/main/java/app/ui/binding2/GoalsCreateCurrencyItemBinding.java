/*
 * Wraps a list item layout rooted in a FrameLayout that holds one currency TextView. inflate
 * creates the item, attaching it only when asked, and bind returns the binding or throws a
 * NullPointerException naming vCurrency when that child is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GoalsCreateCurrencyItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView currency;

  private GoalsCreateCurrencyItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView currency) {
    this.rootView = rootView;
    this.currency = currency;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoalsCreateCurrencyItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. Pass attachToParent false when other code will add
    // the view, or true to add it here, in which case parent must be non-null.
    View root = inflater.inflate(R.layout.item_goals_create_currency_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoalsCreateCurrencyItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vCurrency;
      TextView currency = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (currency == null) {
        break missingId;
      }

      // The root must be a FrameLayout; only the currency child is checked before this cast.
      return new GoalsCreateCurrencyItemBinding((FrameLayout) rootView, currency);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
