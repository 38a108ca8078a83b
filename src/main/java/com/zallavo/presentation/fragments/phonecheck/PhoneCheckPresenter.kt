/*
 * Presenter for the phone-check screen. It turns each NavigationEvent from the store into one
 * router call that opens the matching screen. On creation it dispatches three actions to the
 * store. Back presses leave the screen through the router. The string provider is passed to
 * several screens and also supplies the support mail address.
 */
package com.zallavo.presentation.fragments.phonecheck

import com.zallavo.wallet.R
import app.forgotpassword.FendaTorOldState
import mvi.BasePresenter
import app.di7.AppComponent
import app.feature.phoneinput.NavigationEvent
import app.feature.phoneinput.PhoneCheckState
import app.feature.phoneinput.PhoneInputAction
import app.feature.phoneinput.PhoneInputViewEvent
import strings.StringProvider
import app.navigation.screens.CountryOfResidenceScreen
import app.navigation.screens.ExternalUriScreen
import app.navigation.screens.ExternalUrlScreen
import app.navigation.screens.FendaTorScreen
import app.navigation.screens.PhoneCheckScreen2
import app.navigation.screens.SignInScreen
import app.navigation.screens.TelveNiaScreen
import newpassword.store.NewPasswordStore

class PhoneCheckPresenter(
    private val router: AppComponent,
    private val stringProvider: StringProvider,
    store: NewPasswordStore
) : BasePresenter<PhoneCheckState, PhoneInputAction, PhoneInputViewEvent, NavigationEvent>(store) {
    /**
     * The three actions are dispatched in this order on every construction: cancel first, then
     * dismiss, then OnResumed.
     */
    init {
        dispatch(PhoneInputAction.TerminalAction.CancelAction)
        dispatch(PhoneInputAction.TerminalAction.DismissAction)
        dispatch(PhoneInputAction.OnResumed)
    }

    /**
     * Always returns true, so the back press counts as handled once router.exit() has been called.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    /**
     * Every branch makes exactly one navigateTo call. ShowTorreFenDialog opens PhoneCheckScreen2
     * with the event's countries. GoToForgetPasswordResetConfirmation packs requestId,
     * confirmationId and destination into a FendaTorOldState and passes channel separately.
     * NavigateToSignIn forwards the phone and serializedNextAction.
     */
    override fun handleNavigation(navigationCommand: NavigationEvent) =
        when (navigationCommand) {
            is NavigationEvent.ShowUrl ->
                router.navigateTo(
                    ExternalUrlScreen(
                        url = navigationCommand.url,
                        title = navigationCommand.title
                    )
                )

            // The next action is always passed as null here, so no pending action reaches
            // TelveNiaScreen.
            NavigationEvent.NavigateToTelveNia ->
                router.navigateTo(TelveNiaScreen(serializedNextAction = null))

            // Opens a mailTo screen addressed to the R.string.mail resource.
            NavigationEvent.GoToSupport ->
                router.navigateTo(ExternalUriScreen.mailTo(stringProvider.getString(R.string.mail)))

            is NavigationEvent.ShowTorreFenDialog ->
                router.navigateTo(
                    PhoneCheckScreen2(navigationCommand.countries, stringProvider
                    )
                )

            is NavigationEvent.GoToResidence -> router.navigateTo(CountryOfResidenceScreen(stringProvider = stringProvider))

            is NavigationEvent.GoToForgetPasswordResetConfirmation -> router.navigateTo(
                FendaTorScreen(
                    state = FendaTorOldState(
                        requestId = navigationCommand.requestId,
                        confirmationId = navigationCommand.confirmationId,
                        destination = navigationCommand.destination,
                    ),
                    channel = navigationCommand.channel,
                    stringProvider = stringProvider
                )
            )

            is NavigationEvent.NavigateToSignIn ->
                router.navigateTo(
                    SignInScreen(
                        navigationCommand.phone,
                        navigationCommand.serializedNextAction,
                        stringProvider
                    )
                )
        }
}
