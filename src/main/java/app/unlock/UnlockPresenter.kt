/*
 * Presenter for the unlock screen. It creates an UnlockNavigator bound to itself, with
 * UnlockFragment as the parent class for the screens it pushes. Every navigation event is
 * forwarded to that navigator. onBackPressed always returns true and performs no navigation.
 */
package app.unlock

import actions.ExternalActionUtils
import app.lock.LockStore
import app.di7.AppComponent
import app.screen.AppearListener
import app.unlock2.BiometryEvent
import app.unlock2.NavigationEvent
import app.unlock2.UnlockEvent
import app.unlock2.UnlockScreenState
import com.zallavo.presentation.fragments.passcode.unlock.UnlockFragment
import mvi.BasePresenter
import language.AppLanguageProvider
import strings.StringProvider

class UnlockPresenter(
    router: AppComponent,
    externalActionUtils: ExternalActionUtils,
    desktopLauncherAnalyticsProvider: AppearListener,
    stringProvider: StringProvider,
    letState: LockStore,
    appLanguageProvider: AppLanguageProvider,
) : BasePresenter<UnlockScreenState, UnlockEvent, BiometryEvent, NavigationEvent>(letState) {

    /**
     * Passing this lets the navigator dispatch follow-up events, such as StaffFailed and
     * StaffCancelled, back into this presenter.
     */
    private val navigator = UnlockNavigator<UnlockScreenState>(
        owner = this,
        router = router,
        externalActionUtils = externalActionUtils,
        desktopLauncherAnalyticsProvider = desktopLauncherAnalyticsProvider,
        stringProvider = stringProvider,
        parentClass = UnlockFragment::class.java,
        appLanguageProvider = appLanguageProvider,
    )

    override fun onBackPressed(): Boolean = true

    override fun handleNavigation(command: NavigationEvent) {
        navigator.handleCommand(command)
    }
}
