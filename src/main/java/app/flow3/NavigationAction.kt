/*
 * Defines the navigation commands the flow can issue as NavigationCommand values. They cover
 * starting from the splash screen or as the top screen with a DeepLinkAction, the block, SSL-error
 * and logout screens, root lock and update prompts, opening the market or passcode screen, and
 * showing a URL.
 */
package app.flow3

import account.lock.BlockReason
import com.zallavo.domain.pojo.DeepLinkAction
import app.mvi.NavigationCommand

sealed class NavigationAction : NavigationCommand {
    /**
     * Carries both the authorization flag and the deep link, so the receiver picks the start path
     * from the two together.
     */
    data class StartFromSplashScreen(
        val isForAuthorizedUser: Boolean,
        val externalIntent: DeepLinkAction
    ) : NavigationAction()

    data class StartAsTopScreen(val externalIntent: DeepLinkAction) : NavigationAction()
    data class StartUnlockAsTopScreen(val externalIntent: DeepLinkAction) : NavigationAction()
    data object NavigateTemporaryBlockScreen : NavigationAction()
    data object NavigateToSslErrorScreen: NavigationAction()
    data object NavigateToPermanentBlockScreen : NavigationAction()
    data class NavigateByReasonToLogoutScreen(val reason: BlockReason):
        NavigationAction()

    data object ShowRootLock : NavigationAction()
    data object ShowUpdateWarn : NavigationAction()
    data object ShowUpdateBlocker : NavigationAction()
    data object GoToTheMarket: NavigationAction()
    data object GoToPasscodeScreen: NavigationAction()
    data class ShowUrl(val url: String): NavigationAction()

}
