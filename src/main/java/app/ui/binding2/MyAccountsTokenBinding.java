/*
 * Wraps a layout whose root is itself the button, so the binding has no child fields and getRoot
 * is the only view it exposes. inflate builds the item and bind casts it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zallavo.ui.widget.SytaRexButton;
import com.zallavo.wallet.R;

public final class MyAccountsTokenBinding implements ViewBinding {
  @NonNull
  private final SytaRexButton rootView;

  private MyAccountsTokenBinding(@NonNull SytaRexButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SytaRexButton getRoot() {
    return rootView;
  }

  @NonNull
  public static MyAccountsTokenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_my_accounts_token, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyAccountsTokenBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-ID path, so the only checks are this null test and
    // the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a SytaRexButton.
    return new MyAccountsTokenBinding((SytaRexButton) rootView);
  }
}
