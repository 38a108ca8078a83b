/*
 * Binds the OTP confirmation screen: a CoordinatorLayout root with a header, a description, a code
 * input field, a proceed button with its own description text, a nested scroll view and a swipe
 * refresh container. inflate creates the tree and always hands it to bind. bind fills nine fields,
 * one of which is the root under a second name, or throws naming the first child it could not
 * find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zallavo.ui.component.Header;
import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.ui.widget.LargeInputField;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OtpConfirmationBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final TextView buttonDescription;

  public final LargeInputField codeInput;

  /**
   * Same object as rootView; bind sets it by casting the root rather than by a lookup.
   */
  public final CoordinatorLayout container;

  public final TextView description;

  public final Header header;

  public final ButtonPrimary proceedButton;

  public final NestedScrollView scrollView;

  public final SwipeRefreshLayout swipeRefresh;

  private OtpConfirmationBinding(CoordinatorLayout rootView,
      TextView buttonDescription, LargeInputField codeInput,
      CoordinatorLayout container, TextView description, Header header,
      ButtonPrimary proceedButton, NestedScrollView scrollView,
      SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.buttonDescription = buttonDescription;
    this.codeInput = codeInput;
    this.container = container;
    this.description = description;
    this.header = header;
    this.proceedButton = proceedButton;
    this.scrollView = scrollView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static OtpConfirmationBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params even when not attaching. The root is added to it only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_otp_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static OtpConfirmationBinding bind(View rootView) {
    int id;
    // Lookups follow the field order, and a null result breaks out with id left on that view,
    // which the message uses.
    missingId: {
      id = R.id.vOtpConfirmationButtonDescription;
      TextView buttonDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (buttonDescription == null) {
        break missingId;
      }

      id = R.id.vOtpConfirmationCode;
      LargeInputField codeInput = (LargeInputField) ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      // The cast sits after the first two lookups. Those failures win; otherwise a root that is
      // not a CoordinatorLayout throws ClassCastException here, before the remaining five children
      // are searched.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.vOtpConfirmationDescription;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.vOtpConfirmationHeader;
      Header header = (Header) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.vOtpConfirmationProceedButton;
      ButtonPrimary proceedButton = (ButtonPrimary) ViewBindings.findChildViewById(rootView, id);
      if (proceedButton == null) {
        break missingId;
      }

      id = R.id.vOtpConfirmationScroll;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.vOtpConfirmationSwipeToRefresh;
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // rootView is cast again here; the earlier cast already guaranteed the type, so this one
      // cannot fail.
      return new OtpConfirmationBinding((CoordinatorLayout) rootView, buttonDescription, codeInput,
          container, description, header, proceedButton, scrollView, swipeRefresh);
    }
    // Example: with every view present except the proceed button, five lookups succeed and the
    // message names the proceed button's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
