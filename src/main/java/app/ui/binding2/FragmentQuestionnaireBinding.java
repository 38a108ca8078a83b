/*
 * Binds a CoordinatorLayout-rooted list screen to typed fields: confirm button, LinearLayout
 * container, description, error component, header, RecyclerView of items, scroll view and title.
 * inflate produces the tree without attaching it through the inflater, adds it to the parent only
 * when asked, and then calls bind. bind resolves eight children in a fixed order and either
 * returns a binding holding all of them or throws, naming the first absent id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.component.ErrorComponent;
import com.zallavo.ui.component.Header;
import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.wallet.R;

/** Class to automate layout inflation */
public final class FragmentQuestionnaireBinding implements ViewBinding {

  /**
   * Returned by getRoot. It is not duplicated into a public field the way some sibling bindings
   * do.
   */
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final ButtonPrimary confirmButton;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView description;

  @NonNull
  public final ErrorComponent errorView;

  @NonNull
  public final Header header;

  @NonNull
  public final RecyclerView items;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView title;

  private FragmentQuestionnaireBinding(@NonNull CoordinatorLayout root,
      @NonNull ButtonPrimary confirmButton, @NonNull LinearLayout container,
      @NonNull TextView description, @NonNull ErrorComponent errorView, @NonNull Header header,
      @NonNull RecyclerView items, @NonNull NestedScrollView scrollView, @NonNull TextView title) {
    this.root = root;
    this.confirmButton = confirmButton;
    this.container = container;
    this.description = description;
    this.errorView = errorView;
    this.header = header;
    this.items = items;
    this.scrollView = scrollView;
    this.title = title;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentQuestionnaireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only for layout params. Attachment happens through addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_questionnaire, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionnaireBinding bind(@NonNull View rootView) {
    int id;
    // id is written before every lookup, so a break leaves it identifying the missing child.
    // Children are checked as confirm, container, description, error, header, items, scroll view,
    // title. For example, a layout lacking only the title passes seven checks and then reports
    // R.id.vQuestionnaireTitle.
    missingId: {
      id = R.id.vQuestionnaireConfirm;
      ButtonPrimary confirmButton = (ButtonPrimary) ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.vQuestionnaireContainer;
      LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.vQuestionnaireDescription;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.vQuestionnaireError;
      ErrorComponent errorView = (ErrorComponent) ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.vQuestionnaireHeader;
      Header header = (Header) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // The lookup result is cast to RecyclerView, so a view with this id but a different class
      // throws ClassCastException rather than breaking out of the block.
      id = R.id.vQuestionnaireItems;
      RecyclerView items = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
        break missingId;
      }

      id = R.id.vQuestionnaireScrollView;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.vQuestionnaireTitle;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Built only when all eight lookups returned non-null. The root cast runs last and fails
      // with ClassCastException if the root is not a CoordinatorLayout.
      return new FragmentQuestionnaireBinding((CoordinatorLayout) rootView, confirmButton,
          container, description, errorView, header, items, scrollView, title);
    }
    // Reached only through a break. The numeric id is turned into a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
