/*
 * Wraps a merge layout that exposes no child views, so the binding holds only the parent it was
 * attached to. inflate rejects a null parent, attaches the layout's children to it, and returns a
 * binding whose root is that parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import app.resources7.ResourceLayouts;

public final class ReceiverTokenListComponentBinding implements ViewBinding {
  private final View root;

  private ReceiverTokenListComponentBinding(View root) {
    this.root = root;
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static ReceiverTokenListComponentBinding bind(View rootView) {
    // bind does no lookups; it only guards against a null view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ReceiverTokenListComponentBinding(rootView);
  }

  public static ReceiverTokenListComponentBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Children are added to parent; no reference to them is kept.
    inflater.inflate(ResourceLayouts.merge_receiver_token_list_component, parent);
    return ReceiverTokenListComponentBinding.bind(parent);
  }
}
