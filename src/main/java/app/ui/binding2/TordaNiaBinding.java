/*
 * Binds a layout whose root is a ScrollView to an animation view, a close button, description and
 * title texts, and a not-now button. inflate creates the tree from its layout resource and hands
 * the root to bind; bind checks five ids in order and either returns a binding with every field
 * set or throws a NullPointerException naming the first absent id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.zallavo.presentation.core.widgets.ProgressButton;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TordaNiaBinding implements ViewBinding {
  /**
   * The root must be a ScrollView; bind casts to it only after every child is found.
   */
  private final ScrollView rootView;

  public final LottieAnimationView animation;

  public final ProgressButton closeButton;

  public final TextView description;

  public final Button notNowButton;

  public final TextView title;

  private TordaNiaBinding(ScrollView rootView,
      LottieAnimationView animation, ProgressButton closeButton,
      TextView description, Button notNowButton, TextView title) {
    this.rootView = rootView;
    this.animation = animation;
    this.closeButton = closeButton;
    this.description = description;
    this.notNowButton = notNowButton;
    this.title = title;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static TordaNiaBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root is created detached so the parent can supply layout parameters, then attached only
    // on request; either way bind receives the same root.
    View root = inflater.inflate(R.layout.fragment_goal_close, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Check order is animation, close, description, not-now, title; if description and title are
   * both absent, the message names description because the search stops at the first failure.
   */
  public static TordaNiaBinding bind(View rootView) {
    int id;
    // A view that is not found leaves the block; the error below names its id.
    missingId: {
      id = R.id.vAnimation;
      LottieAnimationView animation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.vClose;
      ProgressButton closeButton = (ProgressButton) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.vDescription;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.vNotNow;
      Button notNowButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (notNowButton == null) {
        break missingId;
      }

      id = R.id.vTitle;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new TordaNiaBinding((ScrollView) rootView, animation, closeButton, description,
          notNowButton, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
