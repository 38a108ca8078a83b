/*
 * Turns the passcode store's navigation commands into router calls for the registration screen.
 * handleNavigation matches each command kind. The two dashboard kinds go to handleNextAction,
 * which sets a dashboard as the root and then opens any screen decoded from the serialized action.
 * The no-next-action and authorization branches also dispatch a step action back to the store
 * after navigating.
 */
package app.passcode.register

import app.di7.AppComponent
import actions.ExternalActionUtils
import strings.StringProvider
import app.navigation.screens.DashboardScreen
import app.navigation.screens.UpdateApplicationScreen
import app.navigation.screens.UseBiometrySuggestionScreen
import app.navigation.screens.WhatIsPassCodeScreen
import app.navigation.screens.toScreen
import app.passcode6.NextAction
import app.passcode6.PassCodeAction
import app.passcode6.PassCodeDefaults
import app.passcode6.PassCodeEvent
import app.passcode6.PassCodeNextAction
import app.passcode6.RegisterPassCodeState
import app.passcode5.PassCodeStore
import mvi.BasePresenter
import app.screen.PersonalInfoSource
import com.zallavo.presentation.fragments.passcode.register.RegisterPassCodeFragment

class RegisterPassCodeViewModel(
    private val router: AppComponent,
    private val registrationAnalyticsProvider: PersonalInfoSource,
    private val externalActionUtils: ExternalActionUtils,
    private val stringProvider: StringProvider,
    store: PassCodeStore
) : BasePresenter<RegisterPassCodeState, PassCodeEvent, PassCodeDefaults, PassCodeNextAction>(store) {

    override fun handleNavigation(navigationCommand: PassCodeNextAction) =
        when (navigationCommand) {
            is NextAction.NavigateToDashboard -> {
                // Only the plain dashboard command logs the passcode event; the registration-flow
                // variant below goes straight to handleNextAction.
                registrationAnalyticsProvider.logPasscode()
                handleNextAction(navigationCommand.serializedNextAction)
            }
            is NextAction.NavigateToDashboardRegistrationFlow -> {
                handleNextAction(navigationCommand.serializedNextAction)
            }
            is NextAction.NoNextAction -> {
                router.navigateTo(
                    UseBiometrySuggestionScreen(
                        parent = RegisterPassCodeFragment::class.java,
                        stringProvider= stringProvider
                    )
                )
                // Dispatched after the navigation call, so FailedStep reaches the store once the
                // biometry suggestion has been requested.
                dispatch(PassCodeAction.PassCodeStep.FailedStep)
            }
            is NextAction.Cancel -> {
                router.backTo(null)
            }
            is NextAction.AuthorizationNext -> {
                router.navigateTo(WhatIsPassCodeScreen(RegisterPassCodeFragment::class.java))
                // Here the store gets CancelledStep after the explanation screen is requested.
                dispatch(PassCodeAction.PassCodeStep.CancelledStep)
            }
            is NextAction.RegistrationNext -> {
                // Unlike the authorization branch, no step action is dispatched here.
                router.navigateTo(UpdateApplicationScreen(RegisterPassCodeFragment::class.java))
            }
        }

    // The dashboard becomes the root; any other target screen is opened on top of it.
    private fun handleNextAction(serializedNextAction: String?) {
        // A null serialized action gives a null target; otherwise it is deserialized and mapped to
        // a screen with the string provider.
        val targetScreen = serializedNextAction?.let {
            externalActionUtils
                .deserialize(it)
                .toScreen(stringProvider)
        }
        // The decoded DashboardScreen itself becomes the root rather than a new default one, so
        // the dashboard is not stacked twice.
        if (targetScreen is DashboardScreen) {
            router.newRootScreen(targetScreen)
        } else {
            router.newRootScreen(DashboardScreen())
            // With a null action, only the default dashboard is set.
            if (targetScreen != null) {
                router.navigateTo(targetScreen)
            }
        }
    }
}
