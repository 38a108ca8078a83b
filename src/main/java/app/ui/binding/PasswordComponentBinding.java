/*
 * Exposes a password entry block made of two small input fields, one for the password and one for
 * its repetition, plus a requirements widget. inflate merges the layout into the given parent.
 * bind then finds the three views under that parent and fails on the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.widget.PasswordRequirements;
import com.zallavo.ui.widget.SmallInputField;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;

public final class PasswordComponentBinding implements ViewBinding {
  /**
   * When created by inflate, this is the parent given to it, and getRoot returns it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final SmallInputField passwordFirst;

  @NonNull
  public final SmallInputField passwordRepeat;

  @NonNull
  public final PasswordRequirements requirements;

  private PasswordComponentBinding(@NonNull View rootView,
      @NonNull SmallInputField passwordFirst, @NonNull SmallInputField passwordRepeat,
      @NonNull PasswordRequirements requirements) {
    this.rootView = rootView;
    this.passwordFirst = passwordFirst;
    this.passwordRepeat = passwordRepeat;
    this.requirements = requirements;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordComponentBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Lookups run in field order. If both password fields were missing, only the id of the first
    // would appear in the exception.
    missingId: {
      id = ViewIds.vPasswordFirst;
      SmallInputField passwordFirst = ViewBindings.findChildViewById(rootView, id);
      if (passwordFirst == null) {
        break missingId;
      }

      id = ViewIds.vPasswordRepeat;
      SmallInputField passwordRepeat = ViewBindings.findChildViewById(rootView, id);
      if (passwordRepeat == null) {
        break missingId;
      }

      id = ViewIds.vPasswordRequirements;
      PasswordRequirements requirements = ViewBindings.findChildViewById(rootView, id);
      if (requirements == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded, so every field of the new binding is
      // non-null.
      return new PasswordComponentBinding(rootView, passwordFirst, passwordRepeat, requirements);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PasswordComponentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // After this call, parent holds the merged children and serves as the root that bind searches.
    inflater.inflate(ResourceLayouts.merge_password_component, parent);
    return bind(parent);
  }
}
