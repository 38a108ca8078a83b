/*
 * Maps each NavigationAction passed to handleNavigation onto one router call that opens the
 * matching screen, and sends back presses to router.exit. Screens that should carry on with an
 * external action after the splash or unlock get that intent serialized by ExternalActionUtils.
 * All block scenarios share CanNotProceedScreen and are told apart by a BlockReason that is either
 * fixed or taken from the command. A support deep link triggers the analytics appear callback
 * before it is mapped to a screen.
 */
package app.main

import app.di5.AppStartStore
import app.di7.AppComponent
import app.flow3.AppEffect
import app.flow3.AppEvent
import app.flow3.NavigationAction
import app.flow3.NoOpUpdate
import app.navigation.screens.CanNotProceedScreen
import app.navigation.screens.ExternalUriScreen
import app.navigation.screens.RootLockScreen
import app.navigation.screens.SplashScreen
import app.navigation.screens.SslErrorScreen
import app.navigation.screens.UnlockScreen
import app.navigation.screens.UpdateBlockerScreen
import app.navigation.screens.UpdateWarnDialogScreen
import app.navigation.screens.toScreen
import app.screen.AppearListener
import account.lock.BlockReason
import com.zallavo.domain.pojo.DeepLinkAction
import mvi.BasePresenter
import actions.ExternalActionUtils
import strings.StringProvider

class MainPresenter(
    private val router: AppComponent,
    private val externalActionUtils: ExternalActionUtils,
    private val desktopLauncherAnalyticsProvider: AppearListener,
    store: AppStartStore,
    private val stringProvider: StringProvider,
) : BasePresenter<NoOpUpdate, AppEvent, AppEffect, NavigationAction>(
    store = store,
) {

    /**
     * Returns the action unchanged so it can sit inside the mapping chain. Only the Support
     * command action fires onAppear, and every other action passes through silently.
     */
    private fun trackIfNeeded(action: DeepLinkAction): DeepLinkAction {
        if (action is DeepLinkAction.CommandAction.Support) {
            desktopLauncherAnalyticsProvider.onAppear()
        }
        return action
    }

    /**
     * Returns true for every back press after router.exit, so the press is always reported as
     * consumed.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun handleNavigation(navigationCommand: NavigationAction) {
        when (navigationCommand) {
            is NavigationAction.StartFromSplashScreen -> {
                router.navigateTo(
                    SplashScreen(
                        isForAuthorizedUser = navigationCommand.isForAuthorizedUser,
                        serializedNextAction = externalActionUtils.serialize(navigationCommand.externalIntent),
                    )
                )
            }

            is NavigationAction.StartUnlockAsTopScreen -> {
                // Unlock keeps the serialized external intent and does not go on to the dashboard
                // afterwards. GoToPasscodeScreen, by contrast, passes no next action.
                router.navigateTo(
                    UnlockScreen(
                        navigateToDashBoardAfter = false,
                        serializedNextAction = externalActionUtils.serialize(navigationCommand.externalIntent),
                        stringProvider = stringProvider,
                    )
                )
            }

            is NavigationAction.NavigateToPermanentBlockScreen -> {
                router.navigateTo(
                    CanNotProceedScreen(
                        scenario = BlockReason.PERMANENT_BLOCK,
                    )
                )
            }

            is NavigationAction.ShowUpdateWarn -> {
                router.navigateTo(UpdateWarnDialogScreen())
            }

            is NavigationAction.ShowUpdateBlocker -> {
                router.navigateTo(UpdateBlockerScreen())
            }

            is NavigationAction.ShowRootLock -> {
                router.navigateTo(RootLockScreen())
            }

            is NavigationAction.GoToTheMarket -> {
                router.navigateTo(ExternalUriScreen.playStoreWallet())
            }

            is NavigationAction.StartAsTopScreen -> {
                // toScreen may return null for an action that has no screen. In that case nothing
                // is navigated and the command is dropped, though tracking has already run.
                val screen = trackIfNeeded(navigationCommand.externalIntent).toScreen(stringProvider)
                if (screen != null) {
                    router.navigateTo(screen)
                }
            }

            // Matched without is, as single values that carry no data of their own.
            NavigationAction.NavigateToSslErrorScreen -> {
                router.navigateTo(
                    SslErrorScreen()
                )
            }

            NavigationAction.NavigateTemporaryBlockScreen -> {
                router.navigateTo(
                    CanNotProceedScreen(
                        scenario = BlockReason.TEMPORARY_BLOCK,
                    )
                )
            }

            is NavigationAction.NavigateByReasonToLogoutScreen -> {
                // Unlike the permanent and temporary cases, the block reason here comes from the
                // command itself.
                router.navigateTo(
                    CanNotProceedScreen(
                        scenario = navigationCommand.reason
                    )
                )
            }

            is NavigationAction.GoToPasscodeScreen -> {
                router.navigateTo(
                    UnlockScreen(
                        navigateToDashBoardAfter = false,
                        stringProvider = stringProvider,
                    )
                )
            }

            is NavigationAction.ShowUrl -> {
                // Opens whatever URL the command carries. The market case uses the fixed
                // playStoreWallet screen instead.
                router.navigateTo(ExternalUriScreen(navigationCommand.url))
            }
        }
    }
}
