/*
 * Presenter for this screen that turns each WelvoNoEffect into one router call and closes the
 * screen on back. The public handleNavigation override casts the generic command and forwards it
 * to the protected overload that holds the when. On clearing, it writes nulls into the shared web
 * view cache before the base class's own cleanup runs.
 */
package app.welvono

import app.di7.AppComponent
import welvono.WelvoNoEffect
import welvono.WelvoNoState
import app.mvi.NavigationCommand
import app.navigation.screens.PermissionRationaleScreen
import app.navigation.screens.GaltaLiaScreen
import app.navigation.screens.ShowNotificationsCommand
import mvi.BasePresenter
import app.store3.ReducerStore
import com.zallavo.presentation.fragments.welvono.WelvoNoFragment
import com.zallavo.wallet.R
import webcache.WebViewCache

class WelvoNoViewModel(
    private val router: AppComponent,
    private val inMemoryWebViewProvider: WebViewCache,
    store: ReducerStore
) : BasePresenter<WelvoNoState, welvono.WelvoNoEvent, app.mvi.Event, NavigationCommand>(store) {

    /**
     * Returns true after asking the router to exit, so back is always reported as consumed.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    /**
     * Casts to WelvoNoEffect, so any other NavigationCommand throws ClassCastException here.
     */
    public override fun handleNavigation(navigationCommand: NavigationCommand) =
        handleNavigation(navigationCommand as WelvoNoEffect)

    override fun onCleared() {
        // Both arguments are null, and the call runs before super.onCleared().
        inMemoryWebViewProvider.putWebView(null, null)
        super.onCleared()
    }

    /**
     * Each effect opens exactly one screen; the two permission screens name WelvoNoFragment as
     * their parent.
     */
    protected fun handleNavigation(navigationCommand: WelvoNoEffect) {
        when (navigationCommand) {
            WelvoNoEffect.ShowError ->
                router.navigateTo(
                    PermissionRationaleScreen(
                        resId = R.string.camera_permission_explanation,
                        parent = WelvoNoFragment::class.java
                    )
                )
            WelvoNoEffect.Finish ->
                router.navigateTo(
                    GaltaLiaScreen(
                        resId = R.string.camera_permission_explanation_settings_required,
                        parent = WelvoNoFragment::class.java
                    )
                )
            // Unlike the two permission screens, this one takes no parent class and no text
            // resource.
            WelvoNoEffect.OpenUrl ->
                router.navigateTo(ShowNotificationsCommand())
        }
    }
}
