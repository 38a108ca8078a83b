/*
 * Binds a password restoration screen rooted in a CoordinatorLayout: a header, a password input
 * component, an error component, a scroll view and a primary proceed button. The root is also
 * published as the coordinator field. inflate builds the layout, optionally adds it to parent,
 * then hands the new root to bind. bind resolves five child ids in order and throws a
 * NullPointerException with the resource name of the first one missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.zallavo.ui.component.ErrorComponent;
import com.zallavo.ui.component.Header;
import com.zallavo.ui.component.PasswordInputComponent;
import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PasswordRestorationBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ErrorComponent errorView;

  @NonNull
  public final Header header;

  @NonNull
  public final PasswordInputComponent passwordInput;

  @NonNull
  public final ButtonPrimary proceedButton;

  @NonNull
  public final NestedScrollView scrollView;

  private PasswordRestorationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinator, @NonNull ErrorComponent errorView,
      @NonNull Header header, @NonNull PasswordInputComponent passwordInput,
      @NonNull ButtonPrimary proceedButton, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.errorView = errorView;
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
  public static PasswordRestorationBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the new root, which is what bind casts and stores;
    // parent contributes only layout params.
    View root = inflater.inflate(R.layout.fragment_password_restoration, parent, false);
    // Only this branch touches parent, so a null parent is allowed when attachToParent is false
    // and throws here when it is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordRestorationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Because coordinator comes from the root cast, it can never be missing; a wrong root type
      // fails here with ClassCastException before any id check.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      // For example, if the error component is present but the header id is absent, the block
      // breaks with id set to R.id.vRestorePasswordHeader, and the input, proceed and scroll ids
      // are never searched.
      id = R.id.vRestorePasswordError;
      ErrorComponent errorView = (ErrorComponent) ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.vRestorePasswordHeader;
      Header header = (Header) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.vRestorePasswordInput;
      PasswordInputComponent passwordInput = (PasswordInputComponent) ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.vRestorePasswordProceed;
      ButtonPrimary proceedButton = (ButtonPrimary) ViewBindings.findChildViewById(rootView, id);
      if (proceedButton == null) {
        break missingId;
      }

      id = R.id.vRestorePasswordScroll;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      return new PasswordRestorationBinding((CoordinatorLayout) rootView, coordinator, errorView,
          header, passwordInput, proceedButton, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
