/*
 * Binds R.layout.item_cards_promo_advantages_list, whose root is a ConstraintLayout, to its
 * description text, image and title text. inflate creates the view tree and passes it to bind.
 * bind finds the three children by ID in a fixed order and either returns a binding holding all of
 * them or throws a NullPointerException naming the first missing one.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

public final class PromoAdvantageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView vAdvantageDescription;

  @NonNull
  public final ImageView vAdvantageImage;

  @NonNull
  public final TextView vAdvantageTitle;

  private PromoAdvantageItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView vAdvantageDescription, @NonNull ImageView vAdvantageImage,
      @NonNull TextView vAdvantageTitle) {
    this.rootView = rootView;
    this.vAdvantageDescription = vAdvantageDescription;
    this.vAdvantageImage = vAdvantageImage;
    this.vAdvantageTitle = vAdvantageTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoAdvantageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the inflater can compute layout params. Attaching is done by hand
    // below, so the returned View is the item root that bind expects.
    View root = inflater.inflate(R.layout.item_cards_promo_advantages_list, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoAdvantageItemBinding bind(@NonNull View rootView) {
    // Each lookup first stores its ID here, so after a break this variable names the child that
    // was not found.
    int id;
    missingId: {
      id = R.id.vAdvantageDescription;
      TextView vAdvantageDescription = ViewBindings.findChildViewById(rootView, id);
      if (vAdvantageDescription == null) {
        break missingId;
      }

      id = R.id.vAdvantageImage;
      ImageView vAdvantageImage = ViewBindings.findChildViewById(rootView, id);
      if (vAdvantageImage == null) {
        break missingId;
      }

      id = R.id.vAdvantageTitle;
      TextView vAdvantageTitle = ViewBindings.findChildViewById(rootView, id);
      if (vAdvantageTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. Any other root type throws
      // ClassCastException here, after all three children were found.
      return new PromoAdvantageItemBinding((ConstraintLayout) rootView, vAdvantageDescription,
          vAdvantageImage, vAdvantageTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
