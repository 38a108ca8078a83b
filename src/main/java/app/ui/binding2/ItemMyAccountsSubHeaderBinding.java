/*
 * Wraps a layout whose root is a single TextView. The same view serves as both the private root
 * and the public text field. inflate builds it detached, optionally adds it to the parent, and
 * delegates to bind, which only rejects null and casts.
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

/** Class to automate layout inflation */
public final class ItemMyAccountsSubHeaderBinding implements ViewBinding {

  @NonNull
  private final TextView root;

  @NonNull
  public final TextView text;

  private ItemMyAccountsSubHeaderBinding(@NonNull TextView root, @NonNull TextView text) {
    this.root = root;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return root;
  }

  @NonNull
  public static ItemMyAccountsSubHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so addView can do it. That call needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_my_accounts_sub_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyAccountsSubHeaderBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, null is rejected explicitly so the error says rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text and root both refer to rootView. A root that is not a TextView throws
    // ClassCastException here.
    TextView text = (TextView) rootView;
    return new ItemMyAccountsSubHeaderBinding((TextView) rootView, text);
  }
}
