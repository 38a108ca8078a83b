/*
 * Binds views declared in a merge layout, whose children are placed straight into a
 * caller-supplied parent instead of under a root of their own. Because of that, the binding's root
 * is the parent view, and bind searches that parent for seven children: accounts, cards, features,
 * header and limits texts, an image and an action button. inflate must therefore always receive a
 * parent. bind can also run on any view that already contains these children.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GetThePlusBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever parent the merged children were added to.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView plusAccounts;

  @NonNull
  public final Button plusAction;

  @NonNull
  public final TextView plusCards;

  @NonNull
  public final TextView plusFeatures;

  @NonNull
  public final TextView plusHeader;

  @NonNull
  public final ImageView plusImage;

  @NonNull
  public final TextView plusLimits;

  private GetThePlusBinding(@NonNull View rootView, @NonNull TextView plusAccounts,
      @NonNull Button plusAction, @NonNull TextView plusCards, @NonNull TextView plusFeatures,
      @NonNull TextView plusHeader, @NonNull ImageView plusImage, @NonNull TextView plusLimits) {
    this.rootView = rootView;
    this.plusAccounts = plusAccounts;
    this.plusAction = plusAction;
    this.plusCards = plusCards;
    this.plusFeatures = plusFeatures;
    this.plusHeader = plusHeader;
    this.plusImage = plusImage;
    this.plusLimits = plusLimits;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GetThePlusBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merge layout cannot be inflated without a parent, so null is rejected up front with a
    // NullPointerException named for the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this overload attaches the inflated children to parent and returns
    // parent, so there is no separate root to add afterwards.
    inflater.inflate(R.layout.merge_get_the_plus, parent);
    // bind receives parent, not an inflated root, and the resulting binding's getRoot returns that
    // same parent.
    return bind(parent);
  }

  @NonNull
  public static GetThePlusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vGetThePlusAccounts;
      TextView plusAccounts = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (plusAccounts == null) {
        break missingId;
      }

      id = R.id.vGetThePlusAction;
      Button plusAction = (Button) ViewBindings.findChildViewById(rootView, id);
      if (plusAction == null) {
        break missingId;
      }

      id = R.id.vGetThePlusCards;
      TextView plusCards = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (plusCards == null) {
        break missingId;
      }

      id = R.id.vGetThePlusFeatures;
      TextView plusFeatures = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (plusFeatures == null) {
        break missingId;
      }

      id = R.id.vGetThePlusHeader;
      TextView plusHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (plusHeader == null) {
        break missingId;
      }

      id = R.id.vGetThePlusImage;
      ImageView plusImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (plusImage == null) {
        break missingId;
      }

      id = R.id.vGetThePlusLimits;
      TextView plusLimits = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (plusLimits == null) {
        break missingId;
      }

      // rootView is not cast here, so any View that holds all seven ids is accepted.
      return new GetThePlusBinding(rootView, plusAccounts, plusAction, plusCards, plusFeatures,
          plusHeader, plusImage, plusLimits);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
