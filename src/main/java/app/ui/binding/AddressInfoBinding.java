/*
 * Gives typed access to the progress bar, search icon, title and subtitle of the address info
 * layout, so callers read fields instead of repeating id lookups. inflate adds the layout's views
 * straight into the caller's parent and then hands that parent to bind, which finds each required
 * child and builds the holder. getRoot therefore returns the parent itself. Because bind throws
 * before constructing anything when a view is absent, every public field of an existing instance
 * is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AddressInfoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final AppCompatImageView searchIcon;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private AddressInfoBinding(@NonNull View rootView, @NonNull ProgressBar progress,
      @NonNull AppCompatImageView searchIcon, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.progress = progress;
    this.searchIcon = searchIcon;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressInfoBinding bind(@NonNull View rootView) {
    // Tracks the id currently being looked up, so that the code after the labeled block can name
    // the first view that was not found.
    int id;
    missingId: {
      id = ViewIds.vAddressInfoProgress;
      ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = ViewIds.vAddressInfoSearch;
      AppCompatImageView searchIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = ViewIds.vAddressInfoSubtitle;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ViewIds.vAddressInfoTitle;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new AddressInfoBinding(rootView, progress, searchIcon, subtitle, title);
    }
    // Builds the message from the id's resource name in package:type/entry form; an id with no
    // resource name makes this call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AddressInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(ResourceLayouts.merge_address_info, parent);
    return AddressInfoBinding.bind(parent);
  }
}
