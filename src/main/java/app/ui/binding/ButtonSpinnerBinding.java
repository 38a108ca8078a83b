/*
 * Holds typed references to a button-spinner layout: an arrow image, error, hint and title texts,
 * and a progress bar. inflate attaches the layout's views straight under the given parent and then
 * binds against that parent. bind looks up all five views by ID and builds the holder only when
 * every one is found; otherwise it throws, naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ButtonSpinnerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView arrow;

  @NonNull
  public final AppCompatTextView error;

  @NonNull
  public final AppCompatTextView hint;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final AppCompatTextView title;

  private ButtonSpinnerBinding(@NonNull View rootView, @NonNull AppCompatImageView arrow,
      @NonNull AppCompatTextView error, @NonNull AppCompatTextView hint,
      @NonNull ProgressBar progress, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.error = error;
    this.hint = hint;
    this.progress = progress;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent must be non-null because the views are attached to it and it then becomes the
    // binding root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(ResourceLayouts.merge_button_spinner, parent);
    return bind(parent);
  }

  @NonNull
  public static ButtonSpinnerBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so breaking out leaves id on the first view
    // not found. For example, if only the title is absent, the four earlier lookups succeed and id
    // ends at vButtonTitle.
    missingId: {
      id = ViewIds.vButtonArrow;
      AppCompatImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = ViewIds.vButtonError;
      AppCompatTextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = ViewIds.vButtonHint;
      AppCompatTextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = ViewIds.vButtonProgress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = ViewIds.vButtonTitle;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ButtonSpinnerBinding(rootView, arrow, error, hint, progress, title);
    }
    // Converts the numeric ID into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
