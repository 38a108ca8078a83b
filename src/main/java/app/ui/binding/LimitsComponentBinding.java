/*
 * Gives direct access to the four views of the merge_limits_component layout: a ButtonGhost and
 * three text views. inflate adds the layout to a required parent and binds against that parent.
 * bind can also be called on its own for a view that already contains these children. Lookup stops
 * at the first missing ID and throws, rather than returning a partly filled binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;
import com.zallavo.ui.widget.ButtonGhost;

public final class LimitsComponentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ButtonGhost action;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView value;

  private LimitsComponentBinding(@NonNull View rootView, @NonNull ButtonGhost action,
      @NonNull TextView subtitle, @NonNull TextView title, @NonNull TextView value) {
    this.rootView = rootView;
    this.action = action;
    this.subtitle = subtitle;
    this.title = title;
    this.value = value;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Checks action, subtitle, title and value in that order, and id always holds the ID currently
   * under test. So a missing subtitle is reported as ViewIds.vLimitsSubtitle even though action
   * was found.
   */
  @NonNull
  public static LimitsComponentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.vLimitsAction;
      ButtonGhost action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = ViewIds.vLimitsSubtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ViewIds.vLimitsTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.vLimitsValue;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // title, subtitle and value are all TextView, so only the argument order keeps them in their
      // matching fields.
      return new LimitsComponentBinding(rootView, action, subtitle, title, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Throws on a null parent before inflating anything. The returned binding's getRoot is parent
   * itself.
   */
  @NonNull
  public static LimitsComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(ResourceLayouts.merge_limits_component, parent);
    return bind(parent);
  }
}
