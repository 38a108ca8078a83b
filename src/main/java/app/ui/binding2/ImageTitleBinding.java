/*
 * Binds a FrameLayout-rooted layout with an image view and a title text view. It uses the same
 * vIcon and vTitle ids as the text-icon binding but types the icon as an ImageView. Only bind is
 * offered: the caller inflates the layout and passes the root, and a missing id ends in a
 * NullPointerException naming it.
 */
package app.ui.binding2;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageTitleBinding implements ViewBinding {

    private final FrameLayout root;
    public final ImageView icon;
    public final TextView title;

    private ImageTitleBinding(FrameLayout root, ImageView icon, TextView title) {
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
    public static ImageTitleBinding bind(@NonNull View rootView) {
        @SuppressLint("ResourceType") int id;
        missingId: {
            id = R.id.vIcon;
            // Because the id is shared, this binding fits only layouts whose vIcon is an ImageView
            // or a subclass of it. A TextView there throws ClassCastException at this assignment.
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.vTitle;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new ImageTitleBinding((FrameLayout) rootView, icon, title);
        }
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
