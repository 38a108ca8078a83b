/*
 * Binds the six text views of a password requirements panel: a description plus one line each for
 * capitals, digits, length, lowercase letters and symbols. inflate merges the layout into the
 * caller's parent. bind then searches that parent for each id in turn and builds the binding only
 * when every view was found. The parent becomes the root that getRoot returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;

public final class PasswordRequirementsBinding implements ViewBinding {
  /**
   * For instances made by inflate, this is the caller's parent rather than a view of the merged
   * layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView capital;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView digits;

  @NonNull
  public final TextView length;

  @NonNull
  public final TextView lowercase;

  @NonNull
  public final TextView symbols;

  private PasswordRequirementsBinding(@NonNull View rootView, @NonNull TextView capital,
      @NonNull TextView description, @NonNull TextView digits, @NonNull TextView length,
      @NonNull TextView lowercase, @NonNull TextView symbols) {
    this.rootView = rootView;
    this.capital = capital;
    this.description = description;
    this.digits = digits;
    this.length = length;
    this.lowercase = lowercase;
    this.symbols = symbols;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordRequirementsBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // All six lookups share one exit. For example, if capital and description are found but digits
    // is not, id holds vPasswordRequirementsDigits when the break runs, and the length, lowercase
    // and symbols views are never searched.
    missingId: {
      id = ViewIds.vPasswordRequirementsCapital;
      TextView capital = ViewBindings.findChildViewById(rootView, id);
      if (capital == null) {
        break missingId;
      }

      id = ViewIds.vPasswordRequirementsDescription;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = ViewIds.vPasswordRequirementsDigits;
      TextView digits = ViewBindings.findChildViewById(rootView, id);
      if (digits == null) {
        break missingId;
      }

      id = ViewIds.vPasswordRequirementsLength;
      TextView length = ViewBindings.findChildViewById(rootView, id);
      if (length == null) {
        break missingId;
      }

      id = ViewIds.vPasswordRequirementsLowercase;
      TextView lowercase = ViewBindings.findChildViewById(rootView, id);
      if (lowercase == null) {
        break missingId;
      }

      id = ViewIds.vPasswordRequirementsSymbols;
      TextView symbols = ViewBindings.findChildViewById(rootView, id);
      if (symbols == null) {
        break missingId;
      }

      // Several parameters share the type TextView, so swapping two arguments would still compile
      // but would bind the wrong views to the fields.
      return new PasswordRequirementsBinding(rootView, capital, description, digits, length,
          lowercase, symbols);
    }
    // getResourceName turns the numeric id into its package, type and entry name, which keeps the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PasswordRequirementsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The merged views become children of parent, so bind(parent) can find them.
    inflater.inflate(ResourceLayouts.merge_password_requirements, parent);
    return bind(parent);
  }
}
