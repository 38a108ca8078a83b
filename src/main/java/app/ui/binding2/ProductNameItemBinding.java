/*
 * Binds the single-row layout item_product_name_list, a FrameLayout holding one required TextView
 * for the product name. inflate creates the row and passes it to bind, which checks for
 * vProductName before building the instance.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

public final class ProductNameItemBinding implements ViewBinding {
  private final FrameLayout root;

  public final TextView productName;

  private ProductNameItemBinding(FrameLayout root, TextView productName) {
    this.root = root;
    this.productName = productName;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * With attachToParent false, the row gets parent's layout parameters but stays detached. With
   * true, the row is added to parent, which must then be non-null.
   */
  public static ProductNameItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_product_name_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProductNameItemBinding bind(View rootView) {

    int id;
    missingId: {
      id = R.id.vProductName;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      return new ProductNameItemBinding((FrameLayout) rootView, productName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
