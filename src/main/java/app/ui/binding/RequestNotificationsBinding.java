/*
 * Binds the five views of the merge_request_notifications_component layout: an image, two text
 * views, a primary button and a secondary button. inflate attaches the layout to a required
 * parent. bind then finds each view beneath that parent and builds the binding only when all of
 * them exist. getRoot returns the parent, not a newly created view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;
import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.ui.widget.ButtonSecondary;

public final class RequestNotificationsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final ButtonPrimary primaryButton;

  @NonNull
  public final ButtonSecondary secondaryButton;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private RequestNotificationsBinding(@NonNull View rootView, @NonNull AppCompatImageView image,
      @NonNull ButtonPrimary primaryButton, @NonNull ButtonSecondary secondaryButton,
      @NonNull TextView text, @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Searches in the order image, primaryButton, secondaryButton, text, title. Because id is
   * reassigned before each search, the exception names the first missing view. For instance, with
   * every view present except title, the message carries the resource name of
   * ViewIds.vRequestNotificationTitle.
   */
  @NonNull
  public static RequestNotificationsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.vRequestNotificationImage;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.vRequestNotificationPrimaryButton;
      ButtonPrimary primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = ViewIds.vRequestNotificationSecondaryButton;
      ButtonSecondary secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = ViewIds.vRequestNotificationText;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = ViewIds.vRequestNotificationTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // text and title are both TextView, so passing them swapped would compile. Their order must
      // match the constructor's parameters.
      return new RequestNotificationsBinding(rootView, image, primaryButton, secondaryButton, text,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * A null parent throws before any inflation; otherwise the views are added to parent and parent
   * is bound.
   */
  @NonNull
  public static RequestNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(ResourceLayouts.merge_request_notifications_component, parent);
    return bind(parent);
  }
}
