/*
 * Wraps the error screen layout, a LinearLayout with a title and two buttons, in an object that
 * exposes those views as fields. inflate builds and binds the layout, while bind checks the three
 * ids in order and throws a NullPointerException naming the first one absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSomethingWentWrongBinding implements ViewBinding {
  private final LinearLayout root;

  public final TextView title;

  public final Button supportButton;

  public final Button okButton;

  private FragmentSomethingWentWrongBinding(LinearLayout root, TextView title, Button supportButton,
      Button okButton) {
    this.root = root;
    this.title = title;
    this.supportButton = supportButton;
    this.okButton = okButton;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static FragmentSomethingWentWrongBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the root take layout params from parent without
    // being added yet; the optional add follows.
    View root = inflater.inflate(R.layout.fragment_something_went_wrong, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSomethingWentWrongBinding bind(View rootView) {
    int id;
    // Left with the id of the first view that is missing.
    missingId: {
      id = R.id.vErrorTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.vGoToSupport;
      Button supportButton = ViewBindings.findChildViewById(rootView, id);
      if (supportButton == null) {
        break missingId;
      }

      id = R.id.vOk;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, since any other root type makes this cast throw
      // ClassCastException.
      return new FragmentSomethingWentWrongBinding((LinearLayout) rootView, title, supportButton,
          okButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries the missing name, for example package:id/vGoToSupport when only the
    // support button is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
