/*
 * Creates a binding for the item_token layout. It inflates the layout detached from parent,
 * optionally adds it to parent, and hands the inflated view to bind. bind rejects a null view and
 * casts it. getRoot then returns it with its specific type, so callers need no cast of their own.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources7.ResourceLayouts;
import com.zallavo.ui.widget.SytaRexButton;

/**
 * The item_token root is a SytaRexButton, and the binding exposes only that root.
 */
public final class TokenItemBinding implements ViewBinding {
  @NonNull
  private final SytaRexButton rootView;

  private TokenItemBinding(@NonNull SytaRexButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SytaRexButton getRoot() {
    return rootView;
  }

  /**
   * parent is passed so the inflater can produce layout params for it. Attachment happens only
   * through addView when attachToParent is true, and that path needs a non-null parent.
   */
  @NonNull
  public static TokenItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceLayouts.item_token, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A root of any other class fails the cast with ClassCastException. No child IDs are looked up.
   */
  @NonNull
  public static TokenItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TokenItemBinding((SytaRexButton) rootView);
  }
}
