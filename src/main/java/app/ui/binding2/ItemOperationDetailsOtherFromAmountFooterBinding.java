/*
 * Binds the item_operation_details_other_from_amount_footer layout, a LinearLayout root with five
 * TextViews. Two are named as a fee amount key and value, two as a to-amount key and value, and
 * one as a more-about-fee button. inflate builds the tree, and bind finds each view by id, stops
 * at the first missing id and reports its resource name in a NullPointerException.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

public final class ItemOperationDetailsOtherFromAmountFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView vOperationFeeAmountKey;

  @NonNull
  public final TextView vOperationFeeAmountValue;

  /**
   * Typed as a TextView despite its name, so the layout must declare a TextView or subclass under
   * this id.
   */
  @NonNull
  public final TextView vOperationMoreAboutFeeButton;

  @NonNull
  public final TextView vOperationToAmountKey;

  @NonNull
  public final TextView vOperationToAmountValue;

  private ItemOperationDetailsOtherFromAmountFooterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView vOperationFeeAmountKey, @NonNull TextView vOperationFeeAmountValue,
      @NonNull TextView vOperationMoreAboutFeeButton, @NonNull TextView vOperationToAmountKey,
      @NonNull TextView vOperationToAmountValue) {
    this.rootView = rootView;
    this.vOperationFeeAmountKey = vOperationFeeAmountKey;
    this.vOperationFeeAmountValue = vOperationFeeAmountValue;
    this.vOperationMoreAboutFeeButton = vOperationMoreAboutFeeButton;
    this.vOperationToAmountKey = vOperationToAmountKey;
    this.vOperationToAmountValue = vOperationToAmountValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passing true for attachToParent needs a non-null parent, because the root is added with
   * addView after the tree is inflated with false.
   */
  @NonNull
  public static ItemOperationDetailsOtherFromAmountFooterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_operation_details_other_from_amount_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOperationDetailsOtherFromAmountFooterBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still holds the missing view's id. For
    // example, with vOperationToAmountKey absent, the first three lookups succeed and the error
    // names that id.
    missingId: {
      id = R.id.vOperationFeeAmountKey;
      TextView vOperationFeeAmountKey = ViewBindings.findChildViewById(rootView, id);
      if (vOperationFeeAmountKey == null) {
        break missingId;
      }

      id = R.id.vOperationFeeAmountValue;
      TextView vOperationFeeAmountValue = ViewBindings.findChildViewById(rootView, id);
      if (vOperationFeeAmountValue == null) {
        break missingId;
      }

      id = R.id.vOperationMoreAboutFeeButton;
      TextView vOperationMoreAboutFeeButton = ViewBindings.findChildViewById(rootView, id);
      if (vOperationMoreAboutFeeButton == null) {
        break missingId;
      }

      id = R.id.vOperationToAmountKey;
      TextView vOperationToAmountKey = ViewBindings.findChildViewById(rootView, id);
      if (vOperationToAmountKey == null) {
        break missingId;
      }

      id = R.id.vOperationToAmountValue;
      TextView vOperationToAmountValue = ViewBindings.findChildViewById(rootView, id);
      if (vOperationToAmountValue == null) {
        break missingId;
      }

      // The root cast happens only after all five lookups succeed; a root that is not a
      // LinearLayout throws ClassCastException.
      return new ItemOperationDetailsOtherFromAmountFooterBinding((LinearLayout) rootView,
          vOperationFeeAmountKey, vOperationFeeAmountValue, vOperationMoreAboutFeeButton,
          vOperationToAmountKey, vOperationToAmountValue);
    }
    // getResourceName turns the int id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
