/*
 * Binds a layout showing a transaction number, made of a title text, a number text and a copy
 * image, to typed fields. `inflate` attaches the layout's views to a required parent and binds
 * that parent as the root. `bind` resolves the three children by id in a fixed order and throws at
 * the first absent one, so the result is built only when all three are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;

public final class TransactionNumberComponentBinding implements ViewBinding {
  private final View rootView;

  public final ImageView transactionNumberCopy;

  public final TextView transactionNumber;

  public final TextView transactionNumberTitle;

  /**
   * The two `TextView` parameters can be swapped without a compile error. The call in `bind` must
   * pass the number before the title to keep each field on the right view.
   */
  private TransactionNumberComponentBinding(View rootView,
      ImageView transactionNumberCopy, TextView transactionNumber,
      TextView transactionNumberTitle) {
    this.rootView = rootView;
    this.transactionNumberCopy = transactionNumberCopy;
    this.transactionNumber = transactionNumber;
    this.transactionNumberTitle = transactionNumberTitle;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static TransactionNumberComponentBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // The parent must not be null, because the views are attached to it and it is handed to `bind`
    // as the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(ResourceLayouts.merge_transaction_number_component, parent);
    return bind(parent);
  }

  public static TransactionNumberComponentBinding bind(View rootView) {
    int id;
    missingId: {
      // The copy image is checked first, then the number, then the title. If the number and title
      // are both absent, only the number's id appears in the error.
      id = ViewIds.ivTransactionNumberCopy;
      ImageView transactionNumberCopy = ViewBindings.findChildViewById(rootView, id);
      if (transactionNumberCopy == null) {
        break missingId;
      }

      id = ViewIds.tvTransactionNumber;
      TextView transactionNumber = ViewBindings.findChildViewById(rootView, id);
      if (transactionNumber == null) {
        break missingId;
      }

      id = ViewIds.tvTransactionNumberTitle;
      TextView transactionNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (transactionNumberTitle == null) {
        break missingId;
      }

      return new TransactionNumberComponentBinding(rootView, transactionNumberCopy,
          transactionNumber, transactionNumberTitle);
    }
    // `id` is left at the id whose lookup failed, since each break comes right after that
    // assignment, and its resource name identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
