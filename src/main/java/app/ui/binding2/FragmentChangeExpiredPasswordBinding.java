/*
 * Binds a screen layout whose root is a CoordinatorLayout to final fields for a captcha widget, a
 * header, an image, a proceed button and two texts. inflate creates the tree, attaches it to the
 * parent only on request, and passes it to bind. bind checks each of the six children by id in
 * order and stops at the first one absent, throwing with its resource name. The coordinator field
 * is not a separate child: it is the root itself, so both it and getRoot refer to one object.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.component.Header;
import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.ui.widget.CaptchaView;
import com.zallavo.wallet.R;

public final class FragmentChangeExpiredPasswordBinding implements ViewBinding {
  /**
   * Same object as coordinator; kept separately only to satisfy getRoot's return type.
   */
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final CaptchaView captcha;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final Header header;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ButtonPrimary proceedButton;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView supportEmail;

  private FragmentChangeExpiredPasswordBinding(@NonNull CoordinatorLayout root,
      @NonNull CaptchaView captcha, @NonNull CoordinatorLayout coordinator, @NonNull Header header,
      @NonNull ImageView image, @NonNull ButtonPrimary proceedButton, @NonNull TextView text,
      @NonNull TextView supportEmail) {
    this.root = root;
    this.captcha = captcha;
    this.coordinator = coordinator;
    this.header = header;
    this.image = image;
    this.proceedButton = proceedButton;
    this.text = text;
    this.supportEmail = supportEmail;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentChangeExpiredPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attaching happens below so that addView is
    // called at most once.
    View root = inflater.inflate(R.layout.fragment_change_expired_password, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangeExpiredPasswordBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the error below.
    int id;
    missingId: {
      // The captcha is checked first; if it is missing, the error names it before the root's type
      // is ever looked at.
      id = R.id.vChangeExpiredPasswordCaptcha;
      CaptchaView captcha = ViewBindings.findChildViewById(rootView, id);
      if (captcha == null) {
        break missingId;
      }

      // The coordinator is the root cast to CoordinatorLayout rather than a looked-up child, so a
      // root of another type throws ClassCastException here, after the captcha check but before
      // the remaining lookups.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.vChangeExpiredPasswordHeader;
      Header header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.vChangeExpiredPasswordImage;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.vChangeExpiredPasswordProceed;
      ButtonPrimary proceedButton = ViewBindings.findChildViewById(rootView, id);
      if (proceedButton == null) {
        break missingId;
      }

      id = R.id.vChangeExpiredPasswordText;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.vChangePasswordSupportEmail;
      TextView supportEmail = ViewBindings.findChildViewById(rootView, id);
      if (supportEmail == null) {
        break missingId;
      }

      // This second cast is of the same root that was already cast above, so it cannot fail where
      // the first one succeeded.
      return new FragmentChangeExpiredPasswordBinding((CoordinatorLayout) rootView, captcha,
          coordinator, header, image, proceedButton, text, supportEmail);
    }
    // Reached only through a break, with id set to the failed lookup's resource id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
