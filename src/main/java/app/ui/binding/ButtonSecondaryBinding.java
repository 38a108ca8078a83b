/*
 * Binds a secondary button whose merge layout places a progress bar and a title directly inside
 * the parent passed to inflate. It looks up the same two ids as the primary button binding but
 * expects the title to be an AppCompatTextView. The parent serves as the binding's root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;

public final class ButtonSecondaryBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final AppCompatTextView title;

  private ButtonSecondaryBinding(@NonNull View rootView, @NonNull ProgressBar progress,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.progress = progress;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonSecondaryBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      id = ViewIds.vButtonProgress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = ViewIds.vButtonTitle;
      // The lookup result is cast to the declared type, so a title view of an unrelated class
      // fails here with ClassCastException, not with the missing-view exception.
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ButtonSecondaryBinding(rootView, progress, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ButtonSecondaryBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The null check runs before inflating, so a null parent fails at once with the message
    // "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching to parent is required for the merge layout, and bind then searches that same
    // parent.
    inflater.inflate(ResourceLayouts.merge_button_secondary, parent);
    return bind(parent);
  }
}
