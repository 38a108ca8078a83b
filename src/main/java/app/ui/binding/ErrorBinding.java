/*
 * Resolves the eight views of an error component: a primary and a ghost button, an action text, a
 * Lottie animation, an image, a message and two ConstraintLayout Guidelines. inflate merges the
 * layout into a given parent and binds against that parent. bind fetches each view by id in
 * declaration order and throws a NullPointerException naming the first missing one. All fields are
 * final and filled in one constructor call, so a binding is either complete or never created.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.airbnb.lottie.LottieAnimationView;
import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;
import com.zallavo.ui.widget.ButtonGhost;
import com.zallavo.ui.widget.ButtonPrimary;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ErrorBinding implements ViewBinding {
  private final View rootView;

  public final ButtonPrimary errorActionButton;

  public final TextView errorActionText;

  public final LottieAnimationView errorAnimation;

  /**
   * Guidelines only position other views, yet bind treats both as required like the rest, so
   * removing either from the layout makes bind throw.
   */
  public final Guideline bottomGuideline;

  public final Guideline centerGuideline;

  public final ImageView errorImage;

  public final TextView errorMessage;

  public final ButtonGhost secondaryButton;

  private ErrorBinding(View rootView, ButtonPrimary errorActionButton,
      TextView errorActionText, LottieAnimationView errorAnimation,
      Guideline bottomGuideline, Guideline centerGuideline,
      ImageView errorImage, TextView errorMessage,
      ButtonGhost secondaryButton) {
    this.rootView = rootView;
    this.errorActionButton = errorActionButton;
    this.errorActionText = errorActionText;
    this.errorAnimation = errorAnimation;
    this.bottomGuideline = bottomGuideline;
    this.centerGuideline = centerGuideline;
    this.errorImage = errorImage;
    this.errorMessage = errorMessage;
    this.secondaryButton = secondaryButton;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ErrorBinding bind(View rootView) {
    int id;
    // Each lookup sets id before the search, so after a break id names the view that failed; for
    // example, a missing errorImage leaves id at vErrorImage and the message reports that entry.
    missingId: {
      id = ViewIds.vErrorActionButton;
      ButtonPrimary errorActionButton = ViewBindings.findChildViewById(rootView, id);
      if (errorActionButton == null) {
        break missingId;
      }

      id = ViewIds.vErrorActionText;
      TextView errorActionText = ViewBindings.findChildViewById(rootView, id);
      if (errorActionText == null) {
        break missingId;
      }

      id = ViewIds.vErrorAnimation;
      LottieAnimationView errorAnimation = ViewBindings.findChildViewById(rootView, id);
      if (errorAnimation == null) {
        break missingId;
      }

      id = ViewIds.vErrorBottomGuideline;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = ViewIds.vErrorGuidelineCenter;
      Guideline centerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (centerGuideline == null) {
        break missingId;
      }

      id = ViewIds.vErrorImage;
      ImageView errorImage = ViewBindings.findChildViewById(rootView, id);
      if (errorImage == null) {
        break missingId;
      }

      id = ViewIds.vErrorMessage;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = ViewIds.vErrorSecondaryButton;
      ButtonGhost secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      return new ErrorBinding(rootView, errorActionButton, errorActionText, errorAnimation,
          bottomGuideline, centerGuideline, errorImage, errorMessage, secondaryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ErrorBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Passing parent attaches the merged children to it immediately; there is no standalone root
    // to add later.
    inflater.inflate(ResourceLayouts.merge_error_component, parent);
    // bind receives the parent, so the returned binding's root is that parent and the lookups
    // search under it, including any children the parent held before.
    return ErrorBinding.bind(parent);
  }
}
