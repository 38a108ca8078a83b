/*
 * Binds a dialog layout whose FrameLayout root holds a close image and a
 * RequestNotificationsComponent. inflate builds it from fragment_request_notifications_dialog.
 * bind checks the close view before the component, so if both are absent the close id is the one
 * reported.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.component.RequestNotificationsComponent;
import com.zallavo.wallet.R;

public final class RequestNotificationsDialogBinding implements ViewBinding {
  private final FrameLayout root;

  public final AppCompatImageView close;

  public final RequestNotificationsComponent component;

  private RequestNotificationsDialogBinding(FrameLayout root, AppCompatImageView close,
      RequestNotificationsComponent component) {
    this.root = root;
    this.close = close;
    this.component = component;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  public static RequestNotificationsDialogBinding bind(View rootView) {
    // Breaks out with id holding the first view that is missing.
    int id;
    // Each lookup writes id first, so the throw below always names the view whose lookup returned
    // null.
    missingId: {
      id = R.id.vRequestNotificationsDialogClose;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.vRequestNotificationsDialogComponent;
      RequestNotificationsComponent component = ViewBindings.findChildViewById(rootView, id);
      if (component == null) {
        break missingId;
      }

      // The cast to FrameLayout runs only once both children are found.
      return new RequestNotificationsDialogBinding((FrameLayout) rootView, close, component);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * attachToParent is honoured by an explicit addView after inflation rather than by the inflater.
   * The returned binding's root is the inflated FrameLayout in both cases.
   */
  public static RequestNotificationsDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_request_notifications_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
