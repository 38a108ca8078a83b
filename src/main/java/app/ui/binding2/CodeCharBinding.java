/*
 * Binds a one-character cell whose RelativeLayout root holds a text view for the character and two
 * marker views, so a caller can switch between them without lookups. inflate builds the layout and
 * hands it to bind. bind checks that all three children exist and fails on the first one that is
 * absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallavo.wallet.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CodeCharBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final TextView charText;

  public final View noChar;

  public final View unknownChar;

  private CodeCharBinding(RelativeLayout rootView, TextView charText, View noChar,
      View unknownChar) {
    this.rootView = rootView;
    this.charText = charText;
    this.noChar = noChar;
    this.unknownChar = unknownChar;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static CodeCharBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here; the view is attached by addView, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_code_char, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return CodeCharBinding.bind(root);
  }

  public static CodeCharBinding bind(View rootView) {
    int id;
    // Example: if vChar is found but vNoChar is not, id still holds R.id.vNoChar when the break
    // happens, so the message ends with that id's full resource name and vUnknownChar is never
    // looked up.
    missingId: {
      id = R.id.vChar;
      TextView charText = ViewBindings.findChildViewById(rootView, id);
      if (charText == null) {
        break missingId;
      }
      id = R.id.vNoChar;
      View noChar = ViewBindings.findChildViewById(rootView, id);
      if (noChar == null) {
        break missingId;
      }
      id = R.id.vUnknownChar;
      View unknownChar = ViewBindings.findChildViewById(rootView, id);
      if (unknownChar == null) {
        break missingId;
      }
      // The cast runs only after every child is found, so a root that is not a RelativeLayout
      // fails here with ClassCastException.
      return new CodeCharBinding((RelativeLayout) rootView, charText, noChar, unknownChar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
