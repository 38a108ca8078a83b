/*
 * Binds a QR-scanning screen, rooted at a CoordinatorLayout, to its hint text, header, camera
 * preview, preview overlay and scroll container. inflate builds the tree from the layout and
 * passes the root to bind; bind resolves the children by id in order and returns a binding only
 * when all are found. The root also serves as the coordinator field, so it is never looked up.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.zallavo.presentation.fragments.scanqrcode.PreviewOverlayView;
import com.zallavo.ui.component.Header;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScanQrCodeBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final TextView hint;

  /**
   * Same object as rootView; exposed publicly while rootView stays private behind getRoot.
   */
  public final CoordinatorLayout coordinator;

  public final Header header;

  public final PreviewView preview;

  public final PreviewOverlayView previewOverlay;

  public final NestedScrollView scroll;

  private ScanQrCodeBinding(CoordinatorLayout rootView, TextView hint,
      CoordinatorLayout coordinator, Header header, PreviewView preview,
      PreviewOverlayView previewOverlay, NestedScrollView scroll) {
    this.rootView = rootView;
    this.hint = hint;
    this.coordinator = coordinator;
    this.header = header;
    this.preview = preview;
    this.previewOverlay = previewOverlay;
    this.scroll = scroll;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ScanQrCodeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout parameters without attaching; the later addView
    // makes the attached and detached paths produce the same binding. A true attachToParent with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_scan_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ScanQrCodeBinding bind(View rootView) {
    int id;
    // A view that is not found leaves the block; the error below names its id.
    missingId: {
      id = R.id.vScanQrCodeHint;
      TextView hint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      // Cast instead of searched, since the lookups search below the root rather than the root
      // itself; a non-CoordinatorLayout root throws a ClassCastException here, after the hint was
      // already found.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.vScanQrHeader;
      Header header = (Header) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.vScanQrPreview;
      PreviewView preview = (PreviewView) ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.vScanQrPreviewOverlay;
      PreviewOverlayView previewOverlay = (PreviewOverlayView) ViewBindings.findChildViewById(rootView, id);
      if (previewOverlay == null) {
        break missingId;
      }

      id = R.id.vScanQrScroll;
      NestedScrollView scroll = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      return new ScanQrCodeBinding((CoordinatorLayout) rootView, hint, coordinator, header, preview,
          previewOverlay, scroll);
    }
    // Example: with the header present but the preview absent, id holds the preview's id when the
    // break happens, so the message names the preview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
