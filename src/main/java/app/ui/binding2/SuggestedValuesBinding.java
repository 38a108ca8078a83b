/*
 * Wraps the suggested-values block, a LinearLayout with three required TextViews for the start,
 * center and end values. It has no inflate method; CardPaymentBinding reaches it by calling bind
 * on its included layout_suggested_values view.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

public final class SuggestedValuesBinding implements ViewBinding {
  private final LinearLayout root;

  public final TextView centerValue;

  public final TextView endValue;

  public final TextView startValue;

  /**
   * Set from the same rootView as root, so it is the same LinearLayout object, exposed publicly.
   */
  public final LinearLayout container;

  private SuggestedValuesBinding(LinearLayout root, TextView centerValue, TextView endValue,
      TextView startValue, LinearLayout container) {
    this.root = root;
    this.centerValue = centerValue;
    this.endValue = endValue;
    this.startValue = startValue;
    this.container = container;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static SuggestedValuesBinding bind(View rootView) {

    int id;
    missingId: {
      id = R.id.vCenterValue;
      TextView centerValue = ViewBindings.findChildViewById(rootView, id);
      if (centerValue == null) {
        break missingId;
      }

      id = R.id.vEndValue;
      TextView endValue = ViewBindings.findChildViewById(rootView, id);
      if (endValue == null) {
        break missingId;
      }

      // The checks run center, end, start, so when several are missing the exception names the
      // first absent one in that order, for example vEndValue when both end and start are missing.
      id = R.id.vStartValue;
      TextView startValue = ViewBindings.findChildViewById(rootView, id);
      if (startValue == null) {
        break missingId;
      }

      LinearLayout container = (LinearLayout) rootView;
      return new SuggestedValuesBinding((LinearLayout) rootView, centerValue, endValue, startValue, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
