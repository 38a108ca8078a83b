/*
 * Binds a two-line item made of a first line, an image and a second line held in a container with
 * an animation overlay. Unlike the other bindings here, the root is a plain View. inflate adds the
 * layout's views straight into the given parent, and that parent becomes the root. bind finds the
 * five children by id in a fixed order, and the first absent one is reported by name in a
 * NullPointerException.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding implementation for the layout/layout_two_line_item.xml layout file.
 */
@SuppressWarnings("unused")
public final class TwoLineItemBinding implements ViewBinding {

  @NonNull
  private final View root;

  /**
   * The first line.
   */
  @NonNull
  public final TextView firstLine;

  /**
   * The image.
   */
  @NonNull
  public final ImageView image;

  /**
   * The second line.
   */
  @NonNull
  public final TextView secondLine;

  /**
   * The second line container.
   */
  @NonNull
  public final FrameLayout secondLineContainer;

  /**
   * The second line overlay.
   */
  @NonNull
  public final LottieAnimationView secondLineOverlay;

  private TwoLineItemBinding(@NonNull View root, @NonNull TextView firstLine,
      @NonNull ImageView image, @NonNull TextView secondLine,
      @NonNull FrameLayout secondLineContainer,
      @NonNull LottieAnimationView secondLineOverlay) {
    this.root = root;
    this.firstLine = firstLine;
    this.image = image;
    this.secondLine = secondLine;
    this.secondLineContainer = secondLineContainer;
    this.secondLineOverlay = secondLineOverlay;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static TwoLineItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because it becomes the binding's root, so a null parent is rejected
    // with a named NullPointerException before inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the inflated views to the parent, so the children are
    // found by searching from the parent itself.
    inflater.inflate(R.layout.layout_two_line_item, parent);
    // Binding the parent, not the inflated result, makes getRoot return the caller's ViewGroup.
    return bind(parent);
  }

  @NonNull
  public static TwoLineItemBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out with its id for the error message.
    int id;
    // Labeled block: a break leaves id at the failing lookup. For example, if vFirstLine and
    // vImage exist but vSecondLine is absent, the message names vSecondLine and the container and
    // overlay are skipped.
    missingId: {
      id = R.id.vFirstLine;
      TextView firstLine = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firstLine == null) {
        break missingId;
      }

      id = R.id.vImage;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.vSecondLine;
      TextView secondLine = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondLine == null) {
        break missingId;
      }

      id = R.id.vSecondLineContainer;
      FrameLayout secondLineContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (secondLineContainer == null) {
        break missingId;
      }

      id = R.id.vSecondLineOverlay;
      LottieAnimationView secondLineOverlay = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (secondLineOverlay == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any view type may serve as root as long as the five
      // children are below it.
      return new TwoLineItemBinding(rootView, firstLine, image, secondLine, secondLineContainer,
          secondLineOverlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
