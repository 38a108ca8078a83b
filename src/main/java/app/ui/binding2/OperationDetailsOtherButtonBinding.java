/*
 * Inflates item_operation_details_other_button, whose whole layout is a single TextView, and wraps
 * it as a ViewBinding. inflate hands the new view to bind, which checks for null and casts, so
 * getRoot returns that TextView.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zallavo.wallet.R;

public final class OperationDetailsOtherButtonBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private OperationDetailsOtherButtonBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static OperationDetailsOtherButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so bind receives the TextView itself. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_operation_details_other_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OperationDetailsOtherButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new OperationDetailsOtherButtonBinding((TextView) rootView);
  }
}
