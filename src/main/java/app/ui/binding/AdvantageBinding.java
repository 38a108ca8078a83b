/*
 * Binds the advantage layout's eleven required child views to final fields of one holder, among
 * them two constraint barriers, a constraint group, two loading skeletons and two Lottie
 * animations. inflate attaches the layout to the caller's parent and runs bind on that parent, so
 * the parent is the root. bind looks the views up one after another and returns only when all of
 * them exist; otherwise it throws, naming the first id that failed. The barriers and the group are
 * views in the hierarchy, so they are required exactly like the visible widgets.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;

import com.airbnb.lottie.LottieAnimationView;
import com.zallavo.ui.widget.LoadingSkeleton;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AdvantageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView endIcon;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView value;

  @NonNull
  public final Barrier endIconBarrier;

  @NonNull
  public final Barrier iconBarrier;

  @NonNull
  public final LoadingSkeleton loadingTitle;

  @NonNull
  public final LoadingSkeleton loadingValue;

  @NonNull
  public final LottieAnimationView confetti;

  @NonNull
  public final LottieAnimationView giftBox;

  @NonNull
  public final Group group;

  private AdvantageBinding(@NonNull View rootView, @NonNull ImageView endIcon,
      @NonNull ImageView icon, @NonNull TextView title, @NonNull TextView value,
      @NonNull Barrier endIconBarrier, @NonNull Barrier iconBarrier,
      @NonNull LoadingSkeleton loadingTitle, @NonNull LoadingSkeleton loadingValue,
      @NonNull LottieAnimationView confetti, @NonNull LottieAnimationView giftBox,
      @NonNull Group group) {
    this.rootView = rootView;
    this.endIcon = endIcon;
    this.icon = icon;
    this.title = title;
    this.value = value;
    this.endIconBarrier = endIconBarrier;
    this.iconBarrier = iconBarrier;
    this.loadingTitle = loadingTitle;
    this.loadingValue = loadingValue;
    this.confetti = confetti;
    this.giftBox = giftBox;
    this.group = group;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvantageBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block is the single failure exit: every lookup that returns
    // null jumps past the constructor call to the exception below.
    missingId: {
      id = ViewIds.vAdvantageEndIcon;
      // findChildViewById searches only below rootView, so a root that is not a ViewGroup finds
      // nothing and every lookup fails; a found view of another class makes this cast throw
      // ClassCastException rather than return null.
      ImageView endIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (endIcon == null) {
        break missingId;
      }

      // Order matters for error reporting: if both the end icon and this icon are missing, the
      // exception names the end icon's id, since it is checked first.
      id = ViewIds.vAdvantageIcon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.vAdvantageTitle;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.vAdvantageValue;
      TextView value = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      id = ViewIds.vEndIconBarrier;
      Barrier endIconBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (endIconBarrier == null) {
        break missingId;
      }

      id = ViewIds.vIconBarrier;
      Barrier iconBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (iconBarrier == null) {
        break missingId;
      }

      id = ViewIds.vLoadingTitle;
      LoadingSkeleton loadingTitle = (LoadingSkeleton) ViewBindings.findChildViewById(rootView, id);
      if (loadingTitle == null) {
        break missingId;
      }

      id = ViewIds.vLoadingValue;
      LoadingSkeleton loadingValue = (LoadingSkeleton) ViewBindings.findChildViewById(rootView, id);
      if (loadingValue == null) {
        break missingId;
      }

      id = ViewIds.vEvriFenConfetti;
      LottieAnimationView confetti = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (confetti == null) {
        break missingId;
      }

      id = ViewIds.vEvriFenGiftBox;
      LottieAnimationView giftBox = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (giftBox == null) {
        break missingId;
      }

      id = ViewIds.vEvriFenGroup;
      Group group = (Group) ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; swapping two views of the same type,
      // such as the two barriers or the two skeletons, would still compile but wire the wrong
      // widget to a field.
      return new AdvantageBinding(rootView, endIcon, icon, title, value, endIconBarrier, iconBarrier, loadingTitle, loadingValue, confetti, giftBox, group);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AdvantageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Passing parent makes the inflater attach the new views to it, which is why bind is then
    // given parent rather than a returned view.
    inflater.inflate(ResourceLayouts.merge_advantage, parent);
    return AdvantageBinding.bind(parent);
  }
}
