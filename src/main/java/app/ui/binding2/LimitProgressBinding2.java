/*
 * Binds a LinearLayout that holds a nested limit widget and two buttons. bind finds the widget's
 * root by id and hands it to LimitWidgetBinding.bind. As a result, the returned object exposes the
 * inner top-up and withdrawal views through progressWidget, not a bare view. Any missing view,
 * inner or outer, ends the bind with an exception.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.widget.ButtonGhost;
import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.wallet.R;

public final class LimitProgressBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LimitWidgetBinding progressWidget;

  @NonNull
  public final ButtonPrimary increaseLimits;

  @NonNull
  public final ButtonGhost moreInfo;

  private LimitProgressBinding2(@NonNull LinearLayout root,
      @NonNull LimitWidgetBinding progressWidget, @NonNull ButtonPrimary increaseLimits,
      @NonNull ButtonGhost moreInfo) {
    this.root = root;
    this.progressWidget = progressWidget;
    this.increaseLimits = increaseLimits;
    this.moreInfo = moreInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LimitProgressBinding2 bind(@NonNull View rootView) {
    // id holds the view id being looked up; it is named in the error if that view is missing.
    int id;
    missingId: {
      id = R.id.layout_limit_progress_widget;
      // This lookup is typed as a plain View, because its own binding performs the typed lookups
      // inside it.
      View progressWidget = ViewBindings.findChildViewById(rootView, id);
      if (progressWidget == null) {
        break missingId;
      }
      // The nested bind runs before the buttons are checked and throws its own error, naming
      // vLimitTopUp or vLimitWithdrawal. A broken widget is therefore reported even when the
      // buttons are absent too.
      LimitWidgetBinding binding_progressWidget = LimitWidgetBinding.bind(progressWidget);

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

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new LimitProgressBinding2((LinearLayout) rootView, binding_progressWidget,
          increaseLimits, moreInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
