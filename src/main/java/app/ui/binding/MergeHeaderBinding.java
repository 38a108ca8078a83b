/*
 * Gives typed access to the toolbar header in merge_header: a centre content area with its title,
 * a collapsing toolbar, tabs, the toolbar itself, two icons and a step progress bar. inflate
 * attaches the layout's views to a caller-supplied parent and binds against it, so getRoot returns
 * that parent. bind resolves the eight views in a fixed order and throws at the first missing one,
 * naming its id. The public field names are shorter than the ids they come from, so the mapping
 * between them is fixed only in the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.zallavo.ui.widget.StepProgressBar;

public final class MergeHeaderBinding implements ViewBinding {
  /**
   * After inflate this is the parent passed in, not a view of the header layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView title;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final AppCompatImageView toolbarAdditionalIcon;

  @NonNull
  public final AppCompatImageView toolbarNavigationIcon;

  @NonNull
  public final StepProgressBar toolbarProgress;

  /**
   * The parameters follow the id names (vCenterContent, vCenterTitle and so on); the constructor
   * maps each one to its shorter field, for example vCenterTitle to title.
   */
  private MergeHeaderBinding(@NonNull View rootView, @NonNull ConstraintLayout vCenterContent,
      @NonNull TextView vCenterTitle, @NonNull CollapsingToolbarLayout vCollapsingToolbar,
      @NonNull TabLayout vTabs, @NonNull MaterialToolbar vToolbar,
      @NonNull AppCompatImageView vToolbarAdditionalIcon,
      @NonNull AppCompatImageView vToolbarNavigationIcon,
      @NonNull StepProgressBar vToolbarProgress) {
    this.rootView = rootView;
    this.content = vCenterContent;
    this.title = vCenterTitle;
    this.collapsingToolbar = vCollapsingToolbar;
    this.tabs = vTabs;
    this.toolbar = vToolbar;
    this.toolbarAdditionalIcon = vToolbarAdditionalIcon;
    this.toolbarNavigationIcon = vToolbarNavigationIcon;
    this.toolbarProgress = vToolbarProgress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MergeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching to parent is what lets bind(parent) find the header views that were just inflated.
    inflater.inflate(ResourceLayouts.merge_header, parent);
    return bind(parent);
  }

  @NonNull
  public static MergeHeaderBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which names it in the exception below.
    int id;
    missingId: {
      // The order of these lookups sets which id the exception reports: with both the content area
      // and the progress bar missing, the content area's id is named.
      id = ViewIds.vCenterContent;
      ConstraintLayout vCenterContent = ViewBindings.findChildViewById(rootView, id);
      if (vCenterContent == null) {
        break missingId;
      }

      id = ViewIds.vCenterTitle;
      TextView vCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (vCenterTitle == null) {
        break missingId;
      }

      id = ViewIds.vCollapsingToolbar;
      // Each lookup casts to the declared type at assignment, so a view of the wrong class under
      // this id throws ClassCastException rather than the missing-view exception.
      CollapsingToolbarLayout vCollapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (vCollapsingToolbar == null) {
        break missingId;
      }

      id = ViewIds.vTabs;
      TabLayout vTabs = ViewBindings.findChildViewById(rootView, id);
      if (vTabs == null) {
        break missingId;
      }

      id = ViewIds.vToolbar;
      MaterialToolbar vToolbar = ViewBindings.findChildViewById(rootView, id);
      if (vToolbar == null) {
        break missingId;
      }

      id = ViewIds.vToolbarAdditionalIcon;
      AppCompatImageView vToolbarAdditionalIcon = ViewBindings.findChildViewById(rootView, id);
      if (vToolbarAdditionalIcon == null) {
        break missingId;
      }

      id = ViewIds.vToolbarNavigationIcon;
      AppCompatImageView vToolbarNavigationIcon = ViewBindings.findChildViewById(rootView, id);
      if (vToolbarNavigationIcon == null) {
        break missingId;
      }

      id = ViewIds.vToolbarProgress;
      StepProgressBar vToolbarProgress = ViewBindings.findChildViewById(rootView, id);
      if (vToolbarProgress == null) {
        break missingId;
      }

      // rootView is passed on uncast, so any root view type works once all eight children are
      // present.
      return new MergeHeaderBinding(rootView, vCenterContent, vCenterTitle, vCollapsingToolbar,
          vTabs, vToolbar, vToolbarAdditionalIcon, vToolbarNavigationIcon, vToolbarProgress);
    }
    // Runs only after a break; id still holds the id that last returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
