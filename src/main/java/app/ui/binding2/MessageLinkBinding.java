/*
 * Binds a ConstraintLayout row made of an icon, a message text, a link text and a LinearLayout
 * text container. Only bind is offered, so callers pass an already inflated view. It looks the
 * four views up in the order icon, link, message, container, and throws an exception naming the
 * first one that is absent.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zallavo.wallet.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MessageLinkBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView icon;

  public final TextView link;

  public final TextView message;

  public final LinearLayout textContainer;

  private MessageLinkBinding(ConstraintLayout rootView, ImageView icon, TextView link,
      TextView message, LinearLayout textContainer) {
    this.rootView = rootView;
    this.icon = icon;
    this.link = link;
    this.message = message;
    this.textContainer = textContainer;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static MessageLinkBinding bind(View rootView) {
    int id;
    // Example: with vIcon and vLink present but vMessage absent, the break leaves id at
    // R.id.vMessage, so the message names it and vTextContainer is not searched.
    missingId: {
      id = R.id.vIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }
      id = R.id.vLink;
      TextView link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }
      id = R.id.vMessage;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }
      id = R.id.vTextContainer;
      LinearLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }
      // The root is cast only after all four children are found; a root of another type throws
      // ClassCastException.
      return new MessageLinkBinding((ConstraintLayout) rootView, icon, link, message,
          textContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
