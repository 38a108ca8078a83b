/*
 * Binds fragment_exchange_result, whose ConstraintLayout root holds a success container with from
 * and to values and a failure container with failure text. It also holds a Lottie result image,
 * result text, and done and contact buttons. inflate creates the view and passes it to bind, which
 * resolves all nine children in order and throws for the first absent one. Both containers
 * therefore exist together in every binding, and the binding itself sets no visibility.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zallavo.wallet.R;

public final class ExchangeResultBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final Button contactButton;

  public final Button doneButton;

  public final LinearLayout failureContainer;

  public final TextView failureText;

  public final LottieAnimationView resultImage;

  public final TextView resultText;

  public final LinearLayout successContainer;

  public final TextView valueFrom;

  public final TextView valueTo;

  private ExchangeResultBinding(ConstraintLayout rootView,
      Button contactButton, Button doneButton,
      LinearLayout failureContainer, TextView failureText,
      LottieAnimationView resultImage, TextView resultText,
      LinearLayout successContainer, TextView valueFrom,
      TextView valueTo) {
    this.root = rootView;
    this.contactButton = contactButton;
    this.doneButton = doneButton;
    this.failureContainer = failureContainer;
    this.failureText = failureText;
    this.resultImage = resultImage;
    this.resultText = resultText;
    this.successContainer = successContainer;
    this.valueFrom = valueFrom;
    this.valueTo = valueTo;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * id is assigned before every search, and on a null result the break leaves it holding that ID.
   * For example, if vResultImage is absent, the four earlier lookups pass, id is
   * R.id.vResultImage, and the exception names it.
   */
  public static ExchangeResultBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.vContactSupport;
      Button contactButton = ViewBindings.findChildViewById(rootView, id);
      if (contactButton == null) {
        break missingId;
      }

      id = R.id.vDone;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.vFailureContainer;
      LinearLayout failureContainer = ViewBindings.findChildViewById(rootView, id);
      if (failureContainer == null) {
        break missingId;
      }

      id = R.id.vFailureText;
      TextView failureText = ViewBindings.findChildViewById(rootView, id);
      if (failureText == null) {
        break missingId;
      }

      id = R.id.vResultImage;
      // The inferred cast fails with ClassCastException if the view under this ID is not a
      // LottieAnimationView.
      LottieAnimationView resultImage = ViewBindings.findChildViewById(rootView, id);
      if (resultImage == null) {
        break missingId;
      }

      id = R.id.vResultText;
      TextView resultText = ViewBindings.findChildViewById(rootView, id);
      if (resultText == null) {
        break missingId;
      }

      id = R.id.vSuccessContainer;
      LinearLayout successContainer = ViewBindings.findChildViewById(rootView, id);
      if (successContainer == null) {
        break missingId;
      }

      id = R.id.vValueFrom;
      TextView valueFrom = ViewBindings.findChildViewById(rootView, id);
      if (valueFrom == null) {
        break missingId;
      }

      id = R.id.vValueTo;
      TextView valueTo = ViewBindings.findChildViewById(rootView, id);
      if (valueTo == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout to match getRoot; other root types fail at this cast.
      return new ExchangeResultBinding((ConstraintLayout) rootView, contactButton, doneButton,
          failureContainer, failureText, resultImage, resultText, successContainer, valueFrom,
          valueTo);
    }
    // Reached only via break, so id is the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Passes false to inflate and adds the view by hand, so the returned binding wraps the inflated
   * root rather than the parent. A true flag with a null parent throws at addView.
   */
  public static ExchangeResultBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_exchange_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
