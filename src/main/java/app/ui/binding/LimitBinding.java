/*
 * Holds typed references to the views of the merge_limit layout so callers can reach them without
 * repeated lookups. inflate adds that layout's views to a required parent. It then hands the
 * parent to bind, which resolves each of the nine children by ID and builds the instance through
 * the private constructor. The parent becomes the root that getRoot returns. If any one ID is
 * absent, no binding is created and the exception names the first ID that failed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;

public final class LimitBinding implements ViewBinding {
  /**
   * This is the view that bind searched. When the binding comes from inflate, it is the caller's
   * parent, not a view created here.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView limitAll;

  @NonNull
  public final AppCompatImageView limitIcon;

  @NonNull
  public final TextView leftTitle;

  @NonNull
  public final TextView leftValue;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView spentTitle;

  @NonNull
  public final TextView spentValue;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout titleContainer;

  private LimitBinding(@NonNull View rootView, @NonNull TextView limitAll,
      @NonNull AppCompatImageView limitIcon, @NonNull TextView leftTitle,
      @NonNull TextView leftValue, @NonNull ProgressBar progress, @NonNull TextView spentTitle,
      @NonNull TextView spentValue, @NonNull TextView title, @NonNull LinearLayout titleContainer) {
    this.rootView = rootView;
    this.limitAll = limitAll;
    this.limitIcon = limitIcon;
    this.leftTitle = leftTitle;
    this.leftValue = leftValue;
    this.progress = progress;
    this.spentTitle = spentTitle;
    this.spentValue = spentValue;
    this.title = title;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Looks up each child in a fixed order and stops at the first null. id is overwritten before
   * each lookup, so on an early exit it still holds the ID that failed. For example, if the first
   * eight views exist but titleContainer does not, id equals ViewIds.vLimitTitleContainer. A view
   * found under an expected ID but of another class fails the generic cast with ClassCastException
   * instead.
   */
  @NonNull
  public static LimitBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.vLimitAll;
      TextView limitAll = ViewBindings.findChildViewById(rootView, id);
      if (limitAll == null) {
        break missingId;
      }

      id = ViewIds.vLimitIcon;
      AppCompatImageView limitIcon = ViewBindings.findChildViewById(rootView, id);
      if (limitIcon == null) {
        break missingId;
      }

      id = ViewIds.vLimitLeftTitle;
      TextView leftTitle = ViewBindings.findChildViewById(rootView, id);
      if (leftTitle == null) {
        break missingId;
      }

      id = ViewIds.vLimitLeftValue;
      TextView leftValue = ViewBindings.findChildViewById(rootView, id);
      if (leftValue == null) {
        break missingId;
      }

      id = ViewIds.vLimitProgress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = ViewIds.vLimitSpentTitle;
      TextView spentTitle = ViewBindings.findChildViewById(rootView, id);
      if (spentTitle == null) {
        break missingId;
      }

      id = ViewIds.vLimitSpentValue;
      TextView spentValue = ViewBindings.findChildViewById(rootView, id);
      if (spentValue == null) {
        break missingId;
      }

      id = ViewIds.vLimitTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.vLimitTitleContainer;
      LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. Six of the arguments are TextView, so a
      // swap among them would still compile; the order must match the constructor's parameters.
      return new LimitBinding(rootView, limitAll, limitIcon, leftTitle, leftValue, progress,
          spentTitle, spentValue, title, titleContainer);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message names
    // the layout entry rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LimitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The inflated views land directly under parent, which is why bind searches parent rather than
    // a return value of inflate.
    inflater.inflate(ResourceLayouts.merge_limit, parent);
    return bind(parent);
  }
}
