/*
 * Binds the rate-us dialog layout, whose root is a `ConstraintLayout`: a title, a description, a
 * rating bar, a large review input field, a primary rate button, and a ghost close button. Besides
 * the three-argument `inflate` there is a one-argument form for building the view with no parent.
 * Both forms end in `bind`, which resolves six ids in order and throws an exception naming the
 * first missing one.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zallavo.ui.widget.ButtonGhost;
import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.ui.widget.LargeInputField;
import com.zallavo.wallet.R;
import com.willy.ratingbar.BaseRatingBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RateUsDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonGhost closeButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final ButtonPrimary rateButton;

  /**
   * Typed as the rating bar library's base class; `bind` casts to it, so any view under this id
   * must extend it.
   */
  @NonNull
  public final BaseRatingBar ratingBar;

  @NonNull
  public final LargeInputField reviewField;

  @NonNull
  public final TextView title;

  private RateUsDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonGhost closeButton, @NonNull TextView description,
      @NonNull ButtonPrimary rateButton, @NonNull BaseRatingBar ratingBar,
      @NonNull LargeInputField reviewField, @NonNull TextView title) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.description = description;
    this.rateButton = rateButton;
    this.ratingBar = ratingBar;
    this.reviewField = reviewField;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RateUsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params. Passing false keeps `addView`
    // from being called on the null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RateUsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // `parent` may be null here; attaching happens only on request below.
    View root = inflater.inflate(R.layout.fragment_rate_us_dialog, parent, false);
    if (attachToParent) {
      // Requires a non-null `parent` whenever `attachToParent` is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateUsDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vRateUsCloseButton;
      ButtonGhost closeButton = (ButtonGhost) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.vRateUsDescription;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.vRateUsRateButton;
      ButtonPrimary rateButton = (ButtonPrimary) ViewBindings.findChildViewById(rootView, id);
      if (rateButton == null) {
        break missingId;
      }

      id = R.id.vRateUsRatingBar;
      // A rating widget of another class under this id throws `ClassCastException` before the null
      // check.
      BaseRatingBar ratingBar = (BaseRatingBar) ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.vRateUsReview;
      LargeInputField reviewField = (LargeInputField) ViewBindings.findChildViewById(rootView, id);
      if (reviewField == null) {
        break missingId;
      }

      id = R.id.vRateUsTitle;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All six lookups succeeded; the root cast to `ConstraintLayout` happens last.
      return new RateUsDialogBinding((ConstraintLayout) rootView, closeButton, description,
          rateButton, ratingBar, reviewField, title);
    }
    // For example, if `vRateUsReview` is absent, four lookups succeed first, `id` holds the review
    // field's id, and `vRateUsTitle` is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
