/*
 * A view model over an EmptyStore whose keepAlive always returns true.
 */
package app.appupdate

import mvi.BaseViewModel
import store.EmptyStore

class AppUpdateState(
    storeSupplier: EmptyStore,
) : BaseViewModel(storeSupplier) {
    fun keepAlive(): Boolean = true
}
