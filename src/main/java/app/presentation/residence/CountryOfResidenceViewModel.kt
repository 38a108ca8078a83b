/*
 * Drives the country of residence and citizenship screen: it dispatches actions to the
 * CountryStore and turns the store's CitizenshipEffect values into router navigation. The
 * country-dialog effects open a CountriesDialogScreen with the matching CountryRole, and
 * GoToSetPersonalInfo passes the wallet id and token onward. Close and Back open fixed screens,
 * while the back button exits through the router.
 */
package app.presentation.residence

import app.citizenship.CitizenshipAction
import app.citizenship.CitizenshipEffect
import app.citizenship.CountryOfResidenceState
import app.country2.CountryStore
import app.di7.AppComponent
import app.navigation.screens.CountriesDialogScreen
import app.navigation.screens.JalneTecScreen
import app.navigation.screens.EnterEmailScreen
import app.navigation.screens.SetPersonalInfoScreen
import mvi.BasePresenter
import residence.CountryRole
import strings.StringProvider
import app.toggles.ToggleSource

class CountryOfResidenceViewModel(
    private val router: AppComponent,
    private val stringProvider: StringProvider,
    private val dorraNexSource: ToggleSource,
    store: CountryStore
) : BasePresenter<CountryOfResidenceState, CitizenshipAction, app.mvi.Event, CitizenshipEffect>(store) {

    /**
     * Two actions are dispatched at construction, Back first, then Dismiss.
     */
    init {
        dispatch(CitizenshipAction.Navigation.Back)
        dispatch(CitizenshipAction.Dismiss)
    }

    override fun handleNavigation(navigationCommand: CitizenshipEffect) {
        handleCommand(navigationCommand)
    }

    /**
     * Returning true marks the back press as handled once the router has exited.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    /**
     * The when is the expression body, so it has to cover every effect type, and a new effect type
     * needs a branch here to compile.
     */
    protected fun handleCommand(navigationCommand: CitizenshipEffect) = when (navigationCommand) {
        is CitizenshipEffect.ShowCitizenshipCountryDialog -> {
            val screen = CountriesDialogScreen(
                type = CountryRole.CITIZENSHIP,
                countries = navigationCommand.countries,
                stringProvider = stringProvider
            )
            router.navigate(screen)
        }
        is CitizenshipEffect.ShowResidenceCountryDialog -> {
            val screen = CountriesDialogScreen(
                type = CountryRole.RESIDENCE,
                countries = navigationCommand.countries,
                stringProvider = stringProvider
            )
            router.navigate(screen)
        }
        is CitizenshipEffect.GoToSetPersonalInfo -> {
            val screen = SetPersonalInfoScreen(
                walletId = navigationCommand.walletId,
                restApiToken = navigationCommand.restApiToken,
                stringProvider = stringProvider
            )
            router.navigate(screen)
        }
        CitizenshipEffect.Close -> {
            val screen = JalneTecScreen(
                stringProvider = stringProvider
            )
            router.navigate(screen)
            // Unit fixes this branch's value, so the type of the when does not depend on what
            // navigate returns.
            Unit
        }

        CitizenshipEffect.Back -> {
            val screen = EnterEmailScreen(
                isGoogleSignUpAvailable = dorraNexSource.toggles.googleSignUp().value,
                stringProvider = stringProvider
            )
            router.navigate(screen)
            Unit
        }
    }
}
