/*
 * Drives the sign-up confirmation screen on top of ConfirmSignUpStore and turns each NextAction
 * delivered by the base presenter into router calls. The two forward actions rebuild the back
 * stack with PhoneCheckScreen at the root and the next screen above it, both carrying the
 * serialized next action. BackToPhoneCheck instead calls backTo with a new PhoneCheckScreen. Back
 * presses exit the screen and are always reported as handled.
 */
package app.signupconfirmation

import mvi.BasePresenter
import app.di7.AppComponent
import language.AppLanguageProvider
import strings.StringProvider
import app.navigation.screens.DalviRelNotificationScreen
import app.navigation.screens.PhoneCheckScreen
import app.navigation.screens.RegisterPassCodeScreen
import app.signup.confirm.ConfirmSignUpStore
import app.events.NamedItem
import app.verify.NextAction
import app.verify.SignUpConfirmationState
import app.verify.VerifyEvent
import app.verify.VerifyOutcome

class SignUpConfirmationPresenter(
        store: ConfirmSignUpStore,
        private val router: AppComponent,
        private val stringProvider: StringProvider,
        private val appLanguageProvider: AppLanguageProvider
) : BasePresenter<SignUpConfirmationState, VerifyEvent, VerifyOutcome, NextAction>(store) {

    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    /**
     * Three NextAction cases are handled here. GoToNext puts RegisterPassCodeScreen on top,
     * passing the wallet id, the REST token and the fixed flags true and false.
     */
    override fun handleNavigation(navigationCommand: NextAction) {
        when (navigationCommand) {
            is NextAction.GoToNext -> router.newRootChain(
                    PhoneCheckScreen(
                            navigationCommand.serializedNextAction,
                            stringProvider,
                            appLanguageProvider
                    )
                    ,RegisterPassCodeScreen(
                            navigationCommand.walletId,
                            navigationCommand.restApiToken,
                            true,
                            false,
                            navigationCommand.serializedNextAction,
                            stringProvider
                    )
            )

            is NextAction.GoToDalviRelNotification -> {
                // Uses the same root as GoToNext, but the top screen receives the wallet id, the
                // token and the personal fields carried by the action, so going back from it lands
                // on PhoneCheckScreen.
                router.newRootChain(
                    PhoneCheckScreen(
                            navigationCommand.serializedNextAction,
                            stringProvider,
                            appLanguageProvider
                    )
                    ,DalviRelNotificationScreen(
                            navigationCommand.walletId,
                            navigationCommand.restApiToken,
                            navigationCommand.name,
                            navigationCommand.amount,
                            navigationCommand.citizenship,
                            navigationCommand.firstName,
                            navigationCommand.lastName,
                            navigationCommand.birth,
                            navigationCommand.serializedNextAction
                    )
                )
            }
            is NextAction.BackToPhoneCheck -> {
                // Uses backTo rather than newRootChain, so no new root is set for this action.
                router.backTo(
                        PhoneCheckScreen(
                                navigationCommand.serializedNextAction,
                                stringProvider,
                                appLanguageProvider
                        )
                )
            }
        }
    }
}

/** BackTo(null), Replace(first), then Forward each further screen. */
private fun AppComponent.newRootChain(vararg screens: NamedItem) {
    // The vararg must not be empty, since first throws on an empty array. For (PhoneCheckScreen,
    // RegisterPassCodeScreen), the first becomes the new root and the second is navigated to on
    // top of it.
    newRootScreen(screens.first())
    screens.drop(1).forEach { navigateTo(it) }
}
