/*
 * Binds the money input's edit field, description and error text views to a holder. inflate,
 * placed here before bind, attaches the layout to the parent and then delegates to bind on that
 * parent; the declaration order of the two methods has no effect. bind stops at the first absent
 * view and throws with its resource name, so all three views must exist.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zallavo.ui.widget.SelectionEditText;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MoneyInputBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SelectionEditText input;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView error;

  private MoneyInputBinding(@NonNull View rootView, @NonNull SelectionEditText input,
      @NonNull TextView description, @NonNull TextView error) {
    this.rootView = rootView;
    this.input = input;
    this.description = description;
    this.error = error;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MoneyInputBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(ResourceLayouts.merge_money_input, parent);
    return MoneyInputBinding.bind(parent);
  }

  @NonNull
  public static MoneyInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.vMoneyInput;
      // SelectionEditText is a custom editor class; the view under this id must be that class or
      // the cast throws before the null check runs.
      SelectionEditText input = (SelectionEditText) ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = ViewIds.vMoneyInputDescription;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = ViewIds.vMoneyInputError;
      TextView error = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      return new MoneyInputBinding(rootView, input, description, error);
    }
    // Only reachable by a break, when id still holds the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
