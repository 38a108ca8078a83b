/*
 * Holds the views of the sender choice button layout: two linear frames, an icon, a chevron, a
 * name and a details text. inflate attaches the layout to the caller's parent and binds from that
 * parent; bind finds the six children in a fixed order and throws naming the first missing id.
 * Both frames are LinearLayoutCompat, so only their ids tell them apart.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SenderChoiceButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Comes from the vSender2FrameLayout id, while frame comes from vSenderFrameLayout; the field
   * names do not mirror the ids, so check the lookups in bind before swapping them.
   */
  @NonNull
  public final LinearLayoutCompat innerFrame;

  @NonNull
  public final AppCompatImageView chevron;

  /**
   * details is an AppCompatTextView whereas name is a plain TextView; each cast in bind must match
   * the view class in the layout.
   */
  @NonNull
  public final AppCompatTextView details;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayoutCompat frame;

  private SenderChoiceButtonBinding(@NonNull View rootView,
      @NonNull LinearLayoutCompat innerFrame, @NonNull AppCompatImageView chevron,
      @NonNull AppCompatTextView details, @NonNull AppCompatImageView icon, @NonNull TextView name,
      @NonNull LinearLayoutCompat frame) {
    this.rootView = rootView;
    this.innerFrame = innerFrame;
    this.chevron = chevron;
    this.details = details;
    this.icon = icon;
    this.name = name;
    this.frame = frame;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SenderChoiceButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.vSender2FrameLayout;
      LinearLayoutCompat innerFrame = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (innerFrame == null) {
        break missingId;
      }

      id = ViewIds.vSenderChoiceChevron;
      AppCompatImageView chevron = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = ViewIds.vSenderChoiceDetails;
      AppCompatTextView details = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = ViewIds.vSenderChoiceIcon;
      AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.vSenderChoiceName;
      TextView name = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = ViewIds.vSenderFrameLayout;
      LinearLayoutCompat frame = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      // Two arguments share the LinearLayoutCompat type, so passing them in swapped order would
      // compile and silently exchange innerFrame and frame.
      return new SenderChoiceButtonBinding(rootView, innerFrame, chevron, details, icon, name, frame);
    }
    // For a missing view, for example when the chevron is absent, id holds vSenderChoiceChevron's
    // value and the message shows its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SenderChoiceButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(ResourceLayouts.merge_sender_choice_button, parent);
    return SenderChoiceButtonBinding.bind(parent);
  }
}
