/*
 * Binds the set-new-password layout, whose root is a CoordinatorLayout, exposing a header, a
 * password input, a proceed button and a scroll view. inflate builds the tree detached, optionally
 * adds it to the parent and calls bind. bind takes the root itself as the coordinator, then
 * requires four ids in order and throws a NullPointerException naming the first one absent.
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
import com.zallavo.ui.component.PasswordInputComponent;
import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.wallet.R;

public final class SetNewPasswordBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Same object as rootView, since bind casts the root rather than finding a child.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final Header header;

  @NonNull
  public final PasswordInputComponent passwordInput;

  @NonNull
  public final ButtonPrimary proceedButton;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * The header, input, button and scroll view each have a distinct type, so a misordered call in
   * bind fails to compile, except for the two CoordinatorLayout parameters, which both receive the
   * root.
   */
  private SetNewPasswordBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinator, @NonNull Header header,
      @NonNull PasswordInputComponent passwordInput, @NonNull ButtonPrimary proceedButton,
      @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.header = header;
    this.passwordInput = passwordInput;
    this.proceedButton = proceedButton;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetNewPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false defers attaching; when attachToParent is true, parent must be non-null because
    // addView is called on it next.
    View root = inflater.inflate(R.layout.fragment_set_new_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetNewPasswordBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type throws ClassCastException
      // before any missing-view check, and id is still unset at that point.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      // Order is header, input, proceed, scroll; if the input and scroll view are both missing,
      // the message names vSetNewPasswordInput.
      id = R.id.vSetNewPasswordHeader;
      Header header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.vSetNewPasswordInput;
      PasswordInputComponent passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.vSetNewPasswordProceed;
      ButtonPrimary proceedButton = ViewBindings.findChildViewById(rootView, id);
      if (proceedButton == null) {
        break missingId;
      }

      id = R.id.vSetNewPasswordScroll;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // rootView is passed twice, as the root for getRoot and again, through coordinator, as the
      // coordinator field.
      return new SetNewPasswordBinding((CoordinatorLayout) rootView, coordinator, header,
          passwordInput, proceedButton, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
