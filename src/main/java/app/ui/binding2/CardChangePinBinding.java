/*
 * Holds typed references to the views of the card PIN-change layout, so callers need no lookups of
 * their own. inflate builds the layout detached, optionally adds it to the parent, and hands it to
 * bind. bind finds each required child by ID in a fixed order, and either returns a fully
 * populated instance or throws naming the first ID it could not find. The root is a
 * CoordinatorLayout and is exposed twice: through getRoot and through the container field.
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
import androidx.core.widget.NestedScrollView;

import com.zallavo.ui.component.Header;
import com.zallavo.ui.widget.PassCodeView;
import com.zallavo.ui.widget.PinKeyboard;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardChangePinBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final PassCodeView passCodeView;

  /**
   * Same object as rootView; bind assigns the cast root here instead of looking up a child.
   */
  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final PinKeyboard pinKeyboard;

  @NonNull
  public final TextView pan;

  @NonNull
  public final ImageView system;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Header header;

  @NonNull
  public final NestedScrollView scrollView;

  private CardChangePinBinding(@NonNull CoordinatorLayout rootView,
      @NonNull PassCodeView passCodeView, @NonNull CoordinatorLayout container,
      @NonNull PinKeyboard pinKeyboard, @NonNull TextView pan, @NonNull ImageView system,
      @NonNull TextView titleText, @NonNull Header header, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.passCodeView = passCodeView;
    this.container = container;
    this.pinKeyboard = pinKeyboard;
    this.pan = pan;
    this.system = system;
    this.titleText = titleText;
    this.header = header;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardChangePinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToParent false, so the inflater returns the layout's own root
    // rather than the parent; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.fragment_card_change_pin_code, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, because parent is dereferenced
      // here without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardChangePinBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID for the error below.
    int id;
    missingId: {
      id = R.id.vCardPinChange;
      PassCodeView passCodeView = ViewBindings.findChildViewById(rootView, id);
      if (passCodeView == null) {
        break missingId;
      }

      // This cast runs after the first lookup succeeds, so a root that is not a CoordinatorLayout
      // fails with ClassCastException before the remaining IDs are checked.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.vCardPinChangeKeyboard;
      PinKeyboard pinKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (pinKeyboard == null) {
        break missingId;
      }

      id = R.id.vCardPinChangePan;
      TextView pan = ViewBindings.findChildViewById(rootView, id);
      if (pan == null) {
        break missingId;
      }

      id = R.id.vCardPinChangeSystem;
      ImageView system = ViewBindings.findChildViewById(rootView, id);
      if (system == null) {
        break missingId;
      }

      id = R.id.vCardPinChangeTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.vCardPinCodeChangeHeader;
      Header header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.vCardPinCodeChangeScroll;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      return new CardChangePinBinding((CoordinatorLayout) rootView, passCodeView, container,
          pinKeyboard, pan, system, titleText, header, scrollView);
    }
    // id still holds the ID of the lookup that broke out, so the message names that view; for
    // example, if vCardPinChange was found but vCardPinChangeKeyboard was not, the keyboard's
    // resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
