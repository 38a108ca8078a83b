/*
 * Wraps the single TextView that forms the whole item_answer layout; inflate builds it, and bind
 * checks for null and casts, keeping no other view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;

public final class ItemAnswerBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemAnswerBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnswerBinding bind(@NonNull View rootView) {
    // Checked explicitly because @NonNull is not enforced at run time; a null argument fails here
    // with the message "rootView" instead of later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the given view is not a TextView.
    return new ItemAnswerBinding((TextView) rootView);
  }
}
