/*
 * Binds a view with two key/value rows, refund and transaction, each row with its own LinearLayout
 * container, under a LinearLayout root. bind finds the refund container, key and value, then the
 * transaction container, key and value, in that order. The first absent id is reported by name in
 * a NullPointerException. No inflate is offered, so the caller must supply a view that already
 * holds these children.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

@SuppressWarnings("unused")
public final class RefundTransactionBinding implements ViewBinding {

  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout refundContainer;

  @NonNull
  public final TextView refundKey;

  @NonNull
  public final TextView refundValue;

  @NonNull
  public final LinearLayout transactionContainer;

  @NonNull
  public final TextView transactionKey;

  @NonNull
  public final TextView transactionValue;

  private RefundTransactionBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout refundContainer, @NonNull TextView refundKey,
      @NonNull TextView refundValue, @NonNull LinearLayout transactionContainer,
      @NonNull TextView transactionKey, @NonNull TextView transactionValue) {
    this.root = root;
    this.refundContainer = refundContainer;
    this.refundKey = refundKey;
    this.refundValue = refundValue;
    this.transactionContainer = transactionContainer;
    this.transactionKey = transactionKey;
    this.transactionValue = transactionValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static RefundTransactionBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out with its id for the error message.
    int id;
    // Each break leaves id at the failing lookup. For example, if all three refund views exist but
    // vGeneralTransactionContainer does not, the message names that container and the transaction
    // key and value are never searched for.
    missingId: {
      id = R.id.vGeneralRefundContainer;
      LinearLayout refundContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (refundContainer == null) {
        break missingId;
      }

      id = R.id.vGeneralRefundKey;
      // The key and value are found from the root, not from inside their container, so they can
      // sit at any depth below the root.
      TextView refundKey = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (refundKey == null) {
        break missingId;
      }

      id = R.id.vGeneralRefundValue;
      TextView refundValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (refundValue == null) {
        break missingId;
      }

      id = R.id.vGeneralTransactionContainer;
      LinearLayout transactionContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (transactionContainer == null) {
        break missingId;
      }

      id = R.id.vGeneralTransactionKey;
      TextView transactionKey = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (transactionKey == null) {
        break missingId;
      }

      id = R.id.vGeneralTransactionValue;
      TextView transactionValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (transactionValue == null) {
        break missingId;
      }

      // Runs only after all six lookups succeed; the root must be a LinearLayout or this cast
      // throws.
      return new RefundTransactionBinding((LinearLayout) rootView, refundContainer, refundKey,
          refundValue, transactionContainer, transactionKey, transactionValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
