/*
 * Binds an email entry screen laid out in a CoordinatorLayout: a header, a description, an email
 * input field, a scroll view, a primary proceed button and a secondary sign-up button. The root
 * view is exposed twice, as the private root returned by getRoot and as the public coordinator
 * field, so code using either one reaches the same object. inflate creates the layout without
 * attaching it unless asked and delegates to bind. bind checks six children in a set order and
 * throws on the first missing one.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.zallavo.ui.component.Header;
import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.ui.widget.ButtonSecondary;
import com.zallavo.ui.widget.SmallInputField;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EnterEmailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final TextView description;

  @NonNull
  public final Header header;

  @NonNull
  public final SmallInputField emailInput;

  @NonNull
  public final ButtonPrimary proceedButton;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ButtonSecondary signUpGoogleButton;

  private EnterEmailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinator, @NonNull TextView description,
      @NonNull Header header, @NonNull SmallInputField emailInput,
      @NonNull ButtonPrimary proceedButton, @NonNull NestedScrollView scrollView,
      @NonNull ButtonSecondary signUpGoogleButton) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.description = description;
    this.header = header;
    this.emailInput = emailInput;
    this.proceedButton = proceedButton;
    this.scrollView = scrollView;
    this.signUpGoogleButton = signUpGoogleButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnterEmailBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind must cast to
    // CoordinatorLayout; returning parent instead would break that cast.
    View root = inflater.inflate(R.layout.fragment_enter_email, parent, false);
    // A null parent combined with attachToParent true throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnterEmailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // coordinator is not looked up by id: it is the root itself. This cast runs before any
      // lookup, so a root of another type throws ClassCastException rather than the missing-id
      // error.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      // From here on each id is stored before its search, so a failed search leaves id pointing at
      // the missing view for the message below.
      id = R.id.vEnterEmailDescription;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.vEnterEmailHeader;
      Header header = (Header) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.vEnterEmailInput;
      SmallInputField emailInput = (SmallInputField) ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.vEnterEmailProceed;
      ButtonPrimary proceedButton = (ButtonPrimary) ViewBindings.findChildViewById(rootView, id);
      if (proceedButton == null) {
        break missingId;
      }

      id = R.id.vEnterEmailScroll;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.vEnterEmailSignUpGoogle;
      ButtonSecondary signUpGoogleButton = (ButtonSecondary) ViewBindings.findChildViewById(rootView, id);
      if (signUpGoogleButton == null) {
        break missingId;
      }

      return new EnterEmailBinding((CoordinatorLayout) rootView, coordinator, description, header,
          emailInput, proceedButton, scrollView, signUpGoogleButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
