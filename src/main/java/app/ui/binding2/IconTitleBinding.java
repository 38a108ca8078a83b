/*
 * Binds a small layout whose FrameLayout root holds two text views, one used as the icon and one
 * as the title. There is no inflate method, so the caller inflates the layout and passes its root
 * to bind. bind throws a NullPointerException naming the first missing id.
 */
package app.ui.binding2;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IconTitleBinding implements ViewBinding {

    private final FrameLayout root;
    /**
     * Declared as TextView. An ImageView under vIcon would throw ClassCastException in bind rather
     * than the missing-view exception.
     */
    public final TextView icon;
    public final TextView title;

    private IconTitleBinding(FrameLayout root, TextView icon, TextView title) {
        this.root = root;
        this.icon = icon;
        this.title = title;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static IconTitleBinding bind(@NonNull View rootView) {
        @SuppressLint("ResourceType") int id;
        missingId: {
            id = R.id.vIcon;
            TextView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.vTitle;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new IconTitleBinding((FrameLayout) rootView, icon, title);
        }
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
