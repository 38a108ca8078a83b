/*
 * Presenter for the pick-address map that leaves state handling to the location selection store.
 * It turns navigation into router calls: a back press and the Dismiss command both leave the
 * screen through router.exit().
 */
package app.pickaddress2

import mvi.BasePresenter
import app.location.select.LocationSelectionStore
import app.pickaddress.PickAddressAction
import app.pickaddress.PickAddressCommand
import app.pickaddress.PickAddressMapState
import app.pickaddress.PickAddressResult
import app.di7.AppComponent

class PickAddressPresenter(
    private val router: AppComponent,
    store: LocationSelectionStore
) : BasePresenter<PickAddressMapState, PickAddressResult, PickAddressAction, PickAddressCommand>(
    store
) {
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun handleNavigation(navigationCommand: PickAddressCommand) {
        when (navigationCommand) {
            PickAddressCommand.Dismiss -> router.exit()
        }
    }
}
