/*
 * Binds the SMS code confirmation screen from fragment_sms_confirmation_v2. That screen has a
 * CoordinatorLayout root, a header, a description, an email line, a square code input, a resend
 * button with its hint and timer, and a nested scroll view. inflate builds the tree and calls
 * bind. bind casts the root first and then finds eight children by id in a fixed order. The first
 * one it cannot find is reported by name in a NullPointerException.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.zallavo.ui.component.Header;
import com.zallavo.ui.widget.ButtonGhost;
import com.zallavo.ui.widget.SquareInput;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding implementation for the layout/fragment_sms_confirmation_v2.xml layout file.
 */
@SuppressWarnings("unused")
public final class JalroTiaBinding implements ViewBinding {

  @NonNull
  private final CoordinatorLayout root;

  /**
   * Same object as root, exposed publicly under a second name.
   */
  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView email;

  @NonNull
  public final Header header;

  @NonNull
  public final TextView resendHint;

  @NonNull
  public final SquareInput codeInput;

  @NonNull
  public final ButtonGhost resendButton;

  @NonNull
  public final TextView resendTimer;

  @NonNull
  public final NestedScrollView scrollView;

  private JalroTiaBinding(@NonNull CoordinatorLayout root,
      @NonNull CoordinatorLayout container, @NonNull TextView description,
      @NonNull TextView email, @NonNull Header header, @NonNull TextView resendHint,
      @NonNull SquareInput codeInput, @NonNull ButtonGhost resendButton,
      @NonNull TextView resendTimer, @NonNull NestedScrollView scrollView) {
    this.root = root;
    this.container = container;
    this.description = description;
    this.email = email;
    this.header = header;
    this.resendHint = resendHint;
    this.codeInput = codeInput;
    this.resendButton = resendButton;
    this.resendTimer = resendTimer;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static JalroTiaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent still supplies layout params; it is added manually
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_sms_confirmation_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JalroTiaBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // The root doubles as the container field, so root and container always refer to the same
      // CoordinatorLayout. This cast runs before any lookup, so a root of another type fails with
      // ClassCastException and not with a missing-id message.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.vSignInConfirmDescription;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.vSignInConfirmEmail;
      TextView email = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.vSignInConfirmHeader;
      // Header, SquareInput and ButtonGhost are custom widget types; a view of another class under
      // these ids fails the cast and does not take the missing-id path.
      Header header = (Header) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.vSignInConfirmIfCodeNotReceived;
      TextView resendHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (resendHint == null) {
        break missingId;
      }

      id = R.id.vSignInConfirmInput;
      SquareInput codeInput = (SquareInput) ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.vSignInConfirmResendButton;
      ButtonGhost resendButton = (ButtonGhost) ViewBindings.findChildViewById(rootView, id);
      if (resendButton == null) {
        break missingId;
      }

      id = R.id.vSignInConfirmResendTimer;
      TextView resendTimer = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (resendTimer == null) {
        break missingId;
      }

      // The scroll view is looked up last, so its absence is reported only if every other child
      // was found.
      id = R.id.vSignInConfirmScroll;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The root is cast again here, after the search; the earlier cast has already made sure it
      // is a CoordinatorLayout.
      return new JalroTiaBinding((CoordinatorLayout) rootView, container, description, email,
          header, resendHint, codeInput, resendButton, resendTimer, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
