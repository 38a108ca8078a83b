/*
 * Binds the limits verification screen, a ConstraintLayout holding a title, a points text, an
 * image, a document list, action buttons and two ConstraintLayout helpers, to typed fields.
 * inflate builds the tree from fragment_limits_verification without attaching it and passes the
 * root to bind. bind checks each id in order and treats the Barrier and Group helpers as required,
 * just like visible views. The first absent one ends the lookups and raises the missing-view
 * error.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.widget.ButtonGhost;
import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.wallet.R;

public final class LimitsVerificationBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Barrier is a helper placed from the views it references; it is bound here
   * like any other child, so removing it from the layout makes bind fail.
   */
  public final Barrier verificationBarrier;

  /**
   * Typed as AppCompatImageView rather than ImageView, so the view with vLimitsVerificationClose
   * must be an AppCompatImageView or a subclass.
   */
  public final AppCompatImageView closeButton;

  public final ButtonPrimary continueButton;

  public final RecyclerView documentsList;

  public final AppCompatImageView image;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references, so changing
   * visibility through this field changes all of them at once.
   */
  public final Group notExpandedGroup;

  public final TextView points;

  /**
   * ButtonGhost and ButtonPrimary are project widget types, and only their id and type are checked
   * here.
   */
  public final ButtonGhost requiredDocumentsButton;

  public final TextView title;

  private LimitsVerificationBinding(ConstraintLayout rootView, Barrier verificationBarrier,
      AppCompatImageView closeButton, ButtonPrimary continueButton, RecyclerView documentsList,
      AppCompatImageView image, Group notExpandedGroup, TextView points,
      ButtonGhost requiredDocumentsButton, TextView title) {
    this.rootView = rootView;
    this.verificationBarrier = verificationBarrier;
    this.closeButton = closeButton;
    this.continueButton = continueButton;
    this.documentsList = documentsList;
    this.image = image;
    this.notExpandedGroup = notExpandedGroup;
    this.points = points;
    this.requiredDocumentsButton = requiredDocumentsButton;
    this.title = title;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LimitsVerificationBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_limits_verification, parent, false);
    // When attachToParent is true, parent must be non-null for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LimitsVerificationBinding bind(View rootView) {
    // Any missing view breaks out to the error below, reporting the id last looked up.
    int id;
    missingId: {
      id = R.id.vLimitsVerificationBarrier;
      Barrier verificationBarrier = ViewBindings.findChildViewById(rootView, id);
      if (verificationBarrier == null) {
        break missingId;
      }

      id = R.id.vLimitsVerificationClose;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.vLimitsVerificationContinue;
      ButtonPrimary continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.vLimitsVerificationDocuments;
      RecyclerView documentsList = ViewBindings.findChildViewById(rootView, id);
      if (documentsList == null) {
        break missingId;
      }

      id = R.id.vLimitsVerificationImage;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.vLimitsVerificationNotExpanded;
      // ConstraintLayout helpers such as Group extend View, which lets findChildViewById return
      // them like ordinary children.
      Group notExpandedGroup = ViewBindings.findChildViewById(rootView, id);
      if (notExpandedGroup == null) {
        break missingId;
      }

      id = R.id.vLimitsVerificationPoints;
      TextView points = ViewBindings.findChildViewById(rootView, id);
      if (points == null) {
        break missingId;
      }

      id = R.id.vLimitsVerificationRequiredDocuments;
      ButtonGhost requiredDocumentsButton = ViewBindings.findChildViewById(rootView, id);
      if (requiredDocumentsButton == null) {
        break missingId;
      }

      id = R.id.vLimitsVerificationTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Argument order matters here: closeButton and image share AppCompatImageView, and points
      // and title share TextView, so swapping them would compile but bind the wrong views.
      return new LimitsVerificationBinding((ConstraintLayout) rootView, verificationBarrier,
          closeButton, continueButton, documentsList, image, notExpandedGroup, points,
          requiredDocumentsButton, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
