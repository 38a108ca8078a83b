/*
 * Binds a sign-out confirmation under a ConstraintLayout root. It holds a message text and two
 * ghost buttons, one marked start and one marked end. inflate builds the tree from
 * fragment_logout_confirmation, attaches it if asked, and passes it to bind. bind finds the three
 * children and wraps them with the root.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zallavo.ui.widget.ButtonGhost;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LogoutConfirmationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both buttons are typed ButtonGhost, so ids swapped in the layout would still pass the casts;
   * the two fields differ only by the id each is found with.
   */
  @NonNull
  public final ButtonGhost vSignOutEndButton;

  @NonNull
  public final ButtonGhost vSignOutStartButton;

  @NonNull
  public final TextView vSignOutText;

  private LogoutConfirmationBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ButtonGhost vSignOutEndButton,
      @NonNull final ButtonGhost vSignOutStartButton, @NonNull final TextView vSignOutText) {
    this.rootView = rootView;
    this.vSignOutEndButton = vSignOutEndButton;
    this.vSignOutStartButton = vSignOutStartButton;
    this.vSignOutText = vSignOutText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogoutConfirmationBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing attach as false lets the parent supply layout params; the view is attached
    // separately below, and only when requested.
    final View root = inflater.inflate(R.layout.fragment_logout_confirmation, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogoutConfirmationBinding bind(@NonNull final View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.vSignOutEndButton;
      final ButtonGhost vSignOutEndButton = (ButtonGhost) ViewBindings.findChildViewById(rootView, id);
      if (vSignOutEndButton == null) {
        break missingId;
      }

      id = R.id.vSignOutStartButton;
      final ButtonGhost vSignOutStartButton = (ButtonGhost) ViewBindings.findChildViewById(rootView, id);
      if (vSignOutStartButton == null) {
        break missingId;
      }

      id = R.id.vSignOutText;
      final TextView vSignOutText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vSignOutText == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The root cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new LogoutConfirmationBinding((ConstraintLayout) rootView, vSignOutEndButton,
          vSignOutStartButton, vSignOutText);
    }
    // For example, if the start button and the text are both absent, id is
    // R.id.vSignOutStartButton, since that lookup comes first.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
