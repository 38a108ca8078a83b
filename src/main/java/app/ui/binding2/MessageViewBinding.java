/*
 * Wraps a view that is itself a MessageView and has no child views, so bind only checks for null
 * and casts, throwing ClassCastException for any other view type.
 */
package app.ui.binding2;

import android.view.View;

import com.zallavo.ui.widget.MessageView;

import androidx.viewbinding.ViewBinding;

public final class MessageViewBinding implements ViewBinding {
  private final MessageView root;

  private MessageViewBinding(MessageView root) {
    this.root = root;
  }

  @Override
  public MessageView getRoot() {
    return root;
  }

  public static MessageViewBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MessageViewBinding((MessageView) rootView);
  }
}
