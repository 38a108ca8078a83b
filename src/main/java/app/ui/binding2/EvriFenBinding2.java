/*
 * Binds the views of fragment_promo_rate_v2: an OK button, description and title texts, and two
 * Lottie animation views, confetti and gift box. inflate creates the tree without attaching it,
 * optionally adds it to the parent, and delegates to bind. bind resolves the five children by id
 * in a fixed order. It returns a fully populated binding or throws a NullPointerException naming
 * the first id it could not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EvriFenBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ButtonPrimary evriFenOkButton;

  @NonNull
  public final TextView evriFenDescription;

  @NonNull
  public final TextView evriFenTitle;

  @NonNull
  public final LottieAnimationView vEvriFenConfetti;

  @NonNull
  public final LottieAnimationView vEvriFenGiftBox;

  private EvriFenBinding2(@NonNull ConstraintLayout root,
      @NonNull ButtonPrimary evriFenOkButton, @NonNull TextView evriFenDescription,
      @NonNull TextView evriFenTitle, @NonNull LottieAnimationView vEvriFenConfetti,
      @NonNull LottieAnimationView vEvriFenGiftBox) {
    this.root = root;
    this.evriFenOkButton = evriFenOkButton;
    this.evriFenDescription = evriFenDescription;
    this.evriFenTitle = evriFenTitle;
    this.vEvriFenConfetti = vEvriFenConfetti;
    this.vEvriFenGiftBox = vEvriFenGiftBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static EvriFenBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false here the parent, if any, only shapes how the root's layout parameters are
    // created; the parent is not changed unless attachToParent asks for it below.
    View root = inflater.inflate(R.layout.fragment_promo_rate_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EvriFenBinding2 bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in id.
    int id;
    missingId: {
      // Button and text ids carry btn and tv prefixes while the animation ids start with v; each
      // view is checked for null right after its own lookup, so a gap stops the search at once.
      id = R.id.btnEvriFenOk;
      ButtonPrimary evriFenOkButton = ViewBindings.findChildViewById(rootView, id);
      if (evriFenOkButton == null) {
        break missingId;
      }

      id = R.id.tvEvriFenDescription;
      TextView evriFenDescription = ViewBindings.findChildViewById(rootView, id);
      if (evriFenDescription == null) {
        break missingId;
      }

      id = R.id.tvEvriFenTitle;
      TextView evriFenTitle = ViewBindings.findChildViewById(rootView, id);
      if (evriFenTitle == null) {
        break missingId;
      }

      id = R.id.vEvriFenConfetti;
      LottieAnimationView vEvriFenConfetti = ViewBindings.findChildViewById(rootView, id);
      if (vEvriFenConfetti == null) {
        break missingId;
      }

      id = R.id.vEvriFenGiftBox;
      LottieAnimationView vEvriFenGiftBox = ViewBindings.findChildViewById(rootView, id);
      if (vEvriFenGiftBox == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null; the root cast to ConstraintLayout
      // throws ClassCastException if the layout's outermost view is another type.
      return new EvriFenBinding2((ConstraintLayout) rootView, evriFenOkButton,
          evriFenDescription, evriFenTitle, vEvriFenConfetti, vEvriFenGiftBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
