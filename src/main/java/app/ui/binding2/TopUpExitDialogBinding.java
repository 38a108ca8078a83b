/*
 * Binds the dialog_top_up_exit layout, a ConstraintLayout with three TextView children, two of
 * them named as end and start buttons, to final fields. inflate creates the tree against the
 * parent, adds it only when asked and calls bind. bind looks up end, start and text in that order
 * and returns a binding only when all three exist.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

public final class TopUpExitDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView vTopUpExitEndButton;

  @NonNull
  public final TextView vTopUpExitStartButton;

  @NonNull
  public final TextView vTopUpExitText;

  /**
   * All three parameters are TextView, so the compiler cannot flag a swap; bind passes end, start
   * and text in field order.
   */
  private TopUpExitDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView vTopUpExitEndButton, @NonNull TextView vTopUpExitStartButton,
      @NonNull TextView vTopUpExitText) {
    this.rootView = rootView;
    this.vTopUpExitEndButton = vTopUpExitEndButton;
    this.vTopUpExitStartButton = vTopUpExitStartButton;
    this.vTopUpExitText = vTopUpExitText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopUpExitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // false defers attaching; the root still gets layout parameters from parent, and addView below
    // attaches it only on request.
    View root = inflater.inflate(R.layout.dialog_top_up_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopUpExitDialogBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // If the start view is missing, id holds R.id.vTopUpExitStartButton when the block exits, and
    // the text view is never searched.
    missingId: {
      id = R.id.vTopUpExitEndButton;
      TextView vTopUpExitEndButton = ViewBindings.findChildViewById(rootView, id);
      if (vTopUpExitEndButton == null) {
        break missingId;
      }

      id = R.id.vTopUpExitStartButton;
      TextView vTopUpExitStartButton = ViewBindings.findChildViewById(rootView, id);
      if (vTopUpExitStartButton == null) {
        break missingId;
      }

      id = R.id.vTopUpExitText;
      TextView vTopUpExitText = ViewBindings.findChildViewById(rootView, id);
      if (vTopUpExitText == null) {
        break missingId;
      }

      return new TopUpExitDialogBinding((ConstraintLayout) rootView, vTopUpExitEndButton,
          vTopUpExitStartButton, vTopUpExitText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
