/*
 * Exposes the documents screen layout: a navigation bar and four text views for limits, policy,
 * tariffs and terms, under a LinearLayout root. inflate builds the layout detached, attaches it
 * when asked and binds it. bind looks up the five children in order and either returns a complete
 * object or throws naming the first id not found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavo.presentation.core.widgets.ZallavoNavigationBar;
import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DocumentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView limitsText;

  @NonNull
  public final ZallavoNavigationBar navBar;

  @NonNull
  public final TextView policyText;

  @NonNull
  public final TextView tariffsText;

  @NonNull
  public final TextView termsText;

  private DocumentsBinding(@NonNull LinearLayout rootView, @NonNull TextView limitsText,
      @NonNull ZallavoNavigationBar navBar, @NonNull TextView policyText,
      @NonNull TextView tariffsText, @NonNull TextView termsText) {
    this.rootView = rootView;
    this.limitsText = limitsText;
    this.navBar = navBar;
    this.policyText = policyText;
    this.tariffsText = tariffsText;
    this.termsText = termsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent serves only as a source of layout params. Attaching is done
    // by addView, so the same bind call follows in either case.
    View root = inflater.inflate(R.layout.fragment_documents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentsBinding bind(@NonNull View rootView) {
    // Views are looked up in turn; the id of the first missing one is reported.
    int id;
    // The ids are checked as vLimits, vNavBar, vPolicy, vTariffs, vTerms, and that order decides
    // which id is reported when several are absent. For example, a layout lacking both vNavBar and
    // vTerms reports vNavBar.
    missingId: {
      id = R.id.vLimits;
      TextView limitsText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (limitsText == null) {
        break missingId;
      }

      id = R.id.vNavBar;
      // A view with id vNavBar that is not a ZallavoNavigationBar fails this cast with
      // ClassCastException instead of being reported as missing.
      ZallavoNavigationBar navBar = (ZallavoNavigationBar) ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.vPolicy;
      TextView policyText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (policyText == null) {
        break missingId;
      }

      id = R.id.vTariffs;
      TextView tariffsText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tariffsText == null) {
        break missingId;
      }

      id = R.id.vTerms;
      TextView termsText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (termsText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, once all five children exist.
      return new DocumentsBinding((LinearLayout) rootView, limitsText, navBar, policyText,
          tariffsText, termsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
