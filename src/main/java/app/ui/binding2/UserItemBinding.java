/*
 * Binds a user list item with a LinearLayout root and three TextViews: distance, icon and name.
 * There is no inflate method; callers pass an inflated root to bind. bind looks up the three ids
 * in order and throws a NullPointerException naming the first one missing.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UserItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView userDistance;

    /**
     * The icon is a TextView, not an image view, so content is set as text.
     */
    @NonNull
    public final TextView userIcon;

    @NonNull
    public final TextView userName;

    private UserItemBinding(@NonNull LinearLayout root, @NonNull TextView userDistance,
            @NonNull TextView userIcon, @NonNull TextView userName) {
        this.root = root;
        this.userDistance = userDistance;
        this.userIcon = userIcon;
        this.userName = userName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static UserItemBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be named below.
        int id;
        missingId: {
            id = R.id.vUserDistance;
            TextView userDistance = ViewBindings.findChildViewById(rootView, id);
            if (userDistance == null) {
                break missingId;
            }

            id = R.id.vUserIcon;
            TextView userIcon = ViewBindings.findChildViewById(rootView, id);
            if (userIcon == null) {
                break missingId;
            }

            id = R.id.vUserName;
            TextView userName = ViewBindings.findChildViewById(rootView, id);
            if (userName == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root; another root type throws ClassCastException.
            return new UserItemBinding((LinearLayout) rootView, userDistance, userIcon, userName);
        }
        // Only the first missing id in lookup order is named. With vUserIcon and vUserName both
        // absent, the message reports vUserIcon.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
