/*
 * Binds a referral-link card, rooted at a ConstraintLayout, to a loading skeleton, the link text,
 * its container, a link image and a share image. There is no inflate method, so the card must
 * already exist in a view tree. bind checks five ids in a fixed order and stops at the first
 * absent one, throwing a NullPointerException that carries its resource name; otherwise every
 * field is set.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zallavo.ui.widget.LoadingSkeleton;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ReferralLinkBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final LoadingSkeleton skeleton;

  public final TextView linkText;

  public final LinearLayout linkContainer;

  public final AppCompatImageView linkImage;

  /**
   * Both image fields use AppCompatImageView, so a plain ImageView under either id would fail its
   * cast during bind.
   */
  public final AppCompatImageView shareButton;

  private ReferralLinkBinding(ConstraintLayout rootView,
      LoadingSkeleton skeleton, TextView linkText,
      LinearLayout linkContainer, AppCompatImageView linkImage,
      AppCompatImageView shareButton) {
    this.rootView = rootView;
    this.skeleton = skeleton;
    this.linkText = linkText;
    this.linkContainer = linkContainer;
    this.linkImage = linkImage;
    this.shareButton = shareButton;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Order is skeleton, link text, container, link image, share image; if the container and share
   * image are both missing, only the container is reported.
   */
  public static ReferralLinkBinding bind(View rootView) {
    int id;
    // A view that is not found leaves the block; the error below names its id.
    missingId: {
      id = R.id.ls_referral_loading;
      LoadingSkeleton skeleton = (LoadingSkeleton) ViewBindings.findChildViewById(rootView, id);
      if (skeleton == null) {
        break missingId;
      }

      id = R.id.vReferralLink;
      TextView linkText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (linkText == null) {
        break missingId;
      }

      id = R.id.vReferralLinkContainer;
      LinearLayout linkContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linkContainer == null) {
        break missingId;
      }

      id = R.id.vReferralLinkImage;
      AppCompatImageView linkImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (linkImage == null) {
        break missingId;
      }

      id = R.id.vReferralLinkShare;
      AppCompatImageView shareButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      // rootView is cast only after all lookups succeed, so a root of the wrong type surfaces as a
      // ClassCastException rather than a missing-view message.
      return new ReferralLinkBinding((ConstraintLayout) rootView, skeleton, linkText, linkContainer,
          linkImage, shareButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
