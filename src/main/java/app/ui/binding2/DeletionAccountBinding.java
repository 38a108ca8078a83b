/*
 * Binds the account deletion screen, whose CoordinatorLayout root holds a header, a title, a
 * description and a radio list of reasons. inflate creates the tree and passes it to bind. bind
 * either fills every field or throws an exception naming the first missing child.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.zallavo.ui.component.Header;
import com.zallavo.ui.component.RadioListComponent;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DeletionAccountBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final TextView description;

  public final TextView title;

  /**
   * Same object as rootView, exposed under a second name.
   */
  public final CoordinatorLayout container;

  public final Header header;

  public final RadioListComponent reasonList;

  private DeletionAccountBinding(CoordinatorLayout rootView, TextView description,
      TextView title, CoordinatorLayout container, Header header,
      RadioListComponent reasonList) {
    this.rootView = rootView;
    this.description = description;
    this.title = title;
    this.container = container;
    this.header = header;
    this.reasonList = reasonList;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static DeletionAccountBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent gives the root its layout params even when it is not attached; with attachToParent
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_deletion_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DeletionAccountBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to the view that was sought, which the code
    // after the block uses for the message.
    missingId: {
      id = R.id.tvDeletionAccountDesc;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tvDeletionAccountTitle;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This cast sits between lookups. A missing description or title is reported first;
      // otherwise a root of another type throws ClassCastException here, before the header and
      // reason list are checked.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.vAccountDeletionHeader;
      Header header = (Header) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.vDeletionReasons;
      RadioListComponent reasonList = (RadioListComponent) ViewBindings.findChildViewById(rootView, id);
      if (reasonList == null) {
        break missingId;
      }

      return new DeletionAccountBinding((CoordinatorLayout) rootView, description, title, container,
          header, reasonList);
    }
    // Converts the failing id to its resource name; a missing reason list, for example, produces a
    // message ending in that list's id name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
