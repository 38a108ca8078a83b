/*
 * Binds a layout with two buttons, an image, a title and a description to typed fields. inflate
 * forwards to inflateAttach with no parent, inflateAttach builds the view tree, and bind checks
 * five child IDs in order, returning a binding only when all are present.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

import org.jetbrains.annotations.NotNull;

/**
 * A view binding for the {@code fragment_kyc_refresh} layout file.
 */
public final class DalveRenBinding implements ViewBinding {
  @NotNull
  private final ConstraintLayout root;

  @NotNull
  public final Button cancel;

  @NotNull
  public final TextView description;

  @NotNull
  public final AppCompatImageView image;

  @NotNull
  public final Button ok;

  @NotNull
  public final TextView title;

  private DalveRenBinding(@NotNull ConstraintLayout root, @NotNull Button cancel,
      @NotNull TextView description, @NotNull AppCompatImageView image, @NotNull Button ok,
      @NotNull TextView title) {
    this.root = root;
    this.cancel = cancel;
    this.description = description;
    this.image = image;
    this.ok = ok;
    this.title = title;
  }

  @Override
  @NotNull
  public ConstraintLayout getRoot() {
    return root;
  }
  @NotNull
  public static DalveRenBinding inflate(@NotNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a parent and is never attached.
    return inflateAttach(inflater, (ViewGroup) null, false);
  }
  @NotNull
  public static DalveRenBinding inflateAttach(@NotNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the inflater from attaching. addView below does that only when asked,
    // and attachToParent true with a null parent throws NullPointerException at parent.addView.
    View root = inflater.inflate(R.layout.fragment_kyc_refresh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an existing root view to this binding.
   *
   * @return The binding; a missing required child view throws a NullPointerException.
   */
  @NotNull
  public static DalveRenBinding bind(@NotNull View root) {
    int id;
    // Each lookup sets id first, so the exception after the block reports the first missing ID in
    // the order cancel, description, image, ok, title.
    missingId: {
      id = R.id.vDalveRenCancel;
      View cancel = ViewBindings.findChildViewById(root, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.vDalveRenDescription;
      View description = ViewBindings.findChildViewById(root, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.vDalveRenImage;
      View image = ViewBindings.findChildViewById(root, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.vDalveRenOk;
      View ok = ViewBindings.findChildViewById(root, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.vDalveRenTitle;
      View title = ViewBindings.findChildViewById(root, id);
      if (title == null) {
        break missingId;
      }

      // All five views are found before any cast, so a view of an unexpected type surfaces as
      // ClassCastException only after every ID is present.
      return new DalveRenBinding((ConstraintLayout) root, (Button) cancel, (TextView) description, (AppCompatImageView) image, (Button) ok, (TextView) title);
    }
    // getResourceName turns the numeric ID into its full resource name for the message; this line
    // is reached only through a break.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
