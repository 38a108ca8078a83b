/*
 * Wraps a single item view whose root is a PreCalcComponent. No children are looked up, so the
 * binding only exposes that root through getRoot.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallavo.ui.component.PreCalcComponent;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;

public final class PreCalcItemBinding implements ViewBinding {
  private final PreCalcComponent rootView;

  private PreCalcItemBinding(PreCalcComponent rootView) {
    this.rootView = rootView;
  }

  @Override
  public PreCalcComponent getRoot() {
    return rootView;
  }

  public static PreCalcItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_precalc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PreCalcItemBinding bind(View rootView) {
    // With no child lookups there is no missing-id path, so a null root is rejected here instead.
    // A root of another type fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PreCalcItemBinding((PreCalcComponent) rootView);
  }
}
