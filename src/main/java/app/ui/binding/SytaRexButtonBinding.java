/*
 * Gives typed access to an icon, a chevron image, a details text and a name text that a merge
 * layout adds to a caller's parent view. inflate attaches the layout's children to the parent and
 * binds against that parent, so getRoot returns the caller's view. bind looks the four views up in
 * a fixed order and throws a NullPointerException naming the first id not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;

public final class SytaRexButtonBinding implements ViewBinding {
  private final View root;

  public final ImageView categoryIcon;

  public final AppCompatImageView chevron;

  public final AppCompatTextView details;

  public final TextView name;

  private SytaRexButtonBinding(View root, ImageView categoryIcon,
      AppCompatImageView chevron, AppCompatTextView details, TextView name) {
    this.root = root;
    this.categoryIcon = categoryIcon;
    this.chevron = chevron;
    this.details = details;
    this.name = name;
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static SytaRexButtonBinding bind(View rootView) {
    int id;
    // Lookups run category icon, chevron, details, name. If the chevron and name are both missing,
    // only the chevron's id is reported, because the search stops there.
    missingId: {
      id = ViewIds.vSytaRexCategory;
      ImageView categoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (categoryIcon == null) break missingId;
      id = ViewIds.vSytaRexChevron;
      AppCompatImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) break missingId;
      id = ViewIds.vSytaRexDetails;
      AppCompatTextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) break missingId;
      id = ViewIds.vSytaRexName;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) break missingId;
      return new SytaRexButtonBinding(rootView, categoryIcon, chevron, details, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static SytaRexButtonBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Null is rejected before inflating, since a merge layout has no root of its own to return.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(ResourceLayouts.merge_receiver_choice_button, parent);
    return SytaRexButtonBinding.bind(parent);
  }
}
