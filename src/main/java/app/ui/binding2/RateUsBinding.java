/*
 * Binds a screen with a header, a rating bar, a large review text field, a proceed button and a
 * scroll container inside a CoordinatorLayout root. inflate creates the tree and passes it to
 * bind. bind looks up the five children in a fixed order and stores them with the root in final
 * fields. If a child is missing, it throws an exception naming the first missing ID.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.component.Header;
import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.ui.widget.LargeInputField;
import com.zallavo.wallet.R;
import com.willy.ratingbar.BaseRatingBar;

public final class RateUsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Same instance as rootView, set from the cast root in bind.
   */
  @NonNull
  public final CoordinatorLayout layout;

  @NonNull
  public final Header vRateUsHeader;

  @NonNull
  public final ButtonPrimary vRateUsProceed;

  @NonNull
  public final BaseRatingBar vRateUsRatingBar;

  @NonNull
  public final LargeInputField vRateUsReviewText;

  @NonNull
  public final NestedScrollView vRateUsScroll;

  private RateUsBinding(@NonNull CoordinatorLayout rootView, @NonNull CoordinatorLayout layout,
      @NonNull Header vRateUsHeader, @NonNull ButtonPrimary vRateUsProceed,
      @NonNull BaseRatingBar vRateUsRatingBar, @NonNull LargeInputField vRateUsReviewText,
      @NonNull NestedScrollView vRateUsScroll) {
    this.rootView = rootView;
    this.layout = layout;
    this.vRateUsHeader = vRateUsHeader;
    this.vRateUsProceed = vRateUsProceed;
    this.vRateUsRatingBar = vRateUsRatingBar;
    this.vRateUsReviewText = vRateUsReviewText;
    this.vRateUsScroll = vRateUsScroll;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RateUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true the view is added with
    // addView afterwards, so the view passed to bind is the inflated root in both cases.
    View root = inflater.inflate(R.layout.fragment_rate_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateUsBinding bind(@NonNull View rootView) {
    // Updated before each lookup; on an early exit it names the child just searched for.
    int id;
    missingId: {
      CoordinatorLayout layout = (CoordinatorLayout) rootView;

      // Order matters only for the error: with both vRateUsRatingBar and vRateUsScroll missing,
      // the message names vRateUsRatingBar because it is checked first.
      id = R.id.vRateUsHeader;
      Header vRateUsHeader = ViewBindings.findChildViewById(rootView, id);
      if (vRateUsHeader == null) {
        break missingId;
      }

      id = R.id.vRateUsProceed;
      ButtonPrimary vRateUsProceed = ViewBindings.findChildViewById(rootView, id);
      if (vRateUsProceed == null) {
        break missingId;
      }

      id = R.id.vRateUsRatingBar;
      BaseRatingBar vRateUsRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (vRateUsRatingBar == null) {
        break missingId;
      }

      id = R.id.vRateUsReviewText;
      LargeInputField vRateUsReviewText = ViewBindings.findChildViewById(rootView, id);
      if (vRateUsReviewText == null) {
        break missingId;
      }

      id = R.id.vRateUsScroll;
      NestedScrollView vRateUsScroll = ViewBindings.findChildViewById(rootView, id);
      if (vRateUsScroll == null) {
        break missingId;
      }

      return new RateUsBinding((CoordinatorLayout) rootView, layout, vRateUsHeader, vRateUsProceed,
          vRateUsRatingBar, vRateUsReviewText, vRateUsScroll);
    }
    // Builds the message from the resource name: the fixed prefix followed by the
    // package-qualified name of the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
