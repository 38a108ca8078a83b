/*
 * Binds a switch whose only named child is its handle, inflated from the switch layout into a
 * caller's parent. inflate attaches the layout to the parent, and bind then looks for the handle
 * under that parent, which becomes the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;

public final class SwitchButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * The handle is kept as a plain View, so the layout may use any view class for it without a cast
   * failure.
   */
  @NonNull
  public final View handle;

  private SwitchButtonBinding(@NonNull View rootView, @NonNull View handle) {
    this.rootView = rootView;
    this.handle = handle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchButtonBinding bind(@NonNull View rootView) {
    // With a single required view, a missing handle is reported right here, without a labeled
    // block.
    int id = ViewIds.vSwitchButtonHandle;
    View handle = ViewBindings.findChildViewById(rootView, id);
    if (handle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new SwitchButtonBinding(rootView, handle);
  }

  @NonNull
  public static SwitchButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast on a null parent, before the inflater is called.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(ResourceLayouts.switch_button, parent);
    return bind(parent);
  }
}
