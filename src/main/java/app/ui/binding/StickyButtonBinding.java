/*
 * Binds a layout holding a single secondary-style button to a typed field. `inflate` attaches the
 * layout's views to a required parent and binds that parent as the root. `bind` finds the button
 * by id and throws with its resource name if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.widget.ButtonSecondary;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;

public final class StickyButtonBinding implements ViewBinding {
  private final View rootView;

  public final ButtonSecondary stickyButton;

  private StickyButtonBinding(View rootView, ButtonSecondary stickyButton) {
    this.rootView = rootView;
    this.stickyButton = stickyButton;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static StickyButtonBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // Null is rejected because the parent receives the inflated views and becomes the root
    // returned by `getRoot`.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(ResourceLayouts.merge_sticky_button, parent);
    return bind(parent);
  }

  public static StickyButtonBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.vStickyButton;
      ButtonSecondary stickyButton = ViewBindings.findChildViewById(rootView, id);
      if (stickyButton == null) {
        break missingId;
      }

      return new StickyButtonBinding(rootView, stickyButton);
    }
    // Reached only when the button lookup fails. `id` then still holds the button's id, which is
    // turned into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
