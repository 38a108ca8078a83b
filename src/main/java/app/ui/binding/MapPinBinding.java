/*
 * Wraps the single image view of the merge_map_pin layout. inflate adds the layout under a
 * required parent, and bind then finds the view by ViewIds.vMapPin beneath that parent, which is
 * kept as the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;

public final class MapPinBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView pin;

  private MapPinBinding(@NonNull View rootView, @NonNull AppCompatImageView pin) {
    this.rootView = rootView;
    this.pin = pin;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * With only one lookup, ViewIds.vMapPin is the only ID the error path can report. A view with
   * that ID that is not an AppCompatImageView fails with ClassCastException instead.
   */
  @NonNull
  public static MapPinBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.vMapPin;
      AppCompatImageView pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      return new MapPinBinding(rootView, pin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * The null check runs first, because the two-argument inflate attaches the views to parent and
   * bind then searches it.
   */
  @NonNull
  public static MapPinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(ResourceLayouts.merge_map_pin, parent);
    return bind(parent);
  }
}
