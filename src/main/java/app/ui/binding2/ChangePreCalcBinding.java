/*
 * Binds a layout that holds a close icon, rate and fee texts, two MoneyField inputs, a proceed
 * button and a title, under a ConstraintLayout root. inflate loads fragment_change_pre_calc and
 * passes its root to bind. bind resolves the seven children by id and builds the binding only when
 * every one is present. Fields are public and final, so callers read the views directly and the
 * set of views cannot change for the binding's life.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.ui.widget.MoneyField;
import com.zallavo.wallet.R;

public final class ChangePreCalcBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final TextView currencyRate;

  @NonNull
  public final TextView fee;

  @NonNull
  public final MoneyField from;

  @NonNull
  public final ButtonPrimary proceed;

  @NonNull
  public final TextView title;

  @NonNull
  public final MoneyField to;

  private ChangePreCalcBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatImageView close, @NonNull TextView currencyRate, @NonNull TextView fee,
      @NonNull MoneyField from, @NonNull ButtonPrimary proceed, @NonNull TextView title,
      @NonNull MoneyField to) {
    this.root = root;
    this.close = close;
    this.currencyRate = currencyRate;
    this.fee = fee;
    this.from = from;
    this.proceed = proceed;
    this.title = title;
    this.to = to;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChangePreCalcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here. The view joins it solely through the
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_change_pre_calc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws here, the root has already been added to parent by the step above and stays
    // attached.
    return bind(root);
  }

  @NonNull
  public static ChangePreCalcBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up; it is named in the error if that view is missing.
    int id;
    // Lookups follow field order: close, currencyRate, fee, from, proceed, title, to. If fee and
    // to are both absent, the message names vChangePreCalcFee and to is never searched.
    missingId: {
      id = R.id.vChangePreCalcClose;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.vChangePreCalcCurrencyRate;
      TextView currencyRate = ViewBindings.findChildViewById(rootView, id);
      if (currencyRate == null) {
        break missingId;
      }

      id = R.id.vChangePreCalcFee;
      TextView fee = ViewBindings.findChildViewById(rootView, id);
      if (fee == null) {
        break missingId;
      }

      id = R.id.vChangePreCalcFrom;
      // findChildViewById is generic, so the declared type is an unchecked cast. A view of another
      // class under this id throws ClassCastException at this assignment, not the missing-view
      // error.
      MoneyField from = ViewBindings.findChildViewById(rootView, id);
      if (from == null) {
        break missingId;
      }

      id = R.id.vChangePreCalcProceed;
      ButtonPrimary proceed = ViewBindings.findChildViewById(rootView, id);
      if (proceed == null) {
        break missingId;
      }

      id = R.id.vChangePreCalcTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.vChangePreCalcTo;
      MoneyField to = ViewBindings.findChildViewById(rootView, id);
      if (to == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ChangePreCalcBinding((ConstraintLayout) rootView, close, currencyRate, fee, from,
          proceed, title, to);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
