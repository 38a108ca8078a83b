/*
 * Binds an already created view with a FrameLayout root to eleven child views: three actions, each
 * made of an image, a container and a text, plus a loading overlay and a row that holds the
 * buttons. Only bind is offered, so the caller supplies the inflated or included root. bind looks
 * up every child by id in a fixed order, group by group, and either builds the binding or throws,
 * naming the first missing id. Lookups search the whole subtree, so views nested inside their
 * containers are found directly from the root.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

public final class TransferActionsBinding implements ViewBinding {
  /**
   * Must be a FrameLayout; the cast happens in bind only after every child is found.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ImageView allImage;

  /**
   * Each action's container, image and text are separate fields, so callers can change, for
   * example, the text or visibility of one part without walking the container's children.
   */
  @NonNull
  public final LinearLayout allContainer;

  @NonNull
  public final TextView allText;

  /**
   * Bound like the other children and required by bind, so a layout without it cannot be bound.
   */
  @NonNull
  public final LinearLayout loadingOverlay;

  @NonNull
  public final ImageView requestFundImage;

  @NonNull
  public final LinearLayout requestFundContainer;

  @NonNull
  public final TextView requestFundText;

  @NonNull
  public final ImageView scanQrImage;

  @NonNull
  public final LinearLayout scanQrContainer;

  @NonNull
  public final TextView scanQrText;

  /**
   * Looked up from the root like the other children, so it resolves whether or not the action
   * containers sit inside it.
   */
  @NonNull
  public final LinearLayout transferButtons;

  private TransferActionsBinding(@NonNull FrameLayout root, @NonNull ImageView allImage,
      @NonNull LinearLayout allContainer, @NonNull TextView allText,
      @NonNull LinearLayout loadingOverlay, @NonNull ImageView requestFundImage,
      @NonNull LinearLayout requestFundContainer, @NonNull TextView requestFundText,
      @NonNull ImageView scanQrImage, @NonNull LinearLayout scanQrContainer,
      @NonNull TextView scanQrText, @NonNull LinearLayout transferButtons) {
    this.root = root;
    this.allImage = allImage;
    this.allContainer = allContainer;
    this.allText = allText;
    this.loadingOverlay = loadingOverlay;
    this.requestFundImage = requestFundImage;
    this.requestFundContainer = requestFundContainer;
    this.requestFundText = requestFundText;
    this.scanQrImage = scanQrImage;
    this.scanQrContainer = scanQrContainer;
    this.scanQrText = scanQrText;
    this.transferButtons = transferButtons;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * Only entry point; the caller owns inflation, and the root passed in must hold all eleven ids.
   */
  @NonNull
  public static TransferActionsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the error below.
    int id;
    missingId: {
      // The checks cover each action's image, container and text in turn, then the overlay and
      // button row; with several views missing, only the first in this order is reported.
      id = R.id.vAll;
      ImageView allImage = ViewBindings.findChildViewById(rootView, id);
      if (allImage == null) {
        break missingId;
      }

      id = R.id.vAllContainer;
      LinearLayout allContainer = ViewBindings.findChildViewById(rootView, id);
      if (allContainer == null) {
        break missingId;
      }

      id = R.id.vAllText;
      TextView allText = ViewBindings.findChildViewById(rootView, id);
      if (allText == null) {
        break missingId;
      }

      id = R.id.vLoadingOverlay;
      LinearLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      // The image is checked before its container, so with both missing the error names the image.
      id = R.id.vRequestFund;
      ImageView requestFundImage = ViewBindings.findChildViewById(rootView, id);
      if (requestFundImage == null) {
        break missingId;
      }

      id = R.id.vRequestFundContainer;
      LinearLayout requestFundContainer = ViewBindings.findChildViewById(rootView, id);
      if (requestFundContainer == null) {
        break missingId;
      }

      id = R.id.vRequestFundText;
      TextView requestFundText = ViewBindings.findChildViewById(rootView, id);
      if (requestFundText == null) {
        break missingId;
      }

      id = R.id.vScanQr;
      ImageView scanQrImage = ViewBindings.findChildViewById(rootView, id);
      if (scanQrImage == null) {
        break missingId;
      }

      id = R.id.vScanQrContainer;
      LinearLayout scanQrContainer = ViewBindings.findChildViewById(rootView, id);
      if (scanQrContainer == null) {
        break missingId;
      }

      id = R.id.vScanQrText;
      TextView scanQrText = ViewBindings.findChildViewById(rootView, id);
      if (scanQrText == null) {
        break missingId;
      }

      // Checked last, so a missing button row is reported only when all ten earlier views were
      // found.
      id = R.id.vTransferActionButtons;
      LinearLayout transferButtons = ViewBindings.findChildViewById(rootView, id);
      if (transferButtons == null) {
        break missingId;
      }

      // Every lookup has succeeded by now; a root that is not a FrameLayout fails only at this
      // cast.
      return new TransferActionsBinding((FrameLayout) rootView, allImage, allContainer, allText,
          loadingOverlay, requestFundImage, requestFundContainer, requestFundText, scanQrImage,
          scanQrContainer, scanQrText, transferButtons);
    }
    // getResourceName maps the failed id to its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
