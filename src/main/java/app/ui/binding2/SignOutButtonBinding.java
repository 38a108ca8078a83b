/*
 * Binds a FrameLayout root that holds one sign-out button. With no inflate method, callers pass an
 * already inflated view to bind, which throws a NullPointerException naming vSignOutButton if that
 * child is missing.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.zallavo.ui.widget.ButtonGhost;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SignOutButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ButtonGhost signOutButton;

  private SignOutButtonBinding(@NonNull FrameLayout rootView,
      @NonNull ButtonGhost signOutButton) {
    this.rootView = rootView;
    this.signOutButton = signOutButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignOutButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vSignOutButton;
      ButtonGhost signOutButton = (ButtonGhost) ViewBindings.findChildViewById(rootView, id);
      if (signOutButton == null) {
        break missingId;
      }

      // The root must be a FrameLayout; the button is found among its descendants and never
      // matches the root itself.
      return new SignOutButtonBinding((FrameLayout) rootView, signOutButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
