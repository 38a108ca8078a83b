/*
 * Binds R.layout.fragment_sign_in to its CoordinatorLayout root, captcha view, forgot-password
 * ghost button, header, password field, proceed button and scroll view. inflate builds the tree
 * and passes its root to bind. bind looks up each child by ID in order, takes the root into
 * coordinator after the captcha lookup, and builds the binding only if nothing is missing. A
 * missing child yields a NullPointerException naming its ID.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.component.Header;
import com.zallavo.ui.widget.ButtonGhost;
import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.ui.widget.CaptchaView;
import com.zallavo.ui.widget.SmallInputField;
import com.zallavo.wallet.R;

public final class SignInBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CaptchaView vCaptcha;

  /**
   * Points at the root view itself, so it is always identical to getRoot.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ButtonGhost vSignInForgotPassword;

  @NonNull
  public final Header vSignInHeader;

  @NonNull
  public final SmallInputField vSignInPassword;

  @NonNull
  public final ButtonPrimary vSignInProceed;

  @NonNull
  public final NestedScrollView vSignInScroll;

  private SignInBinding(@NonNull CoordinatorLayout rootView, @NonNull CaptchaView vCaptcha,
      @NonNull CoordinatorLayout coordinator, @NonNull ButtonGhost vSignInForgotPassword,
      @NonNull Header vSignInHeader, @NonNull SmallInputField vSignInPassword,
      @NonNull ButtonPrimary vSignInProceed, @NonNull NestedScrollView vSignInScroll) {
    this.rootView = rootView;
    this.vCaptcha = vCaptcha;
    this.coordinator = coordinator;
    this.vSignInForgotPassword = vSignInForgotPassword;
    this.vSignInHeader = vSignInHeader;
    this.vSignInPassword = vSignInPassword;
    this.vSignInProceed = vSignInProceed;
    this.vSignInScroll = vSignInScroll;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignInBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater uses parent for layout params only. Attaching is left to the check below so
    // that root is the layout's own root.
    View root = inflater.inflate(R.layout.fragment_sign_in, parent, false);
    // Callers passing true must supply a non-null parent, because addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignInBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so after a break it identifies the missing view.
    int id;
    missingId: {
      id = R.id.vCaptcha;
      CaptchaView vCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (vCaptcha == null) {
        break missingId;
      }

      // The cast happens after the captcha lookup. A missing captcha is therefore reported as a
      // NullPointerException even when the root is also of the wrong type.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.vSignInForgotPassword;
      ButtonGhost vSignInForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (vSignInForgotPassword == null) {
        break missingId;
      }

      id = R.id.vSignInHeader;
      Header vSignInHeader = ViewBindings.findChildViewById(rootView, id);
      if (vSignInHeader == null) {
        break missingId;
      }

      id = R.id.vSignInPassword;
      SmallInputField vSignInPassword = ViewBindings.findChildViewById(rootView, id);
      if (vSignInPassword == null) {
        break missingId;
      }

      id = R.id.vSignInProceed;
      ButtonPrimary vSignInProceed = ViewBindings.findChildViewById(rootView, id);
      if (vSignInProceed == null) {
        break missingId;
      }

      id = R.id.vSignInScroll;
      NestedScrollView vSignInScroll = ViewBindings.findChildViewById(rootView, id);
      if (vSignInScroll == null) {
        break missingId;
      }

      return new SignInBinding((CoordinatorLayout) rootView, vCaptcha, coordinator,
          vSignInForgotPassword, vSignInHeader, vSignInPassword, vSignInProceed, vSignInScroll);
    }
    // Only the first failing lookup is reported. For example, if both vSignInPassword and
    // vSignInProceed are absent, the message names vSignInPassword, since it is checked first and
    // the block is left at once.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
