/*
 * Binds the rate-us success layout: a ConstraintLayout root with an image, a proceed button, a
 * subtitle and a title. inflate builds the tree detached, attaches it only when asked and calls
 * bind; bind checks each required id in turn and either builds the holder or throws a
 * NullPointerException naming the first id not found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.wallet.R;

public final class RateUsSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView successImage;

  /**
   * The view under vRateUsSuccessProceed must be a ButtonPrimary or a subclass of it, or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ButtonPrimary proceedButton;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private RateUsSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView successImage, @NonNull ButtonPrimary proceedButton,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.successImage = successImage;
    this.proceedButton = proceedButton;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RateUsSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false defers attaching; when attachToParent is true, parent must be non-null because
    // addView is called on it next.
    View root = inflater.inflate(R.layout.fragment_rate_us_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateUsSuccessBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Order is image, proceed, subtitle, title; if the subtitle and title are both absent, id
    // still holds vRateUsSuccessSubtitle at the break, so only that one is named.
    missingId: {
      id = R.id.vRateUsSuccessImage;
      AppCompatImageView successImage = ViewBindings.findChildViewById(rootView, id);
      if (successImage == null) {
        break missingId;
      }

      id = R.id.vRateUsSuccessProceed;
      ButtonPrimary proceedButton = ViewBindings.findChildViewById(rootView, id);
      if (proceedButton == null) {
        break missingId;
      }

      id = R.id.vRateUsSuccessSubtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.vRateUsSuccessTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs last, so a wrong root type fails with ClassCastException
      // after all four lookups succeed.
      return new RateUsSuccessBinding((ConstraintLayout) rootView, successImage, proceedButton,
          subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
