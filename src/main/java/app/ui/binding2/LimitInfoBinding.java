/*
 * Binds a LinearLayout root holding a ButtonPrimary, a ButtonGhost, and a child found under
 * layout_limit_progress_widget that is wrapped in its own LimitWidgetBinding. There is no inflate
 * method, so callers pass bind a view already inflated from a matching layout.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.zallavo.ui.widget.ButtonGhost;
import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LimitInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Unlike the other fields this is a binding, not a view. It holds whatever
   * LimitWidgetBinding.bind returned for the child found under R.id.layout_limit_progress_widget.
   */
  @NonNull
  public final LimitWidgetBinding progressWidget;

  @NonNull
  public final ButtonPrimary vIncreaseLimits;

  @NonNull
  public final ButtonGhost vLimitInfoMoreInfo;

  private LimitInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LimitWidgetBinding progressWidget, @NonNull ButtonPrimary vIncreaseLimits,
      @NonNull ButtonGhost vLimitInfoMoreInfo) {
    this.rootView = rootView;
    this.progressWidget = progressWidget;
    this.vIncreaseLimits = vIncreaseLimits;
    this.vLimitInfoMoreInfo = vLimitInfoMoreInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LimitInfoBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.layout_limit_progress_widget;
      // Typed as plain View because only its presence is checked here; LimitWidgetBinding.bind
      // then works inside that subtree.
      View layoutLimitProgressWidget = ViewBindings.findChildViewById(rootView, id);
      if (layoutLimitProgressWidget == null) {
        break missingId;
      }
      // This nested bind runs before vIncreaseLimits is checked, so anything it throws surfaces
      // before the later ids are looked up.
      LimitWidgetBinding progressWidget = LimitWidgetBinding.bind(layoutLimitProgressWidget);

      id = R.id.vIncreaseLimits;
      ButtonPrimary vIncreaseLimits = ViewBindings.findChildViewById(rootView, id);
      if (vIncreaseLimits == null) {
        break missingId;
      }

      id = R.id.vLimitInfoMoreInfo;
      ButtonGhost vLimitInfoMoreInfo = ViewBindings.findChildViewById(rootView, id);
      if (vLimitInfoMoreInfo == null) {
        break missingId;
      }

      return new LimitInfoBinding((LinearLayout) rootView, progressWidget, vIncreaseLimits,
          vLimitInfoMoreInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
