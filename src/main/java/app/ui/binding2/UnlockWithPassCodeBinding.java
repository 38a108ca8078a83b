/*
 * Binds a layout holding a message view, a passcode view, an attempts-error text, a forgot button,
 * a pin keyboard, a logo and a title, under a ConstraintLayout root. inflate loads
 * fragment_unlock_with_pass_code and hands the root to bind. bind resolves the seven children in a
 * fixed order, then returns the binding or throws naming the first missing id. Holding the views
 * is all it does. Passing keyboard input to the passcode view is left to the code that holds the
 * binding.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.widget.ButtonGhost;
import com.zallavo.ui.widget.MessageView;
import com.zallavo.ui.widget.PassCodeView;
import com.zallavo.ui.widget.PinKeyboard;
import com.zallavo.wallet.R;

public final class UnlockWithPassCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final MessageView notification;

  @NonNull
  public final PassCodeView passCode;

  @NonNull
  public final TextView attemptsError;

  @NonNull
  public final ButtonGhost forgot;

  @NonNull
  public final PinKeyboard keyboard;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final TextView title;

  private UnlockWithPassCodeBinding(@NonNull ConstraintLayout root, @NonNull MessageView notification,
      @NonNull PassCodeView passCode, @NonNull TextView attemptsError, @NonNull ButtonGhost forgot,
      @NonNull PinKeyboard keyboard, @NonNull AppCompatImageView logo, @NonNull TextView title) {
    this.root = root;
    this.notification = notification;
    this.passCode = passCode;
    this.attemptsError = attemptsError;
    this.forgot = forgot;
    this.keyboard = keyboard;
    this.logo = logo;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static UnlockWithPassCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflated root. The view is attached solely by
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_unlock_with_pass_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnlockWithPassCodeBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up; it is named in the error if that view is missing.
    int id;
    // mv_unlock_notification is checked first. A layout lacking it reports that id even when every
    // other view is missing too.
    missingId: {
      id = R.id.mv_unlock_notification;
      MessageView notification = ViewBindings.findChildViewById(rootView, id);
      if (notification == null) {
        break missingId;
      }

      id = R.id.vUnlockPassCode;
      // PassCodeView here, and PinKeyboard further down, are unchecked casts on the generic
      // lookup. A view of another class under the id throws ClassCastException at assignment
      // instead of the missing-view error.
      PassCodeView passCode = ViewBindings.findChildViewById(rootView, id);
      if (passCode == null) {
        break missingId;
      }

      id = R.id.vUnlockPassCodeAttemptsError;
      TextView attemptsError = ViewBindings.findChildViewById(rootView, id);
      if (attemptsError == null) {
        break missingId;
      }

      id = R.id.vUnlockPassCodeForgot;
      ButtonGhost forgot = ViewBindings.findChildViewById(rootView, id);
      if (forgot == null) {
        break missingId;
      }

      id = R.id.vUnlockPassCodeKeyboard;
      PinKeyboard keyboard = ViewBindings.findChildViewById(rootView, id);
      if (keyboard == null) {
        break missingId;
      }

      id = R.id.vUnlockPassCodeLogo;
      AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.vUnlockPassCodeTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The arguments must match the constructor's order. attemptsError and title are both
      // TextView, so swapping them would compile and bind the wrong views. The root cast throws
      // ClassCastException if it is not a ConstraintLayout.
      return new UnlockWithPassCodeBinding((ConstraintLayout) rootView, notification, passCode,
          attemptsError, forgot, keyboard, logo, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
