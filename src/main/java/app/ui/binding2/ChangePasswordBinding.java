/*
 * Exposes the views of the change-password screen as typed fields, built from
 * R.layout.fragment_change_password_first. inflate creates the tree and passes its root to bind,
 * which looks up seven children by id in a fixed order and stops at the first one that is absent.
 * The root serves twice, as the value of getRoot and as the container field, so both return the
 * same CoordinatorLayout object. Instances come only from bind, because the constructor is
 * private.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.zallavo.ui.component.Header;
import com.zallavo.ui.component.PasswordInputComponent;
import com.zallavo.ui.widget.ButtonGhost;
import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.ui.widget.CaptchaView;
import com.zallavo.ui.widget.SmallInputField;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChangePasswordBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CaptchaView captcha;

  /**
   * Not a separate child: bind assigns the root view here, so any change made through container is
   * a change to the root.
   */
  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final SmallInputField currentPassword;

  @NonNull
  public final ButtonGhost forgotPasswordButton;

  @NonNull
  public final Header header;

  @NonNull
  public final PasswordInputComponent newPassword;

  @NonNull
  public final ButtonPrimary proceedButton;

  @NonNull
  public final NestedScrollView scrollView;

  private ChangePasswordBinding(@NonNull CoordinatorLayout rootView, @NonNull CaptchaView captcha,
      @NonNull CoordinatorLayout container, @NonNull SmallInputField currentPassword,
      @NonNull ButtonGhost forgotPasswordButton, @NonNull Header header,
      @NonNull PasswordInputComponent newPassword, @NonNull ButtonPrimary proceedButton,
      @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.captcha = captcha;
    this.container = container;
    this.currentPassword = currentPassword;
    this.forgotPasswordButton = forgotPasswordButton;
    this.header = header;
    this.newPassword = newPassword;
    this.proceedButton = proceedButton;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangePasswordBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first; a break leaves the block with id naming the failed view, and the
    // code after the block turns it into the exception message.
    missingId: {
      id = R.id.vCaptcha;
      CaptchaView captcha = (CaptchaView) ViewBindings.findChildViewById(rootView, id);
      if (captcha == null) {
        break missingId;
      }

      // This cast runs before the remaining lookups, so a root of the wrong class throws
      // ClassCastException even when a later child is missing; the cast at the return then repeats
      // on the same object.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.vChangePasswordCurrentPassword;
      SmallInputField currentPassword = (SmallInputField) ViewBindings.findChildViewById(rootView, id);
      if (currentPassword == null) {
        break missingId;
      }

      id = R.id.vChangePasswordForgotPassword;
      ButtonGhost forgotPasswordButton = (ButtonGhost) ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordButton == null) {
        break missingId;
      }

      id = R.id.vChangePasswordHeader;
      Header header = (Header) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.vChangePasswordNewPassword;
      PasswordInputComponent newPassword = (PasswordInputComponent) ViewBindings.findChildViewById(rootView, id);
      if (newPassword == null) {
        break missingId;
      }

      id = R.id.vChangePasswordProceed;
      ButtonPrimary proceedButton = (ButtonPrimary) ViewBindings.findChildViewById(rootView, id);
      if (proceedButton == null) {
        break missingId;
      }

      id = R.id.vChangePasswordScroll;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      return new ChangePasswordBinding((CoordinatorLayout) rootView, captcha, container,
          currentPassword, forgotPasswordButton, header, newPassword, proceedButton, scrollView);
    }
    // For example, if the proceed button is absent, every earlier lookup succeeded and id is
    // R.id.vChangePasswordProceed when this line runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater because attaching, when asked for, happens on the next
    // lines; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_change_password_first, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ChangePasswordBinding.bind(root);
  }
}
