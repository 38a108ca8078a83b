/*
 * Wraps a layout whose root is a single FrameLayout with no child views to look up. inflate
 * forwards to inflateAttach with a null parent, which inflates, attaches only on request and hands
 * the root to bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.zallavo.wallet.R;

import org.jetbrains.annotations.NotNull;

/**
 * A view binding for the {@code fragment_external_link_resolver} layout file.
 */
public final class ExternalLinkResolverBinding implements ViewBinding {
  @NotNull
  private final FrameLayout root;

  private ExternalLinkResolverBinding(@NotNull FrameLayout root) {
    this.root = root;
  }

  @Override
  @NotNull
  public FrameLayout getRoot() {
    return root;
  }
  @NotNull
  public static ExternalLinkResolverBinding inflate(@NotNull LayoutInflater inflater) {
    return inflateAttach(inflater, (ViewGroup) null, false);
  }
  @NotNull
  public static ExternalLinkResolverBinding inflateAttach(@NotNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView so the parent can supply layout parameters without the
    // inflater adding the root; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_external_link_resolver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an existing root view to this binding.
   *
   * @return The binding; a null root throws a NullPointerException.
   */
  @NotNull
  public static ExternalLinkResolverBinding bind(@NotNull View root) {
    if (root == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any other type throws ClassCastException here.
    return new ExternalLinkResolverBinding((FrameLayout) root);
  }
}
