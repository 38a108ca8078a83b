/*
 * Binds the nearby-search screen: a LinearLayout root with a list of ads, a navigation bar, a
 * title and a subtitle. inflate creates the tree from the layout, attaches it only on request and
 * delegates to bind, which returns the holder only when all four ids resolve and otherwise throws
 * a NullPointerException naming the first one it misses.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.presentation.core.widgets.ZallavoNavigationBar;
import com.zallavo.wallet.R;

public final class NearbySearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up under vAdsContainer, an id whose name differs from this field's name.
   */
  @NonNull
  public final RecyclerView adsList;

  @NonNull
  public final ZallavoNavigationBar navBar;

  @NonNull
  public final TextView screenTitle;

  @NonNull
  public final TextView subtitle;

  private NearbySearchBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView adsList,
      @NonNull ZallavoNavigationBar navBar, @NonNull TextView screenTitle,
      @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.adsList = adsList;
    this.navBar = navBar;
    this.screenTitle = screenTitle;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NearbySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false defers attaching; when attachToParent is true, parent must be non-null because
    // addView is called on it next.
    View root = inflater.inflate(R.layout.fragment_nearby_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NearbySearchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Checks run vAdsContainer, vNavBar, vScreenTitle, vSubtitle; a layout lacking only vSubtitle
    // passes three checks and then fails with that id in the message.
    missingId: {
      id = R.id.vAdsContainer;
      RecyclerView adsList = ViewBindings.findChildViewById(rootView, id);
      if (adsList == null) {
        break missingId;
      }

      id = R.id.vNavBar;
      ZallavoNavigationBar navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.vScreenTitle;
      TextView screenTitle = ViewBindings.findChildViewById(rootView, id);
      if (screenTitle == null) {
        break missingId;
      }

      id = R.id.vSubtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only after every lookup, so a root of another type
      // fails with ClassCastException.
      return new NearbySearchBinding((LinearLayout) rootView, adsList, navBar, screenTitle,
          subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
