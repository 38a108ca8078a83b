/*
 * Screen-level presenter for entering personal info: it feeds actions to the wrapped store and
 * turns route commands from it into router navigation. Construction immediately dispatches two
 * actions in order, and back presses always leave the screen through the router. Route handling
 * picks the destination by command type and, for the address step, by the entry flow carried in
 * the command.
 */
package app.setpersonalinfo

import app.di7.AppComponent
import mvi.BasePresenter
import app.navigation.screens.ExternalUrlScreen
import app.navigation.screens.SetAddressScreen
import app.personalinfo.PersonalInfoAction
import app.personalinfo.PersonalInfoRoute
import app.personalinfo.PersonalInfoState
import app.personalinfo.ProfileEffect
import strings.StringProvider
import personalinfo.set.SetPersonalInfoViewModel as Store
import com.zallavo.wallet.R

internal class SetPersonalInfoViewModel(
    store: Store,
    private val router: AppComponent,
    private val stringProvider: StringProvider
) : BasePresenter<PersonalInfoState, PersonalInfoAction, ProfileEffect, PersonalInfoRoute>(
    store = store
) {
    /**
     * Runs once per instance, so both actions are sent as soon as the view model is created,
     * before any view interaction.
     */
    init {
        dispatch(PersonalInfoAction.OnViewInit)
        dispatch(PersonalInfoAction.Navigation.Back)
    }

    /**
     * Returning true reports the back press as consumed after the router exits.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun handleNavigation(navigationCommand: PersonalInfoRoute) {
        when (navigationCommand) {
            PersonalInfoRoute.Back -> {
                // Opens the page explaining how personal data is protected
                val screen = ExternalUrlScreen(
                    stringProvider.getString(R.string.identification_how_data_protected_link)
                )
                router.navigateTo(screen)
            }

            is PersonalInfoRoute.GoToSetAddressScreen -> {
                // The two entry flows build the same screen. The entry flow itself is passed
                // along so the address screen knows which path it is on.
                val screen = when (val entryFlow = navigationCommand.entryFlow) {
                    is PersonalInfoState.EntryFlow.SignUp -> {
                        // The wallet id comes from the entry flow, while country, names and birth
                        // date come from the navigation command.
                        SetAddressScreen(
                            walletId = entryFlow.walletId,
                            country = navigationCommand.country,
                            firstName = navigationCommand.firstName,
                            lastName = navigationCommand.lastName,
                            birth = navigationCommand.birth,
                            entryFlow = entryFlow,
                            stringProvider = stringProvider
                        )
                    }

                    is PersonalInfoState.EntryFlow.PostRegistration -> {
                        SetAddressScreen(
                            walletId = entryFlow.walletId,
                            country = navigationCommand.country,
                            firstName = navigationCommand.firstName,
                            lastName = navigationCommand.lastName,
                            birth = navigationCommand.birth,
                            entryFlow = entryFlow,
                            stringProvider = stringProvider
                        )
                    }
                }
                // Runs after either branch; the when above is used as an expression, so a new
                // entry flow type would need its own branch for this to compile.
                router.navigateTo(screen)
            }
        }
    }
}
