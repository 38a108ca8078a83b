/*
 * Wraps an already inflated LinearLayout root and its single required LimitView child, found by
 * R.id.vCscLimit, in a typed binding.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.zallavo.ui.widget.LimitView;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CscLimitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LimitView cscLimit;

  private CscLimitBinding(@NonNull LinearLayout rootView, @NonNull LimitView cscLimit) {
    this.rootView = rootView;
    this.cscLimit = cscLimit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CscLimitBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, the exception below is reached only when vCscLimit is absent under the
    // root; id still holds that id then, and the message names it.
    missingId: {
      id = R.id.vCscLimit;
      LimitView cscLimit = (LimitView) ViewBindings.findChildViewById(rootView, id);
      if (cscLimit == null) {
        break missingId;
      }

      return new CscLimitBinding((LinearLayout) rootView, cscLimit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
