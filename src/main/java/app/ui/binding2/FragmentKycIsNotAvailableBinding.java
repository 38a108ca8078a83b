/*
 * Holds the five required child views of the fragment_kyc_is_not_available layout, which has a
 * ConstraintLayout root. inflate builds the tree and passes its root to bind. bind looks up each
 * view by id in order and throws on the first one missing, so only a complete set of views reaches
 * the private constructor.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.presentation.core.widgets.ZallavoNavigationBar;
import com.zallavo.wallet.R;

public final class FragmentKycIsNotAvailableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button vDone;

  @NonNull
  public final ZallavoNavigationBar vNavBar;

  @NonNull
  public final TextView vResultDescription;

  @NonNull
  public final ImageView vResultImage;

  @NonNull
  public final TextView vResultTitle;

  private FragmentKycIsNotAvailableBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button vDone, @NonNull ZallavoNavigationBar vNavBar,
      @NonNull TextView vResultDescription, @NonNull ImageView vResultImage,
      @NonNull TextView vResultTitle) {
    this.rootView = rootView;
    this.vDone = vDone;
    this.vNavBar = vNavBar;
    this.vResultDescription = vResultDescription;
    this.vResultImage = vResultImage;
    this.vResultTitle = vResultTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing true for attachToParent needs a non-null parent, because the root is added by hand
   * after the tree is inflated with false.
   */
  @NonNull
  public static FragmentKycIsNotAvailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_kyc_is_not_available, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKycIsNotAvailableBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being searched, so after a break it names the view that is missing.
    missingId: {
      id = R.id.vDone;
      Button vDone = ViewBindings.findChildViewById(rootView, id);
      if (vDone == null) {
        break missingId;
      }

      id = R.id.vNavBar;
      ZallavoNavigationBar vNavBar = ViewBindings.findChildViewById(rootView, id);
      if (vNavBar == null) {
        break missingId;
      }

      id = R.id.vResultDescription;
      TextView vResultDescription = ViewBindings.findChildViewById(rootView, id);
      if (vResultDescription == null) {
        break missingId;
      }

      id = R.id.vResultImage;
      ImageView vResultImage = ViewBindings.findChildViewById(rootView, id);
      if (vResultImage == null) {
        break missingId;
      }

      id = R.id.vResultTitle;
      TextView vResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (vResultTitle == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed; a root of another type throws
      // ClassCastException instead of the missing-view error.
      return new FragmentKycIsNotAvailableBinding((ConstraintLayout) rootView, vDone, vNavBar,
          vResultDescription, vResultImage, vResultTitle);
    }
    // For example, a layout with no vResultImage breaks at that lookup, and the message carries
    // the resource name of R.id.vResultImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
