/*
 * Gives typed access to a captcha panel made of a web view, plus an error layout that holds a
 * message text and a retry button. inflate adds the panel's views under the supplied parent and
 * binds on that parent, so getRoot returns the caller's container. bind resolves the four views by
 * ID in a fixed order and throws on the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zallavo.ui.widget.ButtonGhost;
import com.zallavo.ui.widget.UiModeCareWebView;

import app.resources7.ResourceLayouts;
import app.resources7.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CaptchaBinding implements ViewBinding {
  /**
   * Not a view from the layout itself; inflate passes the parent in here.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView message;

  @NonNull
  public final ButtonGhost retryButton;

  @NonNull
  public final UiModeCareWebView webView;

  private CaptchaBinding(@NonNull View rootView, @NonNull LinearLayout layout,
      @NonNull TextView message, @NonNull ButtonGhost retryButton,
      @NonNull UiModeCareWebView webView) {
    this.rootView = rootView;
    this.layout = layout;
    this.message = message;
    this.retryButton = retryButton;
    this.webView = webView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CaptchaBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because the parent is passed as the root, the inflated views become its descendants, which
    // is why bind is called on parent below.
    inflater.inflate(ResourceLayouts.merge_captcha, parent);
    return bind(parent);
  }

  @NonNull
  public static CaptchaBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup jumps straight to the error path, so later IDs are not searched. For
    // example, a missing retry button means the web view is never looked up.
    missingId: {
      id = ViewIds.vCaptchaError;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = ViewIds.vCaptchaErrorMessage;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = ViewIds.vCaptchaRetry;
      ButtonGhost retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = ViewIds.vCaptchaWebView;
      UiModeCareWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new CaptchaBinding(rootView, layout, message, retryButton, webView);
    }
    // getResourceName maps the ID to its full resource name, which is then used in the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
