/*
 * Turns unlock-flow NavigationEvents into router calls. Some events push a screen and others
 * replace the whole stack with a new root. After pushing the biometry warning or log-out screen,
 * it dispatches a staff event back to the owning presenter. Events that carry a serialized next
 * action are deserialized into a DeepLinkAction. That action passes through trackCommand, which
 * reports an appearance for support actions, and is then mapped to a Screen that may be null.
 */
package app.unlock

import account.lock.BlockReason
import actions.ExternalActionUtils
import androidx.fragment.app.Fragment
import app.navigation.screens.BiometryWarningScreen
import app.navigation.screens.CanNotProceedScreen
import app.navigation.screens.DashboardScreen
import app.navigation.screens.PhoneCheckScreen
import app.navigation.screens.UnlockLogOutScreen
import app.navigation.screens.UpdateApplicationScreen
import app.navigation.screens.toScreen
import app.di7.AppComponent
import app.screen.AppearListener
import app.unlock2.BiometryEvent
import app.unlock2.NavigationEvent
import app.unlock2.UnlockEvent
import app.unlock2.UnlockViewState
import com.zallavo.domain.pojo.DeepLinkAction
import navigation.Screen
import mvi.BasePresenter
import language.AppLanguageProvider
import strings.StringProvider

internal class UnlockNavigator<S : UnlockViewState>(
    private val owner: BasePresenter<S, UnlockEvent, BiometryEvent, NavigationEvent>,
    private val router: AppComponent,
    private val externalActionUtils: ExternalActionUtils,
    private val desktopLauncherAnalyticsProvider: AppearListener,
    private val stringProvider: StringProvider,
    private val parentClass: Class<out Fragment>,
    private val appLanguageProvider: AppLanguageProvider,
) {
    fun handleCommand(command: NavigationEvent) {
        when (command) {
            is NavigationEvent.Close -> router.navigateTo(
                BiometryWarningScreen(
                    parentClass
                )
            ).also {
                // The follow-up event is dispatched only after the warning screen has been pushed.
                owner.dispatch(UnlockEvent.StaffEvent.StaffFailed)
            }

            is NavigationEvent.Finish -> router.navigateTo(
                UnlockLogOutScreen(
                    parentClass
                )
            ).also {
                owner.dispatch(UnlockEvent.StaffEvent.StaffCancelled)
            }

            // The stack is cleared so the blocked screen becomes the only entry, with
            // UNLOCK_ATTEMPTS_OVER as the reason.
            NavigationEvent.NavigateBack -> router.newRootScreen(
                CanNotProceedScreen(
                    BlockReason.UNLOCK_ATTEMPTS_OVER
                )
            )

            is NavigationEvent.NavigateToDashboardAsRoot -> buildCommand(command).let { screen ->
                if (screen is DashboardScreen) router.newRootScreen(
                    screen
                ) else {
                    // The dashboard becomes the root in every case. A different resolved screen is
                    // pushed on top of it, and a null screen leaves the dashboard alone.
                    router.newRootScreen(
                        DashboardScreen()
                    )
                    if (screen != null) router.navigateTo(
                        screen
                    )
                }
            }

            is NavigationEvent.ReplaceToNextScreen -> {
                // The unlock screen is exited first, even when there is no next action to open.
                router.exit()
                // Without a serialized action, handling ends after the exit.
                val actionCommand = command.serializedNextAction ?: return
                val screen = actionCommand
                    .let(externalActionUtils::deserialize)
                    .let(::trackCommand)
                    .let {

                        // toScreen may return null, in which case nothing is pushed.
                        it.toScreen(stringProvider) }
                if (screen != null) router.navigateTo(
                    screen
                )
            }

            is NavigationEvent.NavigateUp -> router.newRootScreen(
                PhoneCheckScreen(null, stringProvider, appLanguageProvider)
            )

            is NavigationEvent.Restart -> router.navigateTo(
                UpdateApplicationScreen(
                    parentClass
                )
            )


        }
    }

    /**
     * Returns null when the event has no serialized action or when the action maps to no screen.
     */
    private fun buildCommand(command: NavigationEvent.NavigateToDashboardAsRoot): Screen? {
        return command.serializedNextAction
            ?.let(externalActionUtils::deserialize)
            ?.let(::trackCommand)
            ?.toScreen(stringProvider)
    }

    /**
     * Returns its input unchanged so it can sit inside a let chain, and only Support command
     * actions trigger onAppear.
     */
    private fun trackCommand(command: DeepLinkAction): DeepLinkAction {
        if (command is DeepLinkAction.CommandAction.Support) {
            desktopLauncherAnalyticsProvider.onAppear()
        }
        return command
    }
}
