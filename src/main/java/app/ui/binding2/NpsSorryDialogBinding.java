/*
 * Gives typed access to a dialog layout with a primary button, a close icon, an image, a text and
 * a title. inflate creates the tree from the layout resource and bind resolves the five children
 * by ID. Callers get either a fully populated binding or an exception naming the missing view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.wallet.R;

import org.jetbrains.annotations.NotNull;

/**
 * A view binding for the {@code dialog_nps_sorry} layout file.
 */
public final class NpsSorryDialogBinding implements ViewBinding {
  @NotNull
  private final ConstraintLayout root;

  /**
   * bind stores this view as a generic View and casts it to ButtonPrimary only when building the
   * binding.
   */
  @NotNull
  public final ButtonPrimary sorryButton;

  @NotNull
  public final AppCompatImageView sorryClose;

  @NotNull
  public final ImageView sorryImage;

  @NotNull
  public final TextView sorryText;

  @NotNull
  public final TextView sorryTitle;

  private NpsSorryDialogBinding(@NotNull ConstraintLayout root, @NotNull ButtonPrimary sorryButton,
      @NotNull AppCompatImageView sorryClose, @NotNull ImageView sorryImage,
      @NotNull TextView sorryText, @NotNull TextView sorryTitle) {
    this.root = root;
    this.sorryButton = sorryButton;
    this.sorryClose = sorryClose;
    this.sorryImage = sorryImage;
    this.sorryText = sorryText;
    this.sorryTitle = sorryTitle;
  }

  @Override
  @NotNull
  public ConstraintLayout getRoot() {
    return root;
  }
  @NotNull
  public static NpsSorryDialogBinding inflate(@NotNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching while still letting parent supply layout parameters.
    // addView then attaches on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_nps_sorry, parent, false);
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
  public static NpsSorryDialogBinding bind(@NotNull View root) {
    int id;
    // The labeled block lets any failed lookup jump straight to the throw with id still set to the
    // ID that failed. For example, a missing vNpsSorryText leaves id at that value after the
    // button, close and image were found.
    missingId: {
      id = R.id.vNpsSorryButton;
      View sorryButton = ViewBindings.findChildViewById(root, id);
      if (sorryButton == null) {
        break missingId;
      }

      id = R.id.vNpsSorryClose;
      View sorryClose = ViewBindings.findChildViewById(root, id);
      if (sorryClose == null) {
        break missingId;
      }

      id = R.id.vNpsSorryImage;
      View sorryImage = ViewBindings.findChildViewById(root, id);
      if (sorryImage == null) {
        break missingId;
      }

      id = R.id.vNpsSorryText;
      View sorryText = ViewBindings.findChildViewById(root, id);
      if (sorryText == null) {
        break missingId;
      }

      id = R.id.vNpsSorryTitle;
      View sorryTitle = ViewBindings.findChildViewById(root, id);
      if (sorryTitle == null) {
        break missingId;
      }

      // Casts run after every ID is found, so a type mismatch throws ClassCastException rather
      // than the missing-view NullPointerException.
      return new NpsSorryDialogBinding((ConstraintLayout) root, (ButtonPrimary) sorryButton, (AppCompatImageView) sorryClose, (ImageView) sorryImage, (TextView) sorryText, (TextView) sorryTitle);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
