/*
 * Exposes the primary action button and its two text views from the message-with-button layout as
 * typed fields. inflate attaches that layout to a non-null parent and binds from the parent, so
 * getRoot returns the parent. bind checks the button first, then the text and title, and stops at
 * the first one absent. For example, if only the title view is absent, the button and text lookups
 * succeed and the exception names the title id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zallavo.ui.widget.ButtonPrimary;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MessageWithButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ButtonPrimary actionButton;

  @NonNull
  public final TextView buttonText;

  @NonNull
  public final TextView buttonTitle;

  private MessageWithButtonBinding(@NonNull View rootView,
      @NonNull ButtonPrimary actionButton, @NonNull TextView buttonText,
      @NonNull TextView buttonTitle) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.buttonText = buttonText;
    this.buttonTitle = buttonTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageWithButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.vMessageActionButton;
      // ButtonPrimary is a custom widget; a view with this id of another class causes a
      // ClassCastException here instead of the missing-view error.
      ButtonPrimary actionButton = (ButtonPrimary) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.vMessageButtonText;
      TextView buttonText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      id = ViewIds.vMessageButtonTitle;
      TextView buttonTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (buttonTitle == null) {
        break missingId;
      }

      return new MessageWithButtonBinding(rootView, actionButton, buttonText, buttonTitle);
    }
    // Reached only through a break, so id still holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MessageWithButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(ResourceLayouts.merge_message_with_button, parent);
    return MessageWithButtonBinding.bind(parent);
  }
}
