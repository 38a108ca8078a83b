package app.ui.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

import org.jetbrains.annotations.NotNull;

/**
 * A view binding for a layout holding the premium status label.
 */
public final class PremiumStatusBinding implements ViewBinding {
  @NotNull
  private final ConstraintLayout root;

  @NotNull
  public final TextView statusPremium;

  private PremiumStatusBinding(@NotNull ConstraintLayout root,
      @NotNull TextView statusPremium) {
    this.root = root;
    this.statusPremium = statusPremium;
  }

  @Override
  @NotNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Binds an existing root view to this binding.
   *
   * @param root Top-level view of the binding's associated layout.
   * @return The binding; a missing required child view throws a NullPointerException.
   */
  @NotNull
  public static PremiumStatusBinding bind(@NotNull View root) {
    // id is assigned before each lookup so that, after a break out of the labelled block, it names
    // the view that was not found.
    int id;
    missingId: {
      id = R.id.vStatusPremium;
      TextView statusPremium = ViewBindings.findChildViewById(root, id);
      if (statusPremium == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root view throws ClassCastException here,
      // after the child lookup succeeded.
      return new PremiumStatusBinding((ConstraintLayout) root, statusPremium);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
