/*
 * Binds a row layout with two texts, a key and a value, inside a LinearLayout. inflate creates the
 * row and bind finds both texts by ID, casting each as soon as it is found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

import org.jetbrains.annotations.NotNull;

/**
 * A view binding for the {@code item_operation_details_other_item} layout file.
 */
public final class OperationDetailsItemBinding implements ViewBinding {
  @NotNull
  private final LinearLayout root;

  @NotNull
  public final TextView key;

  @NotNull
  public final TextView value;

  private OperationDetailsItemBinding(@NotNull LinearLayout root, @NotNull TextView key,
      @NotNull TextView value) {
    this.root = root;
    this.key = key;
    this.value = value;
  }

  @Override
  @NotNull
  public LinearLayout getRoot() {
    return root;
  }
  @NotNull
  public static OperationDetailsItemBinding inflate(@NotNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation keeps the parent's layout parameters for the root and leaves
    // attachment to the explicit addView; with attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.item_operation_details_other_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an existing root view to this binding.
   *
   * @param root Top-level view of the binding's associated layout file.
   * @return The binding; a missing required child view throws a NullPointerException.
   */
  @NotNull
  public static OperationDetailsItemBinding bind(@NotNull View root) {
    int id;
    // On a break, id names the missing TextView. It is vOtherItemKey if neither view exists, since
    // that ID is checked first.
    missingId: {
      id = R.id.vOtherItemKey;
      View vOtherItemKey = ViewBindings.findChildViewById(root, id);
      if (vOtherItemKey == null) {
        break missingId;
      }
      // Casting right after the lookup means a key view of another type throws ClassCastException
      // before the value is searched for.
      TextView key = (TextView) vOtherItemKey;
      id = R.id.vOtherItemValue;
      View vOtherItemValue = ViewBindings.findChildViewById(root, id);
      if (vOtherItemValue == null) {
        break missingId;
      }
      TextView value = (TextView) vOtherItemValue;

      // root must be a LinearLayout; otherwise this cast throws after both texts were found.
      return new OperationDetailsItemBinding((LinearLayout) root, key, value);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
