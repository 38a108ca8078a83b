/*
 * Binds a recent recipient item: a LinearLayout root with two text views, icon and name. inflate
 * creates the item from its layout and always passes it to bind. bind resolves both children or
 * throws, naming the one it did not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecentRecipientBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView icon;

  public final TextView name;

  private RecentRecipientBinding(LinearLayout rootView, TextView icon,
      TextView name) {
    this.rootView = rootView;
    this.icon = icon;
    this.name = name;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static RecentRecipientBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params for the root even when attachToParent is false. Attaching
    // happens only through the explicit addView.
    View root = inflater.inflate(R.layout.item_transfers_recent_recipients_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecentRecipientBinding bind(View rootView) {
    int id;
    // icon is looked up before name, so if both are absent the message names the icon id.
    missingId: {
      id = R.id.vIcon;
      TextView icon = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.vName;
      TextView name = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after both lookups succeed, so a missing child is
      // reported ahead of a wrong root type.
      return new RecentRecipientBinding((LinearLayout) rootView, icon, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
