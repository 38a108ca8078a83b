/*
 * Binds the receipt screen from fragment_receipt, a CoordinatorLayout root holding an error view,
 * a receipt view and a header. bind finds those three by id and casts the root twice, once for the
 * coordinator field and once for root. It throws a NullPointerException naming the first missing
 * id. inflate only builds the tree and calls bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.component.ErrorComponent;
import com.zallavo.ui.component.Header;
import com.zallavo.ui.component.ReceiptComponent;
import com.zallavo.wallet.R;

public final class ReceiptBinding implements ViewBinding {

  @NonNull private final CoordinatorLayout root;

  /**
   * Typed as ErrorComponent but looked up under the vBuiltinErrorContainer id, so the view with
   * that id in fragment_receipt has to be of this class or bind throws ClassCastException.
   */
  @NonNull public final ErrorComponent error;

  @NonNull public final ReceiptComponent receipt;

  @NonNull public final CoordinatorLayout coordinator;

  @NonNull public final Header receiptHeader;

  private ReceiptBinding(@NonNull CoordinatorLayout root, @NonNull ErrorComponent error,
      @NonNull ReceiptComponent receipt, @NonNull CoordinatorLayout coordinator,
      @NonNull Header receiptHeader) {
    this.root = root;
    this.error = error;
    this.receipt = receipt;
    this.coordinator = coordinator;
    this.receiptHeader = receiptHeader;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static ReceiptBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vBuiltinErrorContainer;
      ErrorComponent error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.vReceipt;
      ReceiptComponent receipt = ViewBindings.findChildViewById(rootView, id);
      if (receipt == null) {
        break missingId;
      }

      // This cast sits between lookups, so a wrong root class is reported after error and receipt
      // are found but before the header is checked.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.vReceiptHeader;
      Header receiptHeader = ViewBindings.findChildViewById(rootView, id);
      if (receiptHeader == null) {
        break missingId;
      }

      return new ReceiptBinding((CoordinatorLayout) rootView, error, receipt, coordinator,
          receiptHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ReceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout parameters only; addView runs separately when attachToParent is
    // true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_receipt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
