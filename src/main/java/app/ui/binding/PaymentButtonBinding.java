/*
 * Binds a payment button merged into a given parent, made of a logo image, a progress container
 * and the text shown with the progress. inflate attaches the merge layout's children to the
 * parent, and bind locates the three views there. The parent is the binding's root. Unlike the
 * primary and secondary button bindings, the view with id vButtonProgress is taken here as a
 * LinearLayout, not a ProgressBar.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;

public final class PaymentButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView logo;

  /**
   * This field is typed as a LinearLayout, so the layout's view with this id must be one, or bind
   * fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout progress;

  @NonNull
  public final TextView progressText;

  private PaymentButtonBinding(@NonNull View rootView, @NonNull AppCompatImageView logo,
      @NonNull LinearLayout progress, @NonNull TextView progressText) {
    this.rootView = rootView;
    this.logo = logo;
    this.progress = progress;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentButtonBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // If the logo is missing, bind stops at once and reports vButtonLogo without searching for the
    // progress views.
    missingId: {
      id = ViewIds.vButtonLogo;
      AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = ViewIds.vButtonProgress;
      LinearLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = ViewIds.vButtonProgressText;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      // Only reached with all three views found, so no field of the result is null.
      return new PaymentButtonBinding(rootView, logo, progress, progressText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PaymentButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected before inflation, so the exception names the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(ResourceLayouts.merge_button_payment, parent);
    return bind(parent);
  }
}
