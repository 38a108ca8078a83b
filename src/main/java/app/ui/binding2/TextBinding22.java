/*
 * Wraps a layout whose root is itself a TextView, so getRoot and the text field return the same
 * object and no child lookup is needed.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class TextBinding22 implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  private TextBinding22(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextBinding22 bind(@NonNull View rootView) {
    // A null root fails here with the message rootView; a root that is not a TextView fails at the
    // cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView view = (TextView) rootView;
    return new TextBinding22((TextView) rootView, view);
  }
}
