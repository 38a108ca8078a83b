/*
 * Wraps an existing view that must itself be the message widget. There are no child lookups and no
 * inflate. bind throws NullPointerException for a null root and otherwise casts it.
 */
package app.ui.binding2;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.zallavo.ui.widget.MessageView;

public final class MessageViewBinding2 implements ViewBinding {
    private final MessageView root;

    private MessageViewBinding2(MessageView root2) {
        this.root = root2;
    }

    @Override
    public MessageView getRoot() {
        return this.root;
    }

    public static MessageViewBinding2 bind(View rootView) {
        if (rootView != null) {
            return new MessageViewBinding2((MessageView) rootView);
        }
        throw new NullPointerException("rootView");
    }
}
