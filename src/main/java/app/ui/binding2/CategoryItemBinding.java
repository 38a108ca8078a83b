/*
 * Binds a row layout whose ConstraintLayout root holds four child views: a plain badge view, two
 * image views and a text label. Only bind is offered, so the caller inflates the layout and hands
 * its root here. bind looks the children up in a fixed order and throws a NullPointerException
 * naming the first one that is missing.
 */
package app.ui.binding2;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CategoryItemBinding implements ViewBinding {

    private final ConstraintLayout root;
    /**
     * Typed only as View, so any view class placed under vCategoryBadge in the layout is accepted.
     */
    public final View categoryBadge;
    public final AppCompatImageView categoryChevron;
    public final AppCompatImageView categoryImage;
    public final TextView categoryName;

    private CategoryItemBinding(ConstraintLayout root,
            View categoryBadge,
            AppCompatImageView categoryChevron,
            AppCompatImageView categoryImage,
            TextView categoryName) {
        this.root = root;
        this.categoryBadge = categoryBadge;
        this.categoryChevron = categoryChevron;
        this.categoryImage = categoryImage;
        this.categoryName = categoryName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static CategoryItemBinding bind(@NonNull View rootView) {
        // Set before each lookup so the failure path reports the id of the view that came back
        // null, not the last id in the list.
        @SuppressLint("ResourceType") int id;
        missingId: {
            id = R.id.vCategoryBadge;
            View categoryBadge = ViewBindings.findChildViewById(rootView, id);
            if (categoryBadge == null) {
                break missingId;
            }

            id = R.id.vCategoryChevron;
            // findChildViewById is generic, so the result is cast to the declared type. If the
            // view under this id is not an AppCompatImageView, the cast throws ClassCastException
            // here instead of taking the missing-id path.
            AppCompatImageView categoryChevron = ViewBindings.findChildViewById(rootView, id);
            if (categoryChevron == null) {
                break missingId;
            }

            id = R.id.vCategoryImage;
            AppCompatImageView categoryImage = ViewBindings.findChildViewById(rootView, id);
            if (categoryImage == null) {
                break missingId;
            }

            id = R.id.vCategoryName;
            TextView categoryName = ViewBindings.findChildViewById(rootView, id);
            if (categoryName == null) {
                break missingId;
            }

            return new CategoryItemBinding((ConstraintLayout) rootView, categoryBadge, categoryChevron, categoryImage, categoryName);
        }
        // Reached only through a break. getResourceName turns the numeric id back into its
        // resource name for the message.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
