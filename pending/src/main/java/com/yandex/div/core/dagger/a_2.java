/*
 * Static factory methods for dependency wiring, each building a new object from its arguments:
 * a0_2 from five collaborators, an image loader chosen by a flag, a u_2 for a view, a themed
 * Context and a RenderScript context. The k_2 value that f returns is the kind of value e reads
 * through b().d() when image loading is enabled.
 */
package com.yandex.div.core.dagger;

import android.content.Context;
import android.renderscript.RenderScript;
import android.view.ContextThemeWrapper;

import androidx.annotation.NonNull;

import bu0.a0_2;
import bu0.p_2;
import bu0.q_2;

import com.yandex.div.internal.widget.tabs.u_2;

import iw0.f_2;
import iw0.i_2;

import ou0.e_2;

import xu0.n_2;

/**
 * Static factory methods used by the dependency injection graph.
 */
public abstract class a_2 {

    /**
     * Passes the collaborators to a0_2 in a different order from the parameters, with
     * extensionController placed before variableBinder.
     */
    @NonNull
    public static a0_2 a(
            @NonNull n_2 dataProvider,
            @NonNull q_2 placeholderLoader,
            @NonNull p_2 viewCreator,
            @NonNull e_2 variableBinder,
            @NonNull ku0.a_2 extensionController
    ) {
        return new a0_2(
                dataProvider,
                placeholderLoader,
                viewCreator,
                extensionController,
                variableBinder
        );
    }

    @NonNull
    public static i_2 e(boolean enableImageLoading, k_2<iw0.j_2> divImageLoaderOptionalHelper,
            jw0.b_2 viewPoolOptimizationConfig, iw0.g_2 divImageLoaderCallback) {
        // When loading is enabled, the iw0.j_2 comes from the helper argument; when it is
        // disabled, f_2 is returned and the other arguments go unused.
        if (enableImageLoading) {
            iw0.j_2 divImageLoaderHelper = (iw0.j_2) divImageLoaderOptionalHelper.b().d();
            return new iw0.a_2(divImageLoaderHelper, viewPoolOptimizationConfig, divImageLoaderCallback);
        } else {
            return new f_2();
        }
    }

    @NonNull
    public static k_2<iw0.j_2> f(boolean enableImageHandler, iw0.j_2.b_2 divImageLoader) {
        if (enableImageHandler) {
            return k_2.c(new iw0.j_2(divImageLoader));
        }
        return k_2.a();
    }

    @NonNull
    public static u_2 c(@NonNull lu0.b_2 div2View) {
        return new u_2(div2View);
    }

    @NonNull
    public static Context d(ContextThemeWrapper baseContext, int themeId, boolean needCustomOverlay) {
        // needCustomOverlay swaps the plain ContextThemeWrapper for pu0.a_2, and both are built
        // from the same base context and theme id.
        return needCustomOverlay
                ? new pu0.a_2(baseContext, themeId)
                : new ContextThemeWrapper(baseContext, themeId);
    }

    @NonNull
    public static RenderScript b(@NonNull Context context) {
        // Creates a NORMAL context with no flags and passes the app's targetSdkVersion as the API
        // level.
        return RenderScript.createMultiContext(
                context,
                RenderScript.ContextType.NORMAL,
                0,
                context.getApplicationInfo().targetSdkVersion
        );
    }

}
