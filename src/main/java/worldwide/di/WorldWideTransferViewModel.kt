/*
 * Presenter for the world-wide transfer screen. It handles back navigation and empties the cached
 * web view when it is cleared.
 */
package worldwide.di

import app.di7.AppComponent
import app.store2.Store
import mvi.BasePresenter
import web.transfer.WebTransferCommand
import web.transfer.WorldWideTransferState
import webcache.WebViewCache

class WorldWideTransferViewModel(
    private val router: AppComponent,
    private val inMemoryWebViewProvider: WebViewCache,
    store: Store
) : BasePresenter<WorldWideTransferState, WebTransferCommand, app.mvi.Event, Any>(
    store = store
) {

    /**
     * Returning true reports the back press as handled after exit.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    /**
     * Nulls are passed to the web view cache before the base class cleanup runs.
     */
    override fun onCleared() {
        inMemoryWebViewProvider.putWebView(null, null)
        super.onCleared()
    }
}
