/*
 * Binds item_my_accounts_header, whose whole layout is one TextView; inflate creates it and bind
 * exposes that view both as the root and as the text field.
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

public final class ItemMyAccountsHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView root;

  @NonNull
  public final TextView text;

  private ItemMyAccountsHeaderBinding(@NonNull TextView root, @NonNull TextView text) {
    this.root = root;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return root;
  }

  @NonNull
  public static ItemMyAccountsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_my_accounts_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyAccountsHeaderBinding bind(@NonNull View rootView) {
    // A null view is rejected with a NullPointerException carrying "rootView" before the cast is
    // attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the text view, so text and root refer to the same object; a change made
    // through either field affects the one view.
    TextView text = (TextView) rootView;

    return new ItemMyAccountsHeaderBinding((TextView) rootView, text);
  }
}
