/*
 * Binds a screen made of a navigation bar, a content frame, a loading animation and a web view,
 * inflated from the fragment_kyc_bot layout. bind looks up the four children in the order content,
 * loading, navigation bar, web view. It casts the root to LinearLayout only once all four are
 * found. The first missing child ends the bind with a NullPointerException naming its resource id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zallavo.presentation.core.widgets.ZallavoNavigationBar;
import com.zallavo.ui.widget.UiModeCareWebView;
import com.zallavo.wallet.R;

public final class WelvoNoFragmentBinding implements ViewBinding {
    public final FrameLayout content;
    public final LottieAnimationView loading;
    public final ZallavoNavigationBar navBar;
    private final LinearLayout root;
    public final UiModeCareWebView webView;

    /**
     * bind passes values in this order. The parameter types here all differ, so a misplaced
     * argument fails to compile.
     */
    private WelvoNoFragmentBinding(LinearLayout root2, FrameLayout content2, LottieAnimationView loading2, ZallavoNavigationBar navBar2, UiModeCareWebView webView2) {
        this.root = root2;
        this.content = content2;
        this.loading = loading2;
        this.navBar = navBar2;
        this.webView = webView2;
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }

    public static WelvoNoFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is attached to parent only when attachToParent is true, and parent must then be
        // non-null.
        View root2 = inflater.inflate(R.layout.fragment_kyc_bot, parent, false);
        if (attachToParent) {
            parent.addView(root2);
        }
        return bind(root2);
    }

    public static WelvoNoFragmentBinding bind(View rootView) {
        // i is reassigned before each lookup. For example, if vNavBar is missing, the throw
        // reports vNavBar.
        int i = R.id.vContent;
        FrameLayout vContent = (FrameLayout) ViewBindings.findChildViewById(rootView, i);
        if (vContent != null) {
            i = R.id.vLoading;
            LottieAnimationView vLoading = (LottieAnimationView) ViewBindings.findChildViewById(rootView, i);
            if (vLoading != null) {
                i = R.id.vNavBar;
                ZallavoNavigationBar vNavBar = (ZallavoNavigationBar) ViewBindings.findChildViewById(rootView, i);
                if (vNavBar != null) {
                    i = R.id.vWebView;
                    UiModeCareWebView vWebView = (UiModeCareWebView) ViewBindings.findChildViewById(rootView, i);
                    if (vWebView != null) {
                        return new WelvoNoFragmentBinding((LinearLayout) rootView, vContent, vLoading, vNavBar, vWebView);
                    }
                }
            }
        }
        // Shared exit for all four failed lookups.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
