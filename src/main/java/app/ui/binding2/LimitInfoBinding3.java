/*
 * Holds a limit section's increase button, more-info text and LimitView under a LinearLayout root.
 * bind finds all three in that order and fails with the name of the first one it cannot find.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.ui.widget.LimitView;
import com.zallavo.wallet.R;

public final class LimitInfoBinding3 implements ViewBinding {
  private final LinearLayout root;

  public final ButtonPrimary increaseButton;

  public final TextView moreInfo;

  public final LimitView limitProgress;

  private LimitInfoBinding3(LinearLayout root, ButtonPrimary increaseButton, TextView moreInfo,
      LimitView limitProgress) {
    this.root = root;
    this.increaseButton = increaseButton;
    this.moreInfo = moreInfo;
    this.limitProgress = limitProgress;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static LimitInfoBinding3 bind(View rootView) {
    // Breaks out with id holding the first view that is missing.
    int id;
    // The labelled block lets every failed lookup jump to one shared throw. id is set before each
    // lookup, so it always names the view that was just searched for.
    missingId: {
      id = R.id.vIncreaseLimits;
      ButtonPrimary increaseButton = ViewBindings.findChildViewById(rootView, id);
      if (increaseButton == null) {
        break missingId;
      }

      id = R.id.vLimitInfoMoreInfo;
      TextView moreInfo = ViewBindings.findChildViewById(rootView, id);
      if (moreInfo == null) {
        break missingId;
      }

      id = R.id.vLimitProgressContainer;
      LimitView limitProgress = ViewBindings.findChildViewById(rootView, id);
      if (limitProgress == null) {
        break missingId;
      }

      return new LimitInfoBinding3((LinearLayout) rootView, increaseButton, moreInfo, limitProgress);
    }
    // getResourceName gives the full package:type/entry name, so a missing more-info view yields a
    // message ending in id/vLimitInfoMoreInfo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
