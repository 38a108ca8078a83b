/*
 * Binds a dialog layout's root ConstraintLayout and seven child views (one primary button, two
 * image buttons, an image and three texts) to final fields, so callers reach them without repeated
 * id lookups. inflate builds the view tree from the layout resource, optionally adds it to a
 * parent, and always hands the root to bind. bind looks up each child by id in a fixed order and
 * either builds the binding or throws, naming the first id it could not find. All fields are
 * final, so a built binding never changes which views it points at.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.wallet.R;

public final class DialogGarvaRioBinding implements ViewBinding {
  /**
   * Root of the inflated tree; getRoot returns it, and it is the view that every child lookup
   * searched beneath.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ButtonPrimary thanksButton;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final AppCompatImageView copyButton;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView promoCode;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private DialogGarvaRioBinding(@NonNull ConstraintLayout root,
      @NonNull ButtonPrimary thanksButton, @NonNull AppCompatImageView closeButton,
      @NonNull AppCompatImageView copyButton, @NonNull ImageView image,
      @NonNull TextView promoCode, @NonNull TextView text, @NonNull TextView title) {
    this.root = root;
    this.thanksButton = thanksButton;
    this.closeButton = closeButton;
    this.copyButton = copyButton;
    this.image = image;
    this.promoCode = promoCode;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogGarvaRioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params that suit
    // the parent, while attaching stays under this method's control.
    View root = inflater.inflate(R.layout.dialog_nps_thanks, parent, false);
    // A true flag requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The attached and detached paths both end in bind, so the same checks apply to either.
    return bind(root);
  }

  @NonNull
  public static DialogGarvaRioBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the error below.
    int id;
    missingId: {
      // Lookups run in this fixed order and id is overwritten before each one, so if several views
      // are missing only the first in this order is reported.
      id = R.id.vGarvaRioButton;
      ButtonPrimary thanksButton = ViewBindings.findChildViewById(rootView, id);
      if (thanksButton == null) {
        break missingId;
      }

      id = R.id.vGarvaRioClose;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.vGarvaRioCopy;
      AppCompatImageView copyButton = ViewBindings.findChildViewById(rootView, id);
      if (copyButton == null) {
        break missingId;
      }

      id = R.id.vGarvaRioImage;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.vGarvaRioPromoCode;
      TextView promoCode = ViewBindings.findChildViewById(rootView, id);
      if (promoCode == null) {
        break missingId;
      }

      id = R.id.vGarvaRioText;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.vGarvaRioTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast is reached only after all seven children were found; a root of another type then
      // fails with ClassCastException rather than the missing-view error.
      return new DialogGarvaRioBinding((ConstraintLayout) rootView, thanksButton, closeButton,
          copyButton, image, promoCode, text, title);
    }
    // id still holds the lookup that failed, and getResourceName turns it into a readable name of
    // the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
