/*
 * Handles the nearby search screen's back presses and navigation commands by calling the router.
 */
package nearbysearch

import app.di7.AppComponent
import nearby.discover.DiscoverEvent
import nearby.discover.NearbyDiscoveringRequest
import nearby.discover.NearbySearchState
import nearby.discover.WithdrawalNavigation
import app.ixvilix.IxviLixState
import mvi.BasePresenter
import app.navigation.screens.IxviLixFormScreen
import app.store4.FeatureStore

class NearbySearchViewModel internal constructor(
    private val router: AppComponent,
    store: FeatureStore
) : BasePresenter<NearbySearchState, DiscoverEvent, NearbyDiscoveringRequest, WithdrawalNavigation>
    (store) {

    /**
     * Always exits and returns true, reporting the back press as handled.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    /**
     * Opens the form prefilled with the phone from the found ad and the currency of the source
     * account. Either value is null when its source is missing.
     */
    override fun handleNavigation(navigationCommand: WithdrawalNavigation) {
        when (navigationCommand) {
            is WithdrawalNavigation.GoWithdrawalForm ->
                router.navigate(
                    IxviLixFormScreen(
                        IxviLixState(
                            initialPhone = navigationCommand.destinationDetailsFoundUserAd?.ad?.userPhone,
                            selectedCurrency = navigationCommand.withdrawalSourceAccount?.currency
                        )
                    )
                )
        }
    }
}
