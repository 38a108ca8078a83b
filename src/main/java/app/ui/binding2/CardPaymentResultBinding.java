/*
 * Binds the card payment result screen, whose root is a ConstraintLayout, to typed references for
 * its title, description, animation and four buttons. inflate builds the view tree from
 * fragment_card_payment_result, optionally adds it to a parent and then calls bind. bind finds
 * each required child by id in a fixed order. The first id it cannot find ends the search and is
 * reported by name in a NullPointerException, so a layout that lacks any of the seven views never
 * produces a binding.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardPaymentResultBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Button contactSupportButton;

  @NonNull
  public final Button primaryIssueButton;

  @NonNull
  public final Button primaryPaymentButton;

  @NonNull
  public final TextView resultDescription;

  @NonNull
  public final LottieAnimationView resultImage;

  @NonNull
  public final TextView resultTitle;

  @NonNull
  public final Button secondaryButton;

  private CardPaymentResultBinding(@NonNull ConstraintLayout root,
      @NonNull Button contactSupportButton, @NonNull Button primaryIssueButton,
      @NonNull Button primaryPaymentButton, @NonNull TextView resultDescription,
      @NonNull LottieAnimationView resultImage, @NonNull TextView resultTitle,
      @NonNull Button secondaryButton) {
    this.root = root;
    this.contactSupportButton = contactSupportButton;
    this.primaryIssueButton = primaryIssueButton;
    this.primaryPaymentButton = primaryPaymentButton;
    this.resultDescription = resultDescription;
    this.resultImage = resultImage;
    this.resultTitle = resultTitle;
    this.secondaryButton = secondaryButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * The layout is inflated with attachToParent false so that the parent still decides the layout
   * params. The root is added by hand only when attachToParent is true, and bind then runs on the
   * new root.
   */
  @NonNull
  public static CardPaymentResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here with false creates LayoutParams that match the parent's type without
    // adding the view yet.
    View root = inflater.inflate(R.layout.fragment_card_payment_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardPaymentResultBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out with its id for the error message.
    int id;
    // Labeled block: any break jumps past the return to the error path, with id left at the id
    // that failed. For example, if the two primary buttons exist but vResultDescription is absent,
    // the message names vResultDescription and the later lookups never run.
    missingId: {
      id = R.id.vContactSupport;
      Button contactSupportButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (contactSupportButton == null) {
        break missingId;
      }

      id = R.id.vPrimaryIssueButton;
      Button primaryIssueButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (primaryIssueButton == null) {
        break missingId;
      }

      id = R.id.vPrimaryPaymentButton;
      Button primaryPaymentButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (primaryPaymentButton == null) {
        break missingId;
      }

      id = R.id.vResultDescription;
      TextView resultDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (resultDescription == null) {
        break missingId;
      }

      id = R.id.vResultImage;
      // The result image is an animation view, so a plain ImageView under this id would fail the
      // cast with ClassCastException instead of reporting a missing id.
      LottieAnimationView resultImage = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (resultImage == null) {
        break missingId;
      }

      id = R.id.vResultTitle;
      TextView resultTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (resultTitle == null) {
        break missingId;
      }

      id = R.id.vSecondaryButton;
      Button secondaryButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      // Runs only after all seven children are found; the root must be a ConstraintLayout or this
      // cast throws.
      return new CardPaymentResultBinding((ConstraintLayout) rootView, contactSupportButton,
          primaryIssueButton, primaryPaymentButton, resultDescription, resultImage, resultTitle,
          secondaryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
