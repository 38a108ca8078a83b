/*
 * Binds the item_sender_token layout, whose root must be a SenderChoiceButton and which has no
 * child fields. inflate builds the root detached and adds it to parent only when attachToParent is
 * true. It then passes the root to bind, which checks for null and casts.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources7.ResourceLayouts;
import com.zallavo.ui.widget.SenderChoiceButton;

public final class SenderTokenItemBinding implements ViewBinding {
  @NonNull
  private final SenderChoiceButton rootView;

  private SenderTokenItemBinding(@NonNull SenderChoiceButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SenderChoiceButton getRoot() {
    return rootView;
  }

  /**
   * Inflating with attachToRoot false returns the inflated root itself rather than parent, so bind
   * always receives the item view. When attachToParent is true, parent must be non-null.
   */
  @NonNull
  public static SenderTokenItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceLayouts.item_sender_token, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A root of any class other than SenderChoiceButton fails the cast with ClassCastException. No
   * child IDs are looked up.
   */
  @NonNull
  public static SenderTokenItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SenderTokenItemBinding((SenderChoiceButton) rootView);
  }
}
