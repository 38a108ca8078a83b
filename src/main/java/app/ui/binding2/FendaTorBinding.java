/*
 * Binds a code-confirmation screen under a CoordinatorLayout root: a header, description and email
 * texts, a square code input, a resend button with a timer text, a no-code text and a scroll
 * container. inflate builds the layout and passes it to bind. bind looks up eight children in a
 * fixed order and throws an exception naming the first one missing. The root is stored twice, as
 * the private rootView behind getRoot and as the public rootLayout.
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
import com.zallavo.ui.widget.SquareInput;
import com.zallavo.wallet.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FendaTorBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  /**
   * Same object as rootView; both come from the single cast at the start of bind.
   */
  public final CoordinatorLayout rootLayout;

  public final TextView descriptionText;

  public final TextView emailText;

  public final Header header;

  public final TextView codeNotReceivedText;

  public final SquareInput codeInput;

  public final ButtonGhost resendButton;

  public final TextView resendTimer;

  public final NestedScrollView scrollView;

  private FendaTorBinding(CoordinatorLayout rootView,
      CoordinatorLayout rootLayout, TextView descriptionText, TextView emailText, Header header,
      TextView codeNotReceivedText, SquareInput codeInput, ButtonGhost resendButton,
      TextView resendTimer, NestedScrollView scrollView) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.descriptionText = descriptionText;
    this.emailText = emailText;
    this.header = header;
    this.codeNotReceivedText = codeNotReceivedText;
    this.codeInput = codeInput;
    this.resendButton = resendButton;
    this.resendTimer = resendTimer;
    this.scrollView = scrollView;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static FendaTorBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent only supplies layout params; addView then attaches
    // it only on request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_forgot_password_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return FendaTorBinding.bind(root);
  }

  public static FendaTorBinding bind(View rootView) {
    // Casting before any lookup means a root that is not a CoordinatorLayout fails with
    // ClassCastException even when every child is present, unlike the bindings that cast last.
    CoordinatorLayout root = (CoordinatorLayout) rootView;
    int id;
    // id is reassigned before each lookup, so after a break it names exactly the child that was
    // absent. Later lookups are skipped.
    missingId: {
      id = R.id.vForgotConfirmDescription;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }
      id = R.id.vForgotConfirmEmail;
      TextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }
      id = R.id.vForgotConfirmHeader;
      Header header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      id = R.id.vForgotConfirmIfCodeNotReceived;
      TextView codeNotReceivedText = ViewBindings.findChildViewById(rootView, id);
      if (codeNotReceivedText == null) {
        break missingId;
      }
      id = R.id.vForgotConfirmInput;
      SquareInput codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }
      id = R.id.vForgotConfirmResendButton;
      ButtonGhost resendButton = ViewBindings.findChildViewById(rootView, id);
      if (resendButton == null) {
        break missingId;
      }
      id = R.id.vForgotConfirmResendTimer;
      TextView resendTimer = ViewBindings.findChildViewById(rootView, id);
      if (resendTimer == null) {
        break missingId;
      }
      // ViewBindings.findChildViewById searches below the root, so the scroll view must be a
      // descendant carrying this id, not the root itself.
      id = R.id.vForgotConfirmScroll;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }
      // root fills both the rootView and rootLayout parameters, so the two fields can never
      // differ.
      return new FendaTorBinding(root, root, descriptionText, emailText, header,
          codeNotReceivedText, codeInput, resendButton, resendTimer, scrollView);
    }
    // getResourceName turns the numeric id into package:type/entry text for the message; it relies
    // on the id belonging to this view's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
