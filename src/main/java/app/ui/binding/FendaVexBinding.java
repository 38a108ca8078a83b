/*
 * Gives typed access to a component made of a title, an input field, a primary and a secondary
 * button, a sorry box with an image and a text, and a status group with a title and a text.
 * inflate attaches the component's views straight under the supplied parent and binds against that
 * parent, so getRoot returns the caller's container. bind resolves all nine views by ID in the
 * order the fields are declared. It stops at the first view it cannot find and reports that view's
 * resource name in a NullPointerException, so it never returns a partly filled holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.ui.widget.ButtonSecondary;
import com.zallavo.ui.widget.LargeInputField;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FendaVexBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ButtonPrimary connectButton;

  @NonNull
  public final LargeInputField editText;

  @NonNull
  public final ButtonSecondary secondaryButton;

  @NonNull
  public final ImageView sorryBoxImage;

  @NonNull
  public final TextView sorryBoxText;

  @NonNull
  public final LinearLayout statusGroup;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView statusTitle;

  @NonNull
  public final TextView title;

  private FendaVexBinding(@NonNull View rootView, @NonNull ButtonPrimary connectButton,
      @NonNull LargeInputField editText, @NonNull ButtonSecondary secondaryButton,
      @NonNull ImageView sorryBoxImage, @NonNull TextView sorryBoxText,
      @NonNull LinearLayout statusGroup, @NonNull TextView statusText, @NonNull TextView statusTitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.connectButton = connectButton;
    this.editText = editText;
    this.secondaryButton = secondaryButton;
    this.sorryBoxImage = sorryBoxImage;
    this.sorryBoxText = sorryBoxText;
    this.statusGroup = statusGroup;
    this.statusText = statusText;
    this.statusTitle = statusTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FendaVexBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent must be non-null because the inflated views are added into it and it then serves
    // as the binding root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(ResourceLayouts.merge_connect_with_us_component, parent);
    // bind runs on parent because the inflated views now sit among the parent's descendants; there
    // is no separate inflated root to search.
    return bind(parent);
  }

  @NonNull
  public static FendaVexBinding bind(@NonNull View rootView) {
    int id;
    // One labelled block covers all nine lookups, and each null check breaks straight to the error
    // path below, skipping the rest. For example, if the status group is absent, the status text
    // and status title are never searched for, and id is left at vFendaVexStatusGroup.
    missingId: {
      id = ViewIds.vFendaVexButton;
      ButtonPrimary connectButton = ViewBindings.findChildViewById(rootView, id);
      if (connectButton == null) {
        break missingId;
      }

      id = ViewIds.vFendaVexEditText;
      LargeInputField editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = ViewIds.vFendaVexSecondaryButton;
      ButtonSecondary secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = ViewIds.vFendaVexSorryBoxImage;
      ImageView sorryBoxImage = ViewBindings.findChildViewById(rootView, id);
      if (sorryBoxImage == null) {
        break missingId;
      }

      id = ViewIds.vFendaVexSorryBoxText;
      TextView sorryBoxText = ViewBindings.findChildViewById(rootView, id);
      if (sorryBoxText == null) {
        break missingId;
      }

      id = ViewIds.vFendaVexStatusGroup;
      LinearLayout statusGroup = ViewBindings.findChildViewById(rootView, id);
      if (statusGroup == null) {
        break missingId;
      }

      id = ViewIds.vFendaVexStatusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ViewIds.vFendaVexStatusTitle;
      TextView statusTitle = ViewBindings.findChildViewById(rootView, id);
      if (statusTitle == null) {
        break missingId;
      }

      id = ViewIds.vFendaVexTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the lookup order above.
      return new FendaVexBinding(rootView, connectButton, editText, secondaryButton, sorryBoxImage, sorryBoxText, statusGroup, statusText, statusTitle, title);
    }
    // Uses the id left by the failed step to name the missing view in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
