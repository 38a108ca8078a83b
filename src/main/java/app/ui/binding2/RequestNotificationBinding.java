/*
 * Holds the notification-request component of R.layout.fragment_request_notification together with
 * its FrameLayout root. inflate creates the layout and passes its root to bind. bind finds the
 * component by R.id.vRequestNotificationsComponent and throws with that id's resource name if it
 * is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavo.ui.component.RequestNotificationsComponent;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RequestNotificationBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot as a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RequestNotificationsComponent notificationsComponent;

  private RequestNotificationBinding(@NonNull FrameLayout rootView,
      @NonNull RequestNotificationsComponent notificationsComponent) {
    this.rootView = rootView;
    this.notificationsComponent = notificationsComponent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RequestNotificationBinding bind(@NonNull View rootView) {
    int id;
    // One lookup only, so the exception path always names R.id.vRequestNotificationsComponent.
    missingId: {
      id = R.id.vRequestNotificationsComponent;
      RequestNotificationsComponent notificationsComponent =
          (RequestNotificationsComponent) ViewBindings.findChildViewById(rootView, id);
      if (notificationsComponent == null) {
        break missingId;
      }

      return new RequestNotificationBinding((FrameLayout) rootView, notificationsComponent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static RequestNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added to parent only when attachToParent is true,
    // which therefore needs a non-null parent; bind then runs on the root either way.
    View root = inflater.inflate(R.layout.fragment_request_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return RequestNotificationBinding.bind(root);
  }
}
