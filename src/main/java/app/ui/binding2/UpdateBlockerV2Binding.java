/*
 * Binds an update-blocker screen, rooted at a ConstraintLayout, to its image, proceed button, body
 * text and title. inflate creates the view tree from its layout and passes the root to bind; bind
 * resolves four children by id in order and either returns a binding with all of them or throws a
 * NullPointerException naming the first id that was absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zallavo.ui.widget.ButtonPrimary;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UpdateBlockerV2Binding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageView image;

  public final ButtonPrimary proceedButton;

  public final TextView text;

  public final TextView title;

  private UpdateBlockerV2Binding(ConstraintLayout rootView,
      AppCompatImageView image, ButtonPrimary proceedButton,
      TextView text, TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.proceedButton = proceedButton;
    this.text = text;
    this.title = title;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static UpdateBlockerV2Binding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView only when asked keeps both paths identical up to
    // bind; a null parent with attachToParent set to true fails at addView.
    View root = inflater.inflate(R.layout.fragment_update_blocker_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is reassigned before each lookup, so after a break it holds the id that failed; for
   * instance a missing title with everything else present reports the title, since it is checked
   * last.
   */
  public static UpdateBlockerV2Binding bind(View rootView) {
    int id;
    // A view that is not found leaves the block; the error below names its id.
    missingId: {
      id = R.id.vUpdateBlockerImage;
      AppCompatImageView image = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.vUpdateBlockerProceed;
      ButtonPrimary proceedButton = (ButtonPrimary) ViewBindings.findChildViewById(rootView, id);
      if (proceedButton == null) {
        break missingId;
      }

      id = R.id.vUpdateBlockerText;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.vUpdateBlockerTitle;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new UpdateBlockerV2Binding((ConstraintLayout) rootView, image, proceedButton, text,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
