/*
 * Gives typed access to the three LoadingSkeleton views of the item_radio_loading layout, whose
 * root is a ConstraintLayout. inflate builds the view tree and hands its root to bind. bind looks
 * each child up by id in turn and either builds the binding or throws, naming the first id it
 * could not find. A caller that already holds an inflated view can call bind directly, and getRoot
 * returns the same view bind received.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;

import com.zallavo.ui.widget.LoadingSkeleton;

public final class CardLimit implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingSkeleton vRadioLineSubtitle;

  @NonNull
  public final LoadingSkeleton vRadioLineTitle;

  @NonNull
  public final LoadingSkeleton vRadioLineView;

  private CardLimit(@NonNull ConstraintLayout rootView,
      @NonNull LoadingSkeleton vRadioLineSubtitle, @NonNull LoadingSkeleton vRadioLineTitle,
      @NonNull LoadingSkeleton vRadioLineView) {
    this.rootView = rootView;
    this.vRadioLineSubtitle = vRadioLineSubtitle;
    this.vRadioLineTitle = vRadioLineTitle;
    this.vRadioLineView = vRadioLineView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardLimit inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout parameters and the call returns
    // the layout's own root rather than the parent; attaching is done explicitly on the next
    // lines.
    View root = inflater.inflate(ResourceLayouts.item_radio_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardLimit bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which names it in the exception below.
    int id;
    missingId: {
      id = ViewIds.vRadioLineSubtitle;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself, and returns null when nothing matches or rootView is not a ViewGroup.
      LoadingSkeleton vRadioLineSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (vRadioLineSubtitle == null) {
        break missingId;
      }

      id = ViewIds.vRadioLineTitle;
      LoadingSkeleton vRadioLineTitle = ViewBindings.findChildViewById(rootView, id);
      if (vRadioLineTitle == null) {
        break missingId;
      }

      id = ViewIds.vRadioLineView;
      LoadingSkeleton vRadioLineView = ViewBindings.findChildViewById(rootView, id);
      if (vRadioLineView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after all three lookups have succeeded.
      return new CardLimit((ConstraintLayout) rootView, vRadioLineSubtitle, vRadioLineTitle,
          vRadioLineView);
    }
    // getResourceName turns the numeric id into its full resource name for the message; for
    // example, if only the title is missing, id still holds ViewIds.vRadioLineTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
