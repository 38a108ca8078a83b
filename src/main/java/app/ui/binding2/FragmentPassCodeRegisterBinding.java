/*
 * Holds the passcode view, PIN keyboard and title of the passcode register layout behind a single
 * object. Callers either inflate the layout, which then binds the new root, or bind a view they
 * already have. bind resolves the three ids in order and throws if any of them is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zallavo.ui.widget.PassCodeView;
import com.zallavo.ui.widget.PinKeyboard;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentPassCodeRegisterBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final PassCodeView passCodeView;

  public final PinKeyboard keyboard;

  public final TextView title;

  private FragmentPassCodeRegisterBinding(ConstraintLayout root, PassCodeView passCodeView,
      PinKeyboard keyboard, TextView title) {
    this.root = root;
    this.passCodeView = passCodeView;
    this.keyboard = keyboard;
    this.title = title;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static FragmentPassCodeRegisterBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Because attach is false, this returns the inflated layout root, not parent, and that root is
    // what bind receives.
    View root = inflater.inflate(R.layout.fragment_pass_code_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentPassCodeRegisterBinding bind(View rootView) {
    int id;
    // Left with the id of the first view that is missing.
    missingId: {
      // The lookups run in this order, so if both vRegisterPassCode and the keyboard were missing,
      // only vRegisterPassCode is reported.
      id = R.id.vRegisterPassCode;
      PassCodeView passCodeView = ViewBindings.findChildViewById(rootView, id);
      if (passCodeView == null) {
        break missingId;
      }

      id = R.id.vRegisterPassCodeKeyboard;
      PinKeyboard keyboard = ViewBindings.findChildViewById(rootView, id);
      if (keyboard == null) {
        break missingId;
      }

      id = R.id.vRegisterPassCodeTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The lookups above search only beneath rootView, so the root is taken from rootView
      // directly. The cast throws ClassCastException for any other root type.
      return new FragmentPassCodeRegisterBinding((ConstraintLayout) rootView, passCodeView,
          keyboard, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
