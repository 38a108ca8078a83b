/*
 * Binds a LinearLayout holding an included limit widget, an increase-limits button and a more-info
 * button. There is no inflate method, so callers bind a view that was inflated elsewhere. bind
 * finds the included widget's root by its id, wraps it with LimitWidgetBinding.bind, and only then
 * checks the two buttons.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;

import com.zallavo.ui.widget.ButtonGhost;
import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.wallet.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LimitProgressBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * The included widget's own views are reached through this nested binding, not through fields on
   * this class.
   */
  public final LimitWidgetBinding limitProgress;

  public final ButtonPrimary increaseLimits;

  public final ButtonGhost moreInfo;

  private LimitProgressBinding(LinearLayout rootView, LimitWidgetBinding limitProgress,
      ButtonPrimary increaseLimits, ButtonGhost moreInfo) {
    this.rootView = rootView;
    this.limitProgress = limitProgress;
    this.increaseLimits = increaseLimits;
    this.moreInfo = moreInfo;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LimitProgressBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.layout_limit_progress_widget;
      View layoutLimitProgressWidget = ViewBindings.findChildViewById(rootView, id);
      if (layoutLimitProgressWidget == null) {
        break missingId;
      }
      // Called only after the null check, so the nested bind always receives the included view. It
      // runs before the button lookups.
      LimitWidgetBinding limitProgress = LimitWidgetBinding.bind(layoutLimitProgressWidget);
      id = R.id.vIncreaseLimits;
      ButtonPrimary increaseLimits = ViewBindings.findChildViewById(rootView, id);
      if (increaseLimits == null) {
        break missingId;
      }
      id = R.id.vLimitInfoMoreInfo;
      ButtonGhost moreInfo = ViewBindings.findChildViewById(rootView, id);
      if (moreInfo == null) {
        break missingId;
      }
      // The root is cast only after all lookups succeed, so a non-LinearLayout root fails with
      // ClassCastException rather than the missing-view message.
      return new LimitProgressBinding((LinearLayout) rootView, limitProgress, increaseLimits,
          moreInfo);
    }
    // id still holds whichever of the three ids failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
