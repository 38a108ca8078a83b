/*
 * Collects the seven views of the merge_message layout behind typed fields, including an error
 * container with its own text view and a RadioGroup from the app's widget package. inflate adds
 * the layout to a required parent and passes that parent to bind. bind resolves every ID in a
 * fixed order and constructs the binding only if all are present. If a lookup fails, that ID's
 * resource name goes into a NullPointerException and no binding is returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;
import com.zallavo.ui.widget.ButtonGhost;
import com.zallavo.ui.widget.RadioGroup;

public final class MessageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ButtonGhost action;

  @NonNull
  public final AppCompatImageView close;

  /**
   * error and errorText are separate required lookups. Lookup by ID does not depend on visibility,
   * so both must exist in the layout even when they are hidden.
   */
  @NonNull
  public final LinearLayout error;

  @NonNull
  public final AppCompatTextView errorText;

  @NonNull
  public final ImageView icon;

  /**
   * This is the RadioGroup from com.zallavo.ui.widget, not android.widget.RadioGroup. A layout
   * using the platform class would fail the cast at lookup.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final TextView text;

  private MessageBinding(@NonNull View rootView, @NonNull ButtonGhost action,
      @NonNull AppCompatImageView close, @NonNull LinearLayout error,
      @NonNull AppCompatTextView errorText, @NonNull ImageView icon,
      @NonNull RadioGroup radioGroup, @NonNull TextView text) {
    this.rootView = rootView;
    this.action = action;
    this.close = close;
    this.error = error;
    this.errorText = errorText;
    this.icon = icon;
    this.radioGroup = radioGroup;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The lookup order is action, close, error, errorText, icon, radioGroup, text. When two IDs are
   * absent, only the earlier one is reported; for example, a missing close hides a missing text.
   */
  @NonNull
  public static MessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.vMessageAction;
      ButtonGhost action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = ViewIds.vMessageClose;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = ViewIds.vMessageError;
      LinearLayout error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = ViewIds.vMessageErrorText;
      AppCompatTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = ViewIds.vMessageIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.vMessageRadioGroup;
      // The generic lookup casts to the RadioGroup imported above, so the view under this ID must
      // be that class.
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = ViewIds.vMessageText;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new MessageBinding(rootView, action, close, error, errorText, icon, radioGroup, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * parent is checked before inflating, because the two-argument inflate attaches the new views to
   * it and bind then uses it as the root.
   */
  @NonNull
  public static MessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(ResourceLayouts.merge_message, parent);
    return bind(parent);
  }
}
