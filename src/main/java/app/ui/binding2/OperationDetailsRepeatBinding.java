/*
 * Wraps a FrameLayout whose subtree contains a LinearLayout and a TextView under the
 * vOperationDetailsRepeat ids, and keeps them as final fields. Only bind is provided, so the view
 * must already be inflated before it is passed in.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

public final class OperationDetailsRepeatBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout vOperationDetailsRepeat;

  @NonNull
  public final TextView vOperationDetailsRepeatText;

  private OperationDetailsRepeatBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout vOperationDetailsRepeat,
      @NonNull TextView vOperationDetailsRepeatText) {
    this.rootView = rootView;
    this.vOperationDetailsRepeat = vOperationDetailsRepeat;
    this.vOperationDetailsRepeatText = vOperationDetailsRepeatText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OperationDetailsRepeatBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    missingId: {
      // findChildViewById searches the descendants of rootView, not rootView itself, so the text
      // view can be nested inside the LinearLayout and still be found.
      id = R.id.vOperationDetailsRepeat;
      LinearLayout vOperationDetailsRepeat = ViewBindings.findChildViewById(rootView, id);
      if (vOperationDetailsRepeat == null) {
        break missingId;
      }

      id = R.id.vOperationDetailsRepeatText;
      TextView vOperationDetailsRepeatText = ViewBindings.findChildViewById(rootView, id);
      if (vOperationDetailsRepeatText == null) {
        break missingId;
      }

      // A root of another type passes both lookups and then fails here with ClassCastException.
      return new OperationDetailsRepeatBinding((FrameLayout) rootView, vOperationDetailsRepeat,
          vOperationDetailsRepeatText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
