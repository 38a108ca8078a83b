/*
 * Binds a loading overlay made of an animation, an oval background and an overlay view. Unlike the
 * other inflate methods, inflate here adds the layout's views straight into the given parent and
 * binds the parent itself, so getRoot returns that parent rather than a new view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LoadingBinding implements ViewBinding {
  /**
   * Typed as a plain View because the root is whatever parent the caller supplied.
   */
  private final View rootView;

  public final LottieAnimationView progressAnimation;

  public final View backgroundView;

  public final View overlayView;

  private LoadingBinding(View rootView,
      LottieAnimationView progressAnimation, View backgroundView,
      View overlayView) {
    this.rootView = rootView;
    this.progressAnimation = progressAnimation;
    this.backgroundView = backgroundView;
    this.overlayView = overlayView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static LoadingBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // The parent is required because it becomes the binding's root; null is rejected up front with
    // the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_loading, parent);
    // Binding the parent means the lookups search everything under it, not only the views just
    // added.
    return bind(parent);
  }

  public static LoadingBinding bind(View rootView) {
    int id;
    // A view that is not found leaves the block; the error below names its id.
    missingId: {
      id = R.id.vLoadingProgress;
      LottieAnimationView progressAnimation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (progressAnimation == null) {
        break missingId;
      }

      id = R.id.vOvalBackground;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.vOverlay;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      return new LoadingBinding(rootView, progressAnimation, backgroundView, overlayView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
