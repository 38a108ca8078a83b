/*
 * Wraps a view that is itself a TextView and has no children to look up; bind casts it directly
 * and throws ClassCastException for any other class.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TextBinding2 implements ViewBinding {

  @NonNull private final TextView root;

  private TextBinding2(@NonNull TextView root) {
    this.root = root;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return root;
  }

  @NonNull
  public static TextBinding2 bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TextBinding2((TextView) rootView);
  }
}
