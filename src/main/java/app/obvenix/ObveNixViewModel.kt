/*
 * Backs the ObveNix screen with an empty store; its one override exits through the router on a
 * back press.
 */
package app.obvenix

import mvi.BaseViewModel
import store.EmptyStore
import app.di7.AppComponent

class ObveNixViewModel(
    store: EmptyStore,
    private val router: AppComponent,
) : BaseViewModel(store) {
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }
}
