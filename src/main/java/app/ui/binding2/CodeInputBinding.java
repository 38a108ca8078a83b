/*
 * Binds the layout_code view tree to final fields: a RelativeLayout root holding a LinearLayout
 * and an UnclosableEditText. inflate creates the tree and hands it to bind. bind confirms both
 * children exist before it casts the root and builds the binding.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.zallavo.presentation.core.widgets.UnclosableEditText;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CodeInputBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout vChars;

  @NonNull
  public final UnclosableEditText vFocusableArea;

  private CodeInputBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout vChars,
      @NonNull UnclosableEditText vFocusableArea) {
    this.rootView = rootView;
    this.vChars = vChars;
    this.vFocusableArea = vFocusableArea;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CodeInputBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; false stops the inflater from attaching the
    // root, so whether to attach is decided below.
    View root = inflater.inflate(R.layout.layout_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CodeInputBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // If vChars is absent, vFocusableArea is never looked up and the message names vChars. If both
    // are found, the block returns and the throw below is not reached.
    missingId: {
      id = R.id.vChars;
      LinearLayout vChars = ViewBindings.findChildViewById(rootView, id);
      if (vChars == null) {
        break missingId;
      }

      id = R.id.vFocusableArea;
      UnclosableEditText vFocusableArea = ViewBindings.findChildViewById(rootView, id);
      if (vFocusableArea == null) {
        break missingId;
      }

      return new CodeInputBinding((RelativeLayout) rootView, vChars, vFocusableArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
