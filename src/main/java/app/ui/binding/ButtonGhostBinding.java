/*
 * Binds a button layout holding a progress bar and a title text to typed fields. `inflate` adds
 * the layout's views into a caller-supplied parent and then calls `bind` on that same parent, so
 * the parent is what `getRoot` returns. `bind` looks up each required child by id and either
 * builds the binding or throws with the name of the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;

public final class ButtonGhostBinding implements ViewBinding {
  private final View rootView;

  public final ProgressBar progressBar;

  public final TextView title;

  private ButtonGhostBinding(View rootView, ProgressBar progressBar,
      TextView title) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.title = title;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ButtonGhostBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // A parent is required because the inflated views are attached to it and it then serves as the
    // binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(ResourceLayouts.merge_button_ghost, parent);
    return bind(parent);
  }

  public static ButtonGhostBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.vButtonProgress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.vButtonTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ButtonGhostBinding(rootView, progressBar, title);
    }
    // `id` still holds the id whose lookup failed, because each break follows right after that id
    // is assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
