/*
 * Binds a startup screen rooted in a ConstraintLayout with a logo image, a title and a version
 * text. inflate builds the layout, attaching it only when asked, and hands its root to bind. bind
 * checks the logo, title and version ids in that order and throws a NullPointerException with the
 * first missing id's resource name.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView version;

  private SplashBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView logo,
      @NonNull TextView title, @NonNull TextView version) {
    this.rootView = rootView;
    this.logo = logo;
    this.title = title;
    this.version = version;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent only provides layout params, so a null parent is accepted here as long as
    // attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vSplashLogo;
      // The logo must be an AppCompatImageView or a subclass of it; a plain ImageView with this id
      // makes the cast throw ClassCastException.
      AppCompatImageView logo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.vSplashTitle;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.vSplashVersion;
      TextView version = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // The ConstraintLayout cast of the root comes last, after all three children are confirmed.
      return new SplashBinding((ConstraintLayout) rootView, logo, title, version);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
