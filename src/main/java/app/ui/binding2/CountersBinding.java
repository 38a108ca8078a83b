/*
 * Binds an already inflated FrameLayout holding three counter groups, pending, registered and
 * reward, each with a count text, an icon and a title. There is no inflate method, so callers pass
 * an existing view to bind, which finds all nine children by id and keeps them in final fields for
 * direct access. A binding is returned only when every lookup succeeds; the first absent id ends
 * the search and is reported in the exception.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CountersBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final TextView pendingCount;

  @NonNull
  public final AppCompatImageView pendingIcon;

  @NonNull
  public final TextView pendingTitle;

  @NonNull
  public final TextView registeredCount;

  @NonNull
  public final AppCompatImageView registeredIcon;

  @NonNull
  public final TextView registeredTitle;

  @NonNull
  public final TextView rewardCount;

  @NonNull
  public final AppCompatImageView rewardIcon;

  @NonNull
  public final TextView rewardTitle;

  private CountersBinding(@NonNull FrameLayout root, @NonNull TextView pendingCount,
      @NonNull AppCompatImageView pendingIcon, @NonNull TextView pendingTitle,
      @NonNull TextView registeredCount, @NonNull AppCompatImageView registeredIcon,
      @NonNull TextView registeredTitle, @NonNull TextView rewardCount,
      @NonNull AppCompatImageView rewardIcon, @NonNull TextView rewardTitle) {
    this.root = root;
    this.pendingCount = pendingCount;
    this.pendingIcon = pendingIcon;
    this.pendingTitle = pendingTitle;
    this.registeredCount = registeredCount;
    this.registeredIcon = registeredIcon;
    this.registeredTitle = registeredTitle;
    this.rewardCount = rewardCount;
    this.rewardIcon = rewardIcon;
    this.rewardTitle = rewardTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static CountersBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in id.
    int id;
    missingId: {
      // The nine lookups run pending, registered, reward, and within each group count, icon,
      // title; this order decides which id is named when several are missing, e.g. with
      // vRewardIcon and vPendingTitle both absent the message names vPendingTitle.
      id = R.id.vPendingCount;
      TextView pendingCount = ViewBindings.findChildViewById(rootView, id);
      if (pendingCount == null) {
        break missingId;
      }

      id = R.id.vPendingIcon;
      AppCompatImageView pendingIcon = ViewBindings.findChildViewById(rootView, id);
      if (pendingIcon == null) {
        break missingId;
      }

      id = R.id.vPendingTitle;
      TextView pendingTitle = ViewBindings.findChildViewById(rootView, id);
      if (pendingTitle == null) {
        break missingId;
      }

      id = R.id.vRegisteredCount;
      TextView registeredCount = ViewBindings.findChildViewById(rootView, id);
      if (registeredCount == null) {
        break missingId;
      }

      id = R.id.vRegisteredIcon;
      AppCompatImageView registeredIcon = ViewBindings.findChildViewById(rootView, id);
      if (registeredIcon == null) {
        break missingId;
      }

      id = R.id.vRegisteredTitle;
      TextView registeredTitle = ViewBindings.findChildViewById(rootView, id);
      if (registeredTitle == null) {
        break missingId;
      }

      id = R.id.vRewardCount;
      TextView rewardCount = ViewBindings.findChildViewById(rootView, id);
      if (rewardCount == null) {
        break missingId;
      }

      id = R.id.vRewardIcon;
      AppCompatImageView rewardIcon = ViewBindings.findChildViewById(rootView, id);
      if (rewardIcon == null) {
        break missingId;
      }

      id = R.id.vRewardTitle;
      TextView rewardTitle = ViewBindings.findChildViewById(rootView, id);
      if (rewardTitle == null) {
        break missingId;
      }

      return new CountersBinding((FrameLayout) rootView, pendingCount, pendingIcon, pendingTitle,
          registeredCount, registeredIcon, registeredTitle, rewardCount, rewardIcon, rewardTitle);
    }
    // getResourceName gives the full resource name of the failed id, which is appended to the
    // fixed prefix so the message shows which view the layout lacks rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
