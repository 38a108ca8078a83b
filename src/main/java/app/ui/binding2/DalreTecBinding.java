/*
 * Binds a layout with a ConstraintLayout root to its OK button, description text and animation
 * view. inflate creates the tree from its layout resource and passes the root to bind, which
 * resolves the three children by id in order and either returns a binding with all of them or
 * throws a NullPointerException naming the first one absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DalreTecBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final Button okButton;

  public final TextView description;

  public final LottieAnimationView flyAnimation;

  private DalreTecBinding(ConstraintLayout rootView, Button okButton,
      TextView description, LottieAnimationView flyAnimation) {
    this.rootView = rootView;
    this.okButton = okButton;
    this.description = description;
    this.flyAnimation = flyAnimation;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DalreTecBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout parameters for the new root without attaching
    // it; attaching afterwards only on request means both paths end in the same bind call.
    View root = inflater.inflate(R.layout.fragment_arrives_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DalreTecBinding bind(View rootView) {
    int id;
    // A view that is not found leaves the block; the error below names its id.
    missingId: {
      id = R.id.btnDalreTecOk;
      Button okButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.tvDalreTecDescription;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.vDalreTecFly;
      LottieAnimationView flyAnimation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (flyAnimation == null) {
        break missingId;
      }

      // The root cast succeeds only when the layout's root really is a ConstraintLayout; otherwise
      // a ClassCastException is thrown even though all three lookups passed.
      return new DalreTecBinding((ConstraintLayout) rootView, okButton, description,
          flyAnimation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
