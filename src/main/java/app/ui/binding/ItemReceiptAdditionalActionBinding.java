/*
 * Gives typed access to the single ButtonGhost inside the item_receipt_additional_action layout,
 * whose root is a FrameLayout. inflate builds the views detached, adds them to parent when asked
 * and hands the root to bind. bind finds the button by id or throws, naming the missing id;
 * getRoot returns the FrameLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;

import com.zallavo.ui.widget.ButtonGhost;

public final class ItemReceiptAdditionalActionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ButtonGhost vGhostButton;

  private ItemReceiptAdditionalActionBinding(@NonNull FrameLayout rootView,
      @NonNull ButtonGhost vGhostButton) {
    this.rootView = rootView;
    this.vGhostButton = vGhostButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReceiptAdditionalActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the result is the layout's root; that is the view the FrameLayout
    // cast in bind expects.
    View root = inflater.inflate(ResourceLayouts.item_receipt_additional_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReceiptAdditionalActionBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which names it in the exception below.
    int id;
    missingId: {
      id = ViewIds.vGhostButton;
      // The only lookup, so when it fails the exception always names vGhostButton.
      ButtonGhost vGhostButton = ViewBindings.findChildViewById(rootView, id);
      if (vGhostButton == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after the button was found, so a wrong root type surfaces
      // as ClassCastException rather than as the missing-view exception.
      return new ItemReceiptAdditionalActionBinding((FrameLayout) rootView, vGhostButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
