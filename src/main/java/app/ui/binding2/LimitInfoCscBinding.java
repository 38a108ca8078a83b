package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

import org.jetbrains.annotations.NotNull;

/**
 * A view binding for a card limit progress block with its info text.
 */
public final class LimitInfoCscBinding implements ViewBinding {
  @NotNull
  private final LinearLayout root;

  /**
   * Binding of the included card limit progress layout.
   */
  @NotNull
  public final CscLimitBinding limitProgress;

  @NotNull
  public final TextView limitInfo;

  private LimitInfoCscBinding(@NotNull LinearLayout root,
      @NotNull CscLimitBinding limitProgress, @NotNull TextView limitInfo) {
    this.root = root;
    this.limitProgress = limitProgress;
    this.limitInfo = limitInfo;
  }

  @Override
  @NotNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Binds an existing root view to this binding.
   *
   * @param root Top-level view of the binding's associated layout.
   * @return The binding; a missing required child view throws a NullPointerException.
   */
  @NotNull
  public static LimitInfoCscBinding bind(@NotNull View root) {
    // id names the view last looked up, so a break reports it in the exception message.
    int id;
    missingId: {
      // The view found under this ID is passed whole to CscLimitBinding.bind rather than cast, and
      // that nested bind runs before limitInfo is searched.
      id = R.id.layout_csc_card_limit_progress_widget;
      View vCscLimit = ViewBindings.findChildViewById(root, id);
      if (vCscLimit == null) {
        break missingId;
      }
      CscLimitBinding limitProgress = CscLimitBinding.bind(vCscLimit);
      id = R.id.vLimitInfoCsc;
      View vLimitInfoCsc = ViewBindings.findChildViewById(root, id);
      if (vLimitInfoCsc == null) {
        break missingId;
      }
      TextView limitInfo = (TextView) vLimitInfoCsc;

      // The root must be a LinearLayout, or ClassCastException is thrown after both lookups.
      return new LimitInfoCscBinding((LinearLayout) root, limitProgress, limitInfo);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
