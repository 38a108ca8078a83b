/*
 * Binds a screen holding a header, several text views, a square code input, a resend button, a
 * resend timer and a scroll container under a CoordinatorLayout root. inflate creates the tree
 * from its layout and passes it to bind, which looks up eight children in declaration order.
 * Either all are found and stored in final fields, or the first absent one ends the search and its
 * resource name goes into a NullPointerException. The root is exposed both as layout and through
 * getRoot.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.component.Header;
import com.zallavo.ui.widget.ButtonGhost;
import com.zallavo.ui.widget.SquareInput;
import com.zallavo.wallet.R;

public final class MailSendConfirmationBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Holds the same CoordinatorLayout as rootView, so callers can reach the root as a public field
   * as well as through getRoot.
   */
  @NonNull
  public final CoordinatorLayout layout;

  @NonNull
  public final TextView vMailSendConfirmationDescription;

  @NonNull
  public final TextView vMailSendConfirmationEmail;

  @NonNull
  public final Header vMailSendConfirmationHeader;

  @NonNull
  public final TextView vMailSendConfirmationIfCodeNotReceived;

  @NonNull
  public final SquareInput vMailSendConfirmationInput;

  @NonNull
  public final ButtonGhost vMailSendConfirmationResendButton;

  @NonNull
  public final TextView vMailSendConfirmationResendTimer;

  @NonNull
  public final NestedScrollView vMailSendConfirmationScroll;

  private MailSendConfirmationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout layout, @NonNull TextView vMailSendConfirmationDescription,
      @NonNull TextView vMailSendConfirmationEmail, @NonNull Header vMailSendConfirmationHeader,
      @NonNull TextView vMailSendConfirmationIfCodeNotReceived,
      @NonNull SquareInput vMailSendConfirmationInput,
      @NonNull ButtonGhost vMailSendConfirmationResendButton,
      @NonNull TextView vMailSendConfirmationResendTimer,
      @NonNull NestedScrollView vMailSendConfirmationScroll) {
    this.rootView = rootView;
    this.layout = layout;
    this.vMailSendConfirmationDescription = vMailSendConfirmationDescription;
    this.vMailSendConfirmationEmail = vMailSendConfirmationEmail;
    this.vMailSendConfirmationHeader = vMailSendConfirmationHeader;
    this.vMailSendConfirmationIfCodeNotReceived = vMailSendConfirmationIfCodeNotReceived;
    this.vMailSendConfirmationInput = vMailSendConfirmationInput;
    this.vMailSendConfirmationResendButton = vMailSendConfirmationResendButton;
    this.vMailSendConfirmationResendTimer = vMailSendConfirmationResendTimer;
    this.vMailSendConfirmationScroll = vMailSendConfirmationScroll;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MailSendConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for parent
    // without attaching. Attachment, when asked for, is done by addView, so bind always receives
    // the inflated root itself.
    View root = inflater.inflate(R.layout.fragment_mail_send_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MailSendConfirmationBinding bind(@NonNull View rootView) {
    // Assigned before every lookup so that, after an early break, it identifies the child that was
    // missing.
    int id;
    missingId: {
      // Cast before the lookups, so a root of another type throws ClassCastException rather than a
      // missing-view error.
      CoordinatorLayout layout = (CoordinatorLayout) rootView;

      // Lookups run in field order and stop at the first miss: if both the header and the scroll
      // view are missing, only the header is reported.
      id = R.id.vMailSendConfirmationDescription;
      TextView vMailSendConfirmationDescription = ViewBindings.findChildViewById(rootView, id);
      if (vMailSendConfirmationDescription == null) {
        break missingId;
      }

      id = R.id.vMailSendConfirmationEmail;
      TextView vMailSendConfirmationEmail = ViewBindings.findChildViewById(rootView, id);
      if (vMailSendConfirmationEmail == null) {
        break missingId;
      }

      id = R.id.vMailSendConfirmationHeader;
      Header vMailSendConfirmationHeader = ViewBindings.findChildViewById(rootView, id);
      if (vMailSendConfirmationHeader == null) {
        break missingId;
      }

      id = R.id.vMailSendConfirmationIfCodeNotReceived;
      TextView vMailSendConfirmationIfCodeNotReceived = ViewBindings.findChildViewById(rootView, id);
      if (vMailSendConfirmationIfCodeNotReceived == null) {
        break missingId;
      }

      id = R.id.vMailSendConfirmationInput;
      SquareInput vMailSendConfirmationInput = ViewBindings.findChildViewById(rootView, id);
      if (vMailSendConfirmationInput == null) {
        break missingId;
      }

      id = R.id.vMailSendConfirmationResendButton;
      ButtonGhost vMailSendConfirmationResendButton = ViewBindings.findChildViewById(rootView, id);
      if (vMailSendConfirmationResendButton == null) {
        break missingId;
      }

      id = R.id.vMailSendConfirmationResendTimer;
      TextView vMailSendConfirmationResendTimer = ViewBindings.findChildViewById(rootView, id);
      if (vMailSendConfirmationResendTimer == null) {
        break missingId;
      }

      id = R.id.vMailSendConfirmationScroll;
      NestedScrollView vMailSendConfirmationScroll = ViewBindings.findChildViewById(rootView, id);
      if (vMailSendConfirmationScroll == null) {
        break missingId;
      }

      // Reached only when all eight children are present, so no field of the returned binding is
      // null.
      return new MailSendConfirmationBinding((CoordinatorLayout) rootView, layout,
          vMailSendConfirmationDescription, vMailSendConfirmationEmail, vMailSendConfirmationHeader,
          vMailSendConfirmationIfCodeNotReceived, vMailSendConfirmationInput,
          vMailSendConfirmationResendButton, vMailSendConfirmationResendTimer,
          vMailSendConfirmationScroll);
    }
    // getResourceName maps the int ID to its package-qualified name for the message; it throws
    // Resources.NotFoundException if the ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
