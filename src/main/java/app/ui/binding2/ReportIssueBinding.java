/*
 * Binds an already inflated FrameLayout root and its one ghost button, found by
 * R.id.vReportAnIssue, into a typed holder; getRoot hands the root back with the FrameLayout type.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.zallavo.ui.widget.ButtonGhost;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ReportIssueBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ButtonGhost reportIssueButton;

  private ReportIssueBinding(@NonNull FrameLayout rootView,
      @NonNull ButtonGhost reportIssueButton) {
    this.rootView = rootView;
    this.reportIssueButton = reportIssueButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportIssueBinding bind(@NonNull View rootView) {
    int id;
    // A null result for the single lookup breaks out with id still set to R.id.vReportAnIssue,
    // which the message then names; the root cast to FrameLayout runs only on success.
    missingId: {
      id = R.id.vReportAnIssue;
      ButtonGhost reportIssueButton = (ButtonGhost) ViewBindings.findChildViewById(rootView, id);
      if (reportIssueButton == null) {
        break missingId;
      }

      return new ReportIssueBinding((FrameLayout) rootView, reportIssueButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
