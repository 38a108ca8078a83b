/*
 * Binds the sign-up confirmation screen: a CoordinatorLayout root holding a captcha view, a
 * header, a description, a square code input, a resend button with a timer text and a nested
 * scroll view. inflate builds the tree and always delegates to bind. bind walks the children in a
 * fixed order and stops at the first absent one, throwing an exception that carries its resource
 * name. On success it returns a binding with no null fields.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.zallavo.ui.component.Header;
import com.zallavo.ui.widget.ButtonGhost;
import com.zallavo.ui.widget.CaptchaView;
import com.zallavo.ui.widget.SquareInput;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SignUpConfirmationBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final CaptchaView captcha;

  /**
   * Same object as rootView; it is obtained by casting the root, not by an id lookup.
   */
  public final CoordinatorLayout container;

  public final TextView description;

  public final Header header;

  public final SquareInput input;

  public final ButtonGhost resendButton;

  public final TextView resendTimer;

  public final NestedScrollView scrollView;

  private SignUpConfirmationBinding(CoordinatorLayout rootView,
      CaptchaView captcha, CoordinatorLayout container,
      TextView description, Header header, SquareInput input,
      ButtonGhost resendButton, TextView resendTimer,
      NestedScrollView scrollView) {
    this.rootView = rootView;
    this.captcha = captcha;
    this.container = container;
    this.description = description;
    this.header = header;
    this.input = input;
    this.resendButton = resendButton;
    this.resendTimer = resendTimer;
    this.scrollView = scrollView;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static SignUpConfirmationBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the root to parent only if attachToParent is true.
    // That branch needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_sign_up_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SignUpConfirmationBinding bind(View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it naming the child that could not be
    // found.
    missingId: {
      id = R.id.vSignUpConfirmCaptcha;
      CaptchaView captcha = (CaptchaView) ViewBindings.findChildViewById(rootView, id);
      if (captcha == null) {
        break missingId;
      }

      // This cast runs after only the captcha lookup. A missing captcha is reported first;
      // otherwise a wrong root type throws ClassCastException here, before the other six children
      // are checked.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.vSignUpConfirmDescription;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.vSignUpConfirmHeader;
      Header header = (Header) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.vSignUpConfirmInput;
      SquareInput input = (SquareInput) ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.vSignUpConfirmResendButton;
      ButtonGhost resendButton = (ButtonGhost) ViewBindings.findChildViewById(rootView, id);
      if (resendButton == null) {
        break missingId;
      }

      id = R.id.vSignUpConfirmResendTimer;
      TextView resendTimer = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (resendTimer == null) {
        break missingId;
      }

      id = R.id.vSignUpConfirmScroll;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // All seven lookups have succeeded at this point, and the root was already cast above, so
      // this construction cannot fail.
      return new SignUpConfirmationBinding((CoordinatorLayout) rootView, captcha, container,
          description, header, input, resendButton, resendTimer, scrollView);
    }
    // Example: if the resend timer is absent, the first five lookups pass, the sixth breaks, and
    // the message ends with the timer's id name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
