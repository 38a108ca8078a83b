/*
 * Gives typed access to a cursor image and a text view that a merge layout adds to a caller's
 * parent view. inflate attaches the children to the parent and binds against it. bind finds the
 * cursor first, then the text, and throws naming whichever id is missing first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;

public final class InputSquareAtomBinding implements ViewBinding {
  private final View root;

  public final AppCompatImageView cursor;

  public final TextView atomText;

  private InputSquareAtomBinding(View root, AppCompatImageView cursor, TextView atomText) {
    this.root = root;
    this.cursor = cursor;
    this.atomText = atomText;
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static InputSquareAtomBinding bind(View rootView) {
    int id;
    // If both views are absent, only the cursor's id is reported, since the search stops at the
    // first null.
    missingId: {
      id = ViewIds.vInputSquareAtomCursor;
      AppCompatImageView cursor = ViewBindings.findChildViewById(rootView, id);
      if (cursor == null) break missingId;
      id = ViewIds.vInputSquareAtomText;
      TextView atomText = ViewBindings.findChildViewById(rootView, id);
      if (atomText == null) break missingId;
      return new InputSquareAtomBinding(rootView, cursor, atomText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static InputSquareAtomBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Merge layouts need a parent to attach to.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(ResourceLayouts.merge_input_square_atom, parent);
    return InputSquareAtomBinding.bind(parent);
  }
}
