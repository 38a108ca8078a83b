/*
 * Collects the close icon, error component, input field, RecyclerView and title of the
 * fragment_place_search layout under a ConstraintLayout root. inflate inflates that layout against
 * the parent, adds it when attachToParent is true and calls bind. bind looks up the five ids one
 * after another and builds the binding only if none is missing. The binding only holds references;
 * it sets no adapter, listener or text itself.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zallavo.ui.component.ErrorComponent;
import com.zallavo.ui.widget.SmallInputField;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PlaceSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView vPlaceSearchClose;

  @NonNull
  public final ErrorComponent vPlaceSearchError;

  @NonNull
  public final SmallInputField vPlaceSearchInput;

  @NonNull
  public final RecyclerView vPlaceSearchPlaces;

  @NonNull
  public final TextView vPlaceSearchTitle;

  /**
   * Argument order follows the order of the fields, which is also the lookup order in bind.
   */
  private PlaceSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView vPlaceSearchClose, @NonNull ErrorComponent vPlaceSearchError,
      @NonNull SmallInputField vPlaceSearchInput, @NonNull RecyclerView vPlaceSearchPlaces,
      @NonNull TextView vPlaceSearchTitle) {
    this.rootView = rootView;
    this.vPlaceSearchClose = vPlaceSearchClose;
    this.vPlaceSearchError = vPlaceSearchError;
    this.vPlaceSearchInput = vPlaceSearchInput;
    this.vPlaceSearchPlaces = vPlaceSearchPlaces;
    this.vPlaceSearchTitle = vPlaceSearchTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceSearchBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout parameters from the parent without attaching
    // it, so attaching is left to the flag.
    View root = inflater.inflate(R.layout.fragment_place_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceSearchBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // Lookups run close, error, input, places, title. When several ids are absent, the exception
    // names the earliest in that order: vPlaceSearchError, for example, when both it and
    // vPlaceSearchTitle are missing.
    missingId: {
      id = R.id.vPlaceSearchClose;
      AppCompatImageView vPlaceSearchClose = ViewBindings.findChildViewById(rootView, id);
      if (vPlaceSearchClose == null) {
        break missingId;
      }

      id = R.id.vPlaceSearchError;
      ErrorComponent vPlaceSearchError = ViewBindings.findChildViewById(rootView, id);
      if (vPlaceSearchError == null) {
        break missingId;
      }

      id = R.id.vPlaceSearchInput;
      SmallInputField vPlaceSearchInput = ViewBindings.findChildViewById(rootView, id);
      if (vPlaceSearchInput == null) {
        break missingId;
      }

      id = R.id.vPlaceSearchPlaces;
      // The RecyclerView is found but not configured; this class gives it no adapter or layout
      // manager.
      RecyclerView vPlaceSearchPlaces = ViewBindings.findChildViewById(rootView, id);
      if (vPlaceSearchPlaces == null) {
        break missingId;
      }

      id = R.id.vPlaceSearchTitle;
      TextView vPlaceSearchTitle = ViewBindings.findChildViewById(rootView, id);
      if (vPlaceSearchTitle == null) {
        break missingId;
      }

      return new PlaceSearchBinding((ConstraintLayout) rootView, vPlaceSearchClose,
          vPlaceSearchError, vPlaceSearchInput, vPlaceSearchPlaces, vPlaceSearchTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
