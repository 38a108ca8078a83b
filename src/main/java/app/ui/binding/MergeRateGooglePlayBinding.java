/*
 * Gives typed access to an outline button and a text view in merge_rate_google_play_component,
 * which is attached to a caller-supplied parent. inflate adds the layout's views to parent and
 * binds against it, so getRoot returns that parent. bind finds the button first and the text
 * second, and throws naming whichever is missing first.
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

import com.zallavo.ui.widget.ButtonOutline;

public final class MergeRateGooglePlayBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ButtonOutline vRateAction;

  @NonNull
  public final TextView vRateText;

  private MergeRateGooglePlayBinding(@NonNull View rootView,
      @NonNull ButtonOutline vRateAction, @NonNull TextView vRateText) {
    this.rootView = rootView;
    this.vRateAction = vRateAction;
    this.vRateText = vRateText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MergeRateGooglePlayBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so the views can be found by searching parent.
    inflater.inflate(ResourceLayouts.merge_rate_google_play_component, parent);
    return bind(parent);
  }

  @NonNull
  public static MergeRateGooglePlayBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which names it in the exception below.
    int id;
    missingId: {
      id = ViewIds.vRateAction;
      // Resolved before the text view, so if both are missing the button's id is the one reported.
      ButtonOutline vRateAction = ViewBindings.findChildViewById(rootView, id);
      if (vRateAction == null) {
        break missingId;
      }

      id = ViewIds.vRateText;
      TextView vRateText = ViewBindings.findChildViewById(rootView, id);
      if (vRateText == null) {
        break missingId;
      }

      return new MergeRateGooglePlayBinding(rootView, vRateAction, vRateText);
    }
    // Reached only through a break; id holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
