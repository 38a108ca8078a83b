/*
 * Inflates an error layout with an action text, an animation, an image, a message and a support
 * button into a given parent, then binds its children. inflateInto always attaches, and the parent
 * itself becomes the binding's root, so bind searches under the parent for the five IDs.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zallavo.wallet.R;

import org.jetbrains.annotations.NotNull;

/**
 * A view binding for the {@code layout_builtin_error} layout file.
 */
public final class ErrorLayoutBinding implements ViewBinding {
  /**
   * Typed as plain View because it is the caller's parent, not a view created from the layout.
   */
  @NotNull
  private final View root;

  @NotNull
  public final TextView action;

  @NotNull
  public final LottieAnimationView animation;

  @NotNull
  public final ImageView image;

  @NotNull
  public final TextView text;

  @NotNull
  public final Button goToSupport;

  private ErrorLayoutBinding(@NotNull View root, @NotNull TextView action,
      @NotNull LottieAnimationView animation, @NotNull ImageView image, @NotNull TextView text,
      @NotNull Button goToSupport) {
    this.root = root;
    this.action = action;
    this.animation = animation;
    this.image = image;
    this.text = text;
    this.goToSupport = goToSupport;
  }

  @Override
  @NotNull
  public View getRoot() {
    return root;
  }
  @NotNull
  public static ErrorLayoutBinding inflateInto(@NotNull LayoutInflater inflater,
      @NotNull ViewGroup parent) {
    // An explicit check throws a NullPointerException labelled parent before any inflation
    // happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    } else {
      // The two-argument inflate adds the inflated views to parent, so parent is what gets bound.
      inflater.inflate(R.layout.layout_builtin_error, parent);
      return bind(parent);
    }
  }

  /**
   * Binds an existing root view to this binding.
   *
   * @param root Top-level view of the binding's associated layout file.
   * @return The binding; a missing required child view throws a NullPointerException.
   */
  @NotNull
  public static ErrorLayoutBinding bind(@NotNull View root) {
    int id;
    // id tracks the current lookup, so the thrown message names the first missing ID in the order
    // action, animation, image, text, support button.
    missingId: {
      id = R.id.vErrorAction;
      View action = ViewBindings.findChildViewById(root, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.vErrorAnimation;
      View animation = ViewBindings.findChildViewById(root, id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.vErrorImage;
      View image = ViewBindings.findChildViewById(root, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.vErrorText;
      View text = ViewBindings.findChildViewById(root, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.vGoToSupport;
      View goToSupport = ViewBindings.findChildViewById(root, id);
      if (goToSupport == null) {
        break missingId;
      }

      // root is passed uncast, matching the View field; only the five children are cast.
      return new ErrorLayoutBinding(root, (TextView) action, (LottieAnimationView) animation, (ImageView) image, (TextView) text, (Button) goToSupport);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
