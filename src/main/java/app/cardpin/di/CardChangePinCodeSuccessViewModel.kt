/*
 * Presenter for the success screen, backed by an EmptyStore. Its only behaviour is to leave the
 * screen through the router.
 */
package app.cardpin.di

import mvi.BasePresenter
import app.di7.AppComponent
import schedulers.SchedulersProvider
import state.EmptyState
import store.EmptyStore

class CardChangePinCodeSuccessViewModel(
    schedulersProvider: SchedulersProvider,
    private val router: AppComponent
) : BasePresenter<
        EmptyState,
        Any,
        app.mvi.Event,
        Any>(
    EmptyStore(schedulersProvider)
) {

    /**
     * Back exits through the router, and then returns true.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    /** The done button closes the success screen, as back does. */
    fun onContinue() {
        router.exit()
    }
}
