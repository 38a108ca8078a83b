/*
 * Gives typed access to a processing screen in merge_processing_progress_animation: a Lottie
 * animation, an image, and a title and subtitle TextView. inflate attaches these views to a
 * caller-supplied parent and binds against it, so getRoot returns that parent rather than a view
 * of this layout. bind resolves the four views in a fixed order (animation, image, subtitle,
 * title) and throws, naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;

import com.airbnb.lottie.LottieAnimationView;

public final class MergeProcessingProgressBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LottieAnimationView vProcessingProgressAnimation;

  @NonNull
  public final AppCompatImageView vProcessingProgressImage;

  @NonNull
  public final TextView vProcessingProgressSubtitle;

  @NonNull
  public final TextView vProcessingProgressTitle;

  private MergeProcessingProgressBinding(@NonNull View rootView,
      @NonNull LottieAnimationView vProcessingProgressAnimation,
      @NonNull AppCompatImageView vProcessingProgressImage,
      @NonNull TextView vProcessingProgressSubtitle, @NonNull TextView vProcessingProgressTitle) {
    this.rootView = rootView;
    this.vProcessingProgressAnimation = vProcessingProgressAnimation;
    this.vProcessingProgressImage = vProcessingProgressImage;
    this.vProcessingProgressSubtitle = vProcessingProgressSubtitle;
    this.vProcessingProgressTitle = vProcessingProgressTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MergeProcessingProgressBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, and bind then searches parent's subtree for the
    // four ids.
    inflater.inflate(ResourceLayouts.merge_processing_progress_animation, parent);
    return bind(parent);
  }

  @NonNull
  public static MergeProcessingProgressBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which names it in the exception below.
    int id;
    missingId: {
      id = ViewIds.vProcessingProgressAnimation;
      // The animation view is typed as LottieAnimationView, so a plain image view under this id
      // throws ClassCastException here.
      LottieAnimationView vProcessingProgressAnimation = ViewBindings.findChildViewById(rootView, id);
      if (vProcessingProgressAnimation == null) {
        break missingId;
      }

      id = ViewIds.vProcessingProgressImage;
      AppCompatImageView vProcessingProgressImage = ViewBindings.findChildViewById(rootView, id);
      if (vProcessingProgressImage == null) {
        break missingId;
      }

      id = ViewIds.vProcessingProgressSubtitle;
      // The subtitle is resolved before the title, so if both are missing the exception names the
      // subtitle's id.
      TextView vProcessingProgressSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (vProcessingProgressSubtitle == null) {
        break missingId;
      }

      id = ViewIds.vProcessingProgressTitle;
      TextView vProcessingProgressTitle = ViewBindings.findChildViewById(rootView, id);
      if (vProcessingProgressTitle == null) {
        break missingId;
      }

      // rootView is not cast, so any parent type is accepted as long as all four children are
      // present.
      return new MergeProcessingProgressBinding(rootView, vProcessingProgressAnimation,
          vProcessingProgressImage, vProcessingProgressSubtitle, vProcessingProgressTitle);
    }
    // Only reached by a break, at which point id holds the failed lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
