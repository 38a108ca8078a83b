/*
 * Binds the pass code change layout, whose root is a CoordinatorLayout, to typed fields for the
 * pass code view, error component, header, PIN keyboard, scroll view and title. inflate creates
 * the root detached, attaches it if asked and calls bind. bind looks up six children in order and
 * also stores the root itself as container, so rootView and container are the same object. The
 * first missing id ends the lookup with an exception naming it.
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

import com.zallavo.ui.component.ErrorComponent;
import com.zallavo.ui.component.Header;
import com.zallavo.ui.widget.PassCodeView;
import com.zallavo.ui.widget.PinKeyboard;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PassCodeChangeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final PassCodeView passCodeView;

  /**
   * Refers to the same CoordinatorLayout as rootView and getRoot. No separate container view is
   * looked up.
   */
  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final ErrorComponent errorComponent;

  @NonNull
  public final Header header;

  @NonNull
  public final PinKeyboard keyboard;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView titleText;

  private PassCodeChangeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull PassCodeView passCodeView, @NonNull CoordinatorLayout container,
      @NonNull ErrorComponent errorComponent, @NonNull Header header,
      @NonNull PinKeyboard keyboard, @NonNull NestedScrollView scrollView,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.passCodeView = passCodeView;
    this.container = container;
    this.errorComponent = errorComponent;
    this.header = header;
    this.keyboard = keyboard;
    this.scrollView = scrollView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PassCodeChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached with parent giving layout params. parent is touched only when
    // attachToParent is true, so it may be null otherwise.
    View root = inflater.inflate(R.layout.fragment_pass_code_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PassCodeChangeBinding bind(@NonNull View rootView) {
    // Views are looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      // Only this lookup comes before the cast of the root to CoordinatorLayout below. A root of
      // another class therefore passes this id and then throws ClassCastException before the
      // remaining five ids are checked.
      id = R.id.vPassCodeChange;
      PassCodeView passCodeView = (PassCodeView) ViewBindings.findChildViewById(rootView, id);
      if (passCodeView == null) {
        break missingId;
      }

      // The root view itself serves as the container.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      // A failed step leaves id set to that step. For example, a layout without
      // vPassCodeChangeKeyboard passes the error and header steps and reports
      // vPassCodeChangeKeyboard.
      id = R.id.vPassCodeChangeError;
      ErrorComponent errorComponent = (ErrorComponent) ViewBindings.findChildViewById(rootView, id);
      if (errorComponent == null) {
        break missingId;
      }

      id = R.id.vPassCodeChangeHeader;
      Header header = (Header) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.vPassCodeChangeKeyboard;
      PinKeyboard keyboard = (PinKeyboard) ViewBindings.findChildViewById(rootView, id);
      if (keyboard == null) {
        break missingId;
      }

      id = R.id.vPassCodeChangeScroll;
      // findChildViewById searches all descendants, so views bound here may sit inside this scroll
      // view, and nesting depth does not matter.
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.vPassCodeChangeTitle;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // rootView is cast again for the first argument, which gives the same object already held as
      // container.
      return new PassCodeChangeBinding((CoordinatorLayout) rootView, passCodeView, container,
          errorComponent, header, keyboard, scrollView, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
