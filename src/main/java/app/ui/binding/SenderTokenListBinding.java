/*
 * Wraps the sender token list layout without looking up any child views; the holder only records
 * its root. inflate attaches the layout to the parent and binds that parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.resources7.ResourceLayouts;
import androidx.viewbinding.ViewBinding;

public final class SenderTokenListBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private SenderTokenListBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SenderTokenListBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(ResourceLayouts.merge_sender_token_list_component, parent);
    return SenderTokenListBinding.bind(parent);
  }

  @NonNull
  public static SenderTokenListBinding bind(@NonNull View rootView) {
    // This is the only check bind performs: no child is required, so any non-null view yields a
    // binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new SenderTokenListBinding(rootView);
  }
}
