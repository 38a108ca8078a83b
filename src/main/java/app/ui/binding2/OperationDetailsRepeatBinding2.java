/*
 * Binds a FrameLayout whose only required child is a repeat button. Callers pass an already
 * inflated view to bind, which checks that the button exists before wrapping both views.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;

import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.wallet.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OperationDetailsRepeatBinding2 implements ViewBinding {
  private final FrameLayout rootView;

  public final ButtonPrimary repeatButton;

  private OperationDetailsRepeatBinding2(FrameLayout rootView, ButtonPrimary repeatButton) {
    this.rootView = rootView;
    this.repeatButton = repeatButton;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static OperationDetailsRepeatBinding2 bind(View rootView) {
    // With a single lookup no labeled block is needed; the same id constant feeds both the lookup
    // and the error message.
    ButtonPrimary repeatButton = ViewBindings.findChildViewById(rootView, R.id.vOperationDetailsRepeat);
    if (repeatButton == null) {
      String missingId = rootView.getResources().getResourceName(R.id.vOperationDetailsRepeat);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Reached only when the button exists; a root that is not a FrameLayout throws
    // ClassCastException here.
    return new OperationDetailsRepeatBinding2((FrameLayout) rootView, repeatButton);
  }
}
