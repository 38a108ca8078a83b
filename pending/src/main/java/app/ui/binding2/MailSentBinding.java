package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.component.Header;
import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.wallet.R;

/**
 * Holds the views of fragment_forgot_password_mail_sent. Every field is non-null once bind
 * returns.
 */
public final class MailSentBinding implements ViewBinding {
  private final CoordinatorLayout root;

  /**
   * This is the same object as root, the layout's top-level CoordinatorLayout.
   */
  public final CoordinatorLayout rootLayout;

  public final TextView description;

  public final Header header;

  public final AppCompatImageView image;

  public final NestedScrollView scroll;

  public final ButtonPrimary supportButton;

  public final TextView title;

  private MailSentBinding(CoordinatorLayout root, CoordinatorLayout rootLayout,
      TextView description, Header header, AppCompatImageView image, NestedScrollView scroll,
      ButtonPrimary supportButton, TextView title) {
    this.root = root;
    this.rootLayout = rootLayout;
    this.description = description;
    this.header = header;
    this.image = image;
    this.scroll = scroll;
    this.supportButton = supportButton;
    this.title = title;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return root;
  }

  /**
   * Looks up each required child by id among rootView's descendants. The first one absent stops
   * the search, and a NullPointerException names its resource.
   */
  public static MailSentBinding bind(View rootView) {
    // Breaks out with id holding the first view that is missing.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException
      // instead of the missing-view error.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;
      id = R.id.vMailSentDescription;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.vMailSentHeader;
      Header header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.vMailSentImage;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.vMailSentScroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.vMailSentSupport;
      ButtonPrimary supportButton = ViewBindings.findChildViewById(rootView, id);
      if (supportButton == null) {
        break missingId;
      }

      id = R.id.vMailSentTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new MailSentBinding((CoordinatorLayout) rootView, rootLayout, description, header,
          image, scroll, supportButton, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static MailSentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating without attaching still lets parent supply layout params. When attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_forgot_password_mail_sent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
