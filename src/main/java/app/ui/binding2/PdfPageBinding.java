/*
 * Wraps a FrameLayout whose single required child, found under vPdfPage, is a
 * SubsamplingScaleImageView. Only bind is offered, so callers obtain or inflate the view
 * themselves and pass it in.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zallavo.wallet.R;

public final class PdfPageBinding implements ViewBinding {

  @NonNull private final FrameLayout root;

  @NonNull public final SubsamplingScaleImageView pdfPage;

  private PdfPageBinding(@NonNull FrameLayout root, @NonNull SubsamplingScaleImageView pdfPage) {
    this.root = root;
    this.pdfPage = pdfPage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static PdfPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vPdfPage;
      SubsamplingScaleImageView pdfPage = ViewBindings.findChildViewById(rootView, id);
      if (pdfPage == null) {
        break missingId;
      }

      // The FrameLayout cast comes after the lookup, so a missing child is reported before a root
      // of the wrong class is.
      return new PdfPageBinding((FrameLayout) rootView, pdfPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
