/*
 * Gives access to the badge view in merge_profile, which is attached to a caller-supplied parent.
 * inflate adds the layout's views to parent and binds against it, so getRoot returns that parent.
 * With only one view to resolve, bind checks it directly instead of using a labelled block.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;

public final class MergeProfileBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View badge;

  private MergeProfileBinding(@NonNull View rootView, @NonNull View vBadge) {
    this.rootView = rootView;
    this.badge = vBadge;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MergeProfileBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(ResourceLayouts.merge_profile, parent);
    return bind(parent);
  }

  @NonNull
  public static MergeProfileBinding bind(@NonNull View rootView) {
    // The only lookup, so a failure always names vBadge; the badge is kept as a plain View, so any
    // view class under this id is accepted.
    int id = ViewIds.vBadge;
    View vBadge = ViewBindings.findChildViewById(rootView, id);
    if (vBadge == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The constructor stores the view found under vBadge in the field named badge.
    return new MergeProfileBinding(rootView, vBadge);
  }
}
