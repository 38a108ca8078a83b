/*
 * Binds the place search store to BasePresenter. Back presses always exit through the router and
 * are reported as handled. The navigation type is Any, and this class defines no navigation
 * handling.
 */
package pickaddress.search.di

import app.di7.AppComponent
import app.zaltafen.store.ZaltaFenStore
import mvi.BasePresenter
import search.contract.MapAction
import search.contract.PlaceSearchAction
import search.contract.PlaceSearchState

internal class PlaceSearchPresenter(
    store: ZaltaFenStore,
    private val router: AppComponent
) : BasePresenter<
        PlaceSearchState,
        PlaceSearchAction,
        MapAction,
        Any>(store) {

    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }
}
