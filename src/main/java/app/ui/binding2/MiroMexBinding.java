/*
 * Gives typed access to the views of R.layout.fragment_how_to_gpay: two buttons, four text views
 * and a navigation bar under a LinearLayout root. inflate inflates the layout detached, attaches
 * it on request and delegates to bind, which also works on a view inflated elsewhere. bind fetches
 * seven children in a fixed order and builds the object only when all are present. Otherwise it
 * throws naming the first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavo.presentation.core.widgets.ZallavoNavigationBar;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MiroMexBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as android.widget.Button, so bind accepts any Button subclass found under vClose.
   */
  @NonNull
  public final Button closeButton;

  @NonNull
  public final TextView confirmHint;

  @NonNull
  public final TextView downloadHint;

  @NonNull
  public final TextView howToText;

  @NonNull
  public final ZallavoNavigationBar navBar;

  @NonNull
  public final TextView openHint;

  @NonNull
  public final Button openMarketButton;

  private MiroMexBinding(@NonNull LinearLayout rootView, @NonNull Button closeButton,
      @NonNull TextView confirmHint, @NonNull TextView downloadHint, @NonNull TextView howToText,
      @NonNull ZallavoNavigationBar navBar, @NonNull TextView openHint,
      @NonNull Button openMarketButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.confirmHint = confirmHint;
    this.downloadHint = downloadHint;
    this.howToText = howToText;
    this.navBar = navBar;
    this.openHint = openHint;
    this.openMarketButton = openMarketButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MiroMexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent contributes only layout params unless attachToParent
    // asks for addView. parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_how_to_gpay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiroMexBinding bind(@NonNull View rootView) {
    // Views are looked up in turn; the id of the first missing one is reported.
    int id;
    // If vOpenMarket alone is absent, the first six lookups succeed, the last one breaks, and the
    // message names vOpenMarket.
    missingId: {
      id = R.id.vClose;
      Button closeButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.vConfirmHint;
      TextView confirmHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (confirmHint == null) {
        break missingId;
      }

      id = R.id.vDownloadHint;
      TextView downloadHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (downloadHint == null) {
        break missingId;
      }

      id = R.id.vHowToText;
      TextView howToText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (howToText == null) {
        break missingId;
      }

      id = R.id.vNavBar;
      // DocumentsBinding and JalvaLorBinding also use R.id.vNavBar, but each binding searches only
      // below its own root, so the same id in another layout does not interfere.
      ZallavoNavigationBar navBar = (ZallavoNavigationBar) ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.vOpenHint;
      TextView openHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (openHint == null) {
        break missingId;
      }

      id = R.id.vOpenMarket;
      Button openMarketButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (openMarketButton == null) {
        break missingId;
      }

      // The LinearLayout cast of the root happens last, so it is reached only when all seven
      // children exist.
      return new MiroMexBinding((LinearLayout) rootView, closeButton, confirmHint, downloadHint,
          howToText, navBar, openHint, openMarketButton);
    }
    // The name is read from the root's Resources, so the message carries the id's resource name
    // rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
