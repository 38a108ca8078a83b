/*
 * Binds the four child views of the change-country-or-card dialog layout to typed fields, so
 * callers reach them without repeated lookups. inflate builds the view tree from the layout
 * resource, may add it to the parent, and then hands the new root to bind. bind looks up each
 * child by id in a fixed order. It returns a binding only when all four are found, and otherwise
 * throws with the first id it could not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogChangeCountryOrCardBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final ButtonPrimary changeCardButton;

  public final ButtonPrimary changeCountryButton;

  public final TextView description;

  public final TextView suggestButton;

  /**
   * Private, so instances come only from bind, which never passes a null view; every public field
   * is therefore non-null.
   */
  private DialogChangeCountryOrCardBinding(ConstraintLayout root,
      ButtonPrimary changeCardButton, ButtonPrimary changeCountryButton, TextView description,
      TextView suggestButton) {
    this.root = root;
    this.changeCardButton = changeCardButton;
    this.changeCountryButton = changeCountryButton;
    this.description = description;
    this.suggestButton = suggestButton;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static DialogChangeCountryOrCardBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false still lets parent supply layout params for the root. The
    // add is done separately below, so with attachToParent true a null parent makes addView throw.
    View root = inflater.inflate(R.layout.dialog_change_country_or_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogChangeCountryOrCardBinding bind(View rootView) {
    int id;
    // Left with the id of the first view that is missing.
    missingId: {
      id = R.id.btnDialogChangeCard;
      ButtonPrimary changeCardButton = ViewBindings.findChildViewById(rootView, id);
      if (changeCardButton == null) {
        break missingId;
      }

      id = R.id.btnDialogChangeCountry;
      ButtonPrimary changeCountryButton = ViewBindings.findChildViewById(rootView, id);
      if (changeCountryButton == null) {
        break missingId;
      }

      id = R.id.tvDialogChangeCountriesDesc;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tvDialogSuggest;
      TextView suggestButton = ViewBindings.findChildViewById(rootView, id);
      if (suggestButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view being bound is not itself a
      // ConstraintLayout.
      return new DialogChangeCountryOrCardBinding((ConstraintLayout) rootView, changeCardButton,
          changeCountryButton, description, suggestButton);
    }
    // getResourceName turns the int id into a name of the form package:id/btnDialogChangeCountry,
    // so the message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
