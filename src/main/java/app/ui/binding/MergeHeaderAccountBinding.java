/*
 * Gives typed access to a header TextView and a ProfileView that merge_header_account places
 * inside a caller-supplied parent. inflate attaches the layout's views to parent and binds against
 * parent, so getRoot returns that parent. bind finds the header first and the profile view second,
 * and throws naming whichever is missing first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;

import com.zallavo.ui.widget.ProfileView;

public final class MergeHeaderAccountBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView header;

  @NonNull
  public final ProfileView profileView;

  /**
   * The parameters keep their id-based names while the fields use shorter ones; the constructor is
   * the only place the two meet.
   */
  private MergeHeaderAccountBinding(@NonNull View rootView, @NonNull TextView vHeader,
      @NonNull ProfileView vProfileView) {
    this.rootView = rootView;
    this.header = vHeader;
    this.profileView = vProfileView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MergeHeaderAccountBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the views to parent, and parent, not the layout, becomes
    // the root that bind searches.
    inflater.inflate(ResourceLayouts.merge_header_account, parent);
    return bind(parent);
  }

  @NonNull
  public static MergeHeaderAccountBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which names it in the exception below.
    int id;
    missingId: {
      id = ViewIds.vHeader;
      TextView vHeader = ViewBindings.findChildViewById(rootView, id);
      if (vHeader == null) {
        break missingId;
      }

      id = ViewIds.vProfileView;
      // Reached only after the header was found, so a missing profile view is reported with
      // ViewIds.vProfileView.
      ProfileView vProfileView = ViewBindings.findChildViewById(rootView, id);
      if (vProfileView == null) {
        break missingId;
      }

      return new MergeHeaderAccountBinding(rootView, vHeader, vProfileView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
