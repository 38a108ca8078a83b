/*
 * Presenter that, given notification state, navigates to SetAddressScreen, forwarding the wallet
 * id, token, identity fields and next action.
 */
package app.dalvirel.di

import app.di7.AppComponent
import app.initialstate.InitialStateStore
import invite.payment.DalviRelNotificationState
import mvi.BasePresenter
import app.navigation.screens.SetAddressScreen
import strings.StringProvider

/**
 * The internal constructor keeps construction inside this module, where the Koin factory supplies
 * the dependencies.
 */
class DalviRelPresenter internal constructor(
    private val router: AppComponent,
    initialStateStore: InitialStateStore,
    private val stringProvider: StringProvider,
) : BasePresenter<DalviRelNotificationState, Any, app.mvi.Event, Any>(initialStateStore) {

    /**
     * The state's name and amount are not passed on; the screen also receives the string provider.
     */
    fun navigateToNotification(state: DalviRelNotificationState) {
        router.navigate(
            SetAddressScreen(
                walletId = state.walletId,
                restApiToken = state.restApiToken,
                country = state.citizenship,
                firstName = state.firstName,
                lastName = state.lastName,
                birth = state.birth,
                serializedNextAction = state.serializedNextAction,
                stringProvider = stringProvider,
            )
        )
    }
}
