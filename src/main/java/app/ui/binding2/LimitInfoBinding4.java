/*
 * Binds a limits panel under a LinearLayout root. It holds two included layouts wrapped in their
 * own binding types, a primary button, a text view and a ghost button. bind finds each child in
 * order. For each included layout, it first finds the container view by id, then passes it to that
 * type's bind, so the nested bindings are built inside this one. No inflate method is offered, so
 * callers must supply a view that is already inflated.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zallavo.ui.widget.ButtonGhost;
import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LimitInfoBinding4 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Built from the view with id layout_csc_card_limit_progress_widget, which bind passes to
   * CscLimitBinding.bind.
   */
  @NonNull
  public final CscLimitBinding cscLimitProgress;

  /**
   * Built from the view with id layout_limit_progress_widget, which bind passes to
   * LimitWidgetBinding.bind.
   */
  @NonNull
  public final LimitWidgetBinding limitProgress;

  @NonNull
  public final ButtonPrimary vIncreaseLimits;

  @NonNull
  public final TextView vLimitInfoCsc;

  @NonNull
  public final ButtonGhost vLimitInfoMoreInfo;

  private LimitInfoBinding4(@NonNull final LinearLayout rootView,
      @NonNull final CscLimitBinding cscLimitProgress,
      @NonNull final LimitWidgetBinding limitProgress,
      @NonNull final ButtonPrimary vIncreaseLimits, @NonNull final TextView vLimitInfoCsc,
      @NonNull final ButtonGhost vLimitInfoMoreInfo) {
    this.rootView = rootView;
    this.cscLimitProgress = cscLimitProgress;
    this.limitProgress = limitProgress;
    this.vIncreaseLimits = vIncreaseLimits;
    this.vLimitInfoCsc = vLimitInfoCsc;
    this.vLimitInfoMoreInfo = vLimitInfoMoreInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LimitInfoBinding4 bind(@NonNull final View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Included layouts are found by the id of their container, so when one is missing, the
      // message names that container id and not any view inside it.
      id = R.id.layout_csc_card_limit_progress_widget;
      final View layoutCscCardLimitProgressWidget = ViewBindings.findChildViewById(rootView, id);
      if (layoutCscCardLimitProgressWidget == null) {
        break missingId;
      }
      // This runs before the remaining lookups, so anything thrown by the nested bind propagates
      // before a later missing child could be reported.
      final CscLimitBinding cscLimitProgress = CscLimitBinding.bind(layoutCscCardLimitProgressWidget);

      id = R.id.layout_limit_progress_widget;
      final View layoutLimitProgressWidget = ViewBindings.findChildViewById(rootView, id);
      if (layoutLimitProgressWidget == null) {
        break missingId;
      }
      // Same pattern as the CSC widget: the container must be present, and then its own bind
      // builds the nested binding.
      final LimitWidgetBinding limitProgress = LimitWidgetBinding.bind(layoutLimitProgressWidget);

      id = R.id.vIncreaseLimits;
      final ButtonPrimary vIncreaseLimits = (ButtonPrimary) ViewBindings.findChildViewById(rootView, id);
      if (vIncreaseLimits == null) {
        break missingId;
      }

      id = R.id.vLimitInfoCsc;
      final TextView vLimitInfoCsc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vLimitInfoCsc == null) {
        break missingId;
      }

      id = R.id.vLimitInfoMoreInfo;
      final ButtonGhost vLimitInfoMoreInfo = (ButtonGhost) ViewBindings.findChildViewById(rootView, id);
      if (vLimitInfoMoreInfo == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout; the
      // nested bindings have already been built by then.
      return new LimitInfoBinding4((LinearLayout) rootView, cscLimitProgress, limitProgress,
          vIncreaseLimits, vLimitInfoCsc, vLimitInfoMoreInfo);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    // For example, if the CSC container is absent, id is
    // R.id.layout_csc_card_limit_progress_widget and nothing after it is looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
