/*
 * Binds a limit-info section, rooted at a LinearLayout, to a nested binding for an included limit
 * widget and to three views: an increase button, an additions text and a more-info button. bind
 * finds the widget's root by id, wraps it with LimitWidgetBinding.bind, then resolves the rest in
 * order; any missing id ends in a NullPointerException naming it.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallavo.ui.widget.ButtonGhost;
import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LimitInfoBinding5 implements ViewBinding {
  private final LinearLayout rootView;

  public final LimitWidgetBinding limitProgress;

  public final ButtonPrimary increaseButton;

  public final TextView additions;

  public final ButtonGhost moreInfo;

  private LimitInfoBinding5(LinearLayout rootView,
      LimitWidgetBinding limitProgress, ButtonPrimary increaseButton,
      TextView additions, ButtonGhost moreInfo) {
    this.rootView = rootView;
    this.limitProgress = limitProgress;
    this.increaseButton = increaseButton;
    this.additions = additions;
    this.moreInfo = moreInfo;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LimitInfoBinding5 bind(View rootView) {
    int id;
    // A view that is not found leaves the block; the error below names its id.
    missingId: {
      id = R.id.layout_limit_progress_widget;
      // Fetched as a plain View because only the widget's root is needed here; its own children
      // are resolved by LimitWidgetBinding.bind.
      View limitProgress = ViewBindings.findChildViewById(rootView, id);
      if (limitProgress == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so anything it throws surfaces before
      // the buttons and text are checked.
      LimitWidgetBinding binding_limitProgress = LimitWidgetBinding.bind(limitProgress);

      id = R.id.vIncreaseLimits;
      ButtonPrimary increaseButton = (ButtonPrimary) ViewBindings.findChildViewById(rootView, id);
      if (increaseButton == null) {
        break missingId;
      }

      id = R.id.vLimitInfoAdditions;
      TextView additions = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (additions == null) {
        break missingId;
      }

      id = R.id.vLimitInfoMoreInfo;
      ButtonGhost moreInfo = (ButtonGhost) ViewBindings.findChildViewById(rootView, id);
      if (moreInfo == null) {
        break missingId;
      }

      return new LimitInfoBinding5((LinearLayout) rootView, binding_limitProgress, increaseButton,
          additions, moreInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
