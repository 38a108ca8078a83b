/*
 * Binds the item_history_placeholder layout: a LinearLayout root with an included overlay, wrapped
 * as a SimpleLinearBinding, and an error group made of a container, an action text, an image and a
 * message text. inflate creates the tree from the layout resource. bind resolves each view by id
 * in order and throws a NullPointerException that names the first one missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

public final class ItemHistoryPlaceholderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding over the included view at R.id.layout_account_history_loading_overlay;
   * SimpleLinearBinding.bind resolves its own children.
   */
  @NonNull
  public final SimpleLinearBinding layoutAccountHistoryLoadingOverlay;

  /**
   * Container found under R.id.vAccountHistoryError. The other error views are looked up from the
   * root, not from this container.
   */
  @NonNull
  public final LinearLayout vAccountHistoryError;

  @NonNull
  public final TextView vAccountHistoryErrorAction;

  @NonNull
  public final ImageView vAccountHistoryErrorImage;

  @NonNull
  public final TextView vAccountHistoryErrorText;

  private ItemHistoryPlaceholderBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleLinearBinding layoutAccountHistoryLoadingOverlay,
      @NonNull LinearLayout vAccountHistoryError, @NonNull TextView vAccountHistoryErrorAction,
      @NonNull ImageView vAccountHistoryErrorImage, @NonNull TextView vAccountHistoryErrorText) {
    this.rootView = rootView;
    this.layoutAccountHistoryLoadingOverlay = layoutAccountHistoryLoadingOverlay;
    this.vAccountHistoryError = vAccountHistoryError;
    this.vAccountHistoryErrorAction = vAccountHistoryErrorAction;
    this.vAccountHistoryErrorImage = vAccountHistoryErrorImage;
    this.vAccountHistoryErrorText = vAccountHistoryErrorText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passing true for attachToParent requires a non-null parent; inflating with false and then
   * adding the root by hand keeps parent's layout params.
   */
  @NonNull
  public static ItemHistoryPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_history_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryPlaceholderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_account_history_loading_overlay;
      View layoutAccountHistoryLoadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (layoutAccountHistoryLoadingOverlay == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups; if it throws, the exception passes out
      // of this method unchanged.
      SimpleLinearBinding binding_layoutAccountHistoryLoadingOverlay = SimpleLinearBinding.bind(layoutAccountHistoryLoadingOverlay);

      id = R.id.vAccountHistoryError;
      LinearLayout vAccountHistoryError = ViewBindings.findChildViewById(rootView, id);
      if (vAccountHistoryError == null) {
        break missingId;
      }

      id = R.id.vAccountHistoryErrorAction;
      TextView vAccountHistoryErrorAction = ViewBindings.findChildViewById(rootView, id);
      if (vAccountHistoryErrorAction == null) {
        break missingId;
      }

      id = R.id.vAccountHistoryErrorImage;
      ImageView vAccountHistoryErrorImage = ViewBindings.findChildViewById(rootView, id);
      if (vAccountHistoryErrorImage == null) {
        break missingId;
      }

      id = R.id.vAccountHistoryErrorText;
      TextView vAccountHistoryErrorText = ViewBindings.findChildViewById(rootView, id);
      if (vAccountHistoryErrorText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every lookup succeeds.
      return new ItemHistoryPlaceholderBinding((LinearLayout) rootView,
          binding_layoutAccountHistoryLoadingOverlay, vAccountHistoryError, vAccountHistoryErrorAction,
          vAccountHistoryErrorImage, vAccountHistoryErrorText);
    }
    // id names the first required view that was not found, because each lookup sets it before
    // checking.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
