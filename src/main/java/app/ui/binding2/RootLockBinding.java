/*
 * Binds the root lock layout, a LinearLayout holding a title and a description text, to typed
 * fields. inflate builds it from fragment_root_lock, and bind finds vDescription and then vTitle,
 * failing on the first one that is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.wallet.R;

public final class RootLockBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView description;

  public final TextView title;

  private RootLockBinding(LinearLayout rootView, TextView description, TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static RootLockBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater is never asked to attach, and when attachToParent is true the parent must be
    // non-null for addView below.
    View root = inflater.inflate(R.layout.fragment_root_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RootLockBinding bind(View rootView) {
    // Any missing view breaks out to the error below, reporting the id last looked up.
    int id;
    missingId: {
      id = R.id.vDescription;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.vTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Both fields are non-null here; the root must be a LinearLayout, or the cast throws a
      // ClassCastException.
      return new RootLockBinding((LinearLayout) rootView, description, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
