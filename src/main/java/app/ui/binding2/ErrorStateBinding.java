/*
 * Binds an error-state view whose root is a ConstraintLayout to two panels, error and progress,
 * plus the error text, action text and retry button. There is no inflate method, so the caller
 * must already hold the inflated view and pass it to bind. bind looks up five children in a fixed
 * order, storing each id before the search so a failed lookup leaves that id for the message.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ErrorStateBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final LinearLayout errorLayout;

  public final TextView errorAction;

  public final TextView errorText;

  public final LinearLayout progressLayout;

  public final Button retryButton;

  private ErrorStateBinding(ConstraintLayout rootView,
      LinearLayout errorLayout, TextView errorAction,
      TextView errorText, LinearLayout progressLayout,
      Button retryButton) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.errorAction = errorAction;
    this.errorText = errorText;
    this.progressLayout = progressLayout;
    this.retryButton = retryButton;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Check order is error panel, action, text, progress panel, retry button; with the progress
   * panel and retry button both absent, the thrown message names only the progress panel.
   */
  public static ErrorStateBinding bind(View rootView) {
    int id;
    // A view that is not found leaves the block; the error below names its id.
    missingId: {
      id = R.id.vError;
      LinearLayout errorLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.vErrorAction;
      TextView errorAction = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorAction == null) {
        break missingId;
      }

      id = R.id.vErrorText;
      TextView errorText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.vProgress;
      LinearLayout progressLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.vRetry;
      Button retryButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // Every argument is non-null once this line is reached, because each lookup above exits the
      // block on null.
      return new ErrorStateBinding((ConstraintLayout) rootView, errorLayout, errorAction, errorText,
          progressLayout, retryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
