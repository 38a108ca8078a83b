/*
 * Binds the currency selection dialog layout, whose root is a ConstraintLayout, to typed fields
 * for its close icon, country list and title. inflate creates the view detached, attaches it only
 * on request, then calls bind. bind looks up the three children in order and stops at the first
 * absent one with an error naming its ID.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zallavo.ui.component.CountryListComponent;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CurrencySelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final CountryListComponent list;

  @NonNull
  public final TextView title;

  private CurrencySelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView close, @NonNull CountryListComponent list,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.close = close;
    this.list = list;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CurrencySelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view and from returning the parent
    // instead of the new root, while the parent still supplies the layout parameters.
    View root = inflater.inflate(R.layout.fragment_currency_select_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CurrencySelectBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID for the error below.
    int id;
    missingId: {
      id = R.id.vCurrencySelectClose;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.vCurrencySelectList;
      CountryListComponent list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.vCurrencySelectTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast, not searched for, so a layout whose top element is not a
      // ConstraintLayout fails here with ClassCastException, after all three lookups have
      // succeeded.
      return new CurrencySelectBinding((ConstraintLayout) rootView, close, list, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
