/*
 * Binds a limits panel from an already inflated LinearLayout root: a nested limit-progress section
 * and two buttons. bind finds the nested section's root by R.id.layout_limit_progress_widget and
 * wraps it with LimitWidgetBinding.bind, then looks up the increase and more-info buttons. The
 * nested binding is stored instead of the raw view, so callers reach its children through
 * limitProgress.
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

public final class LimitInfoBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A whole binding for the nested section, not a single view.
   */
  @NonNull
  public final LimitWidgetBinding limitProgress;

  @NonNull
  public final ButtonPrimary increaseLimitsButton;

  @NonNull
  public final ButtonGhost moreInfoButton;

  private LimitInfoBinding2(@NonNull LinearLayout rootView,
      @NonNull LimitWidgetBinding limitProgress,
      @NonNull ButtonPrimary increaseLimitsButton, @NonNull ButtonGhost moreInfoButton) {
    this.rootView = rootView;
    this.limitProgress = limitProgress;
    this.increaseLimitsButton = increaseLimitsButton;
    this.moreInfoButton = moreInfoButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LimitInfoBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_limit_progress_widget;
      // Kept as a plain View because it is passed on to LimitWidgetBinding.bind rather
      // than stored.
      View limitProgress = ViewBindings.findChildViewById(rootView, id);
      if (limitProgress == null) {
        break missingId;
      }
      // Runs before the button lookups, so anything LimitWidgetBinding.bind throws propagates from
      // here directly and never reaches the missing-id message below.
      LimitWidgetBinding binding_limitProgress = LimitWidgetBinding.bind(limitProgress);

      id = R.id.vIncreaseLimits;
      ButtonPrimary increaseLimitsButton = (ButtonPrimary) ViewBindings.findChildViewById(rootView, id);
      if (increaseLimitsButton == null) {
        break missingId;
      }

      id = R.id.vLimitInfoMoreInfo;
      ButtonGhost moreInfoButton = (ButtonGhost) ViewBindings.findChildViewById(rootView, id);
      if (moreInfoButton == null) {
        break missingId;
      }

      return new LimitInfoBinding2((LinearLayout) rootView, binding_limitProgress, increaseLimitsButton,
          moreInfoButton);
    }
    // Only the three ids checked in this method can appear here; ids inside the nested section are
    // not checked by this block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
