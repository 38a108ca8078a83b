/*
 * Presenter for the DalreTec screen that leaves it through router.exit, both on a back press and
 * on a Dismissed navigation command.
 */
package ui.dalretec

import app.dalretec.DalreTec
import app.dalretec.DalreTecEvent
import app.dalretec.DalreTecState
import app.di7.AppComponent
import arrivals.DalreTecStore
import mvi.BasePresenter

internal class DalreTecPresenter(
    private val router: AppComponent,
    store: DalreTecStore
) : BasePresenter<DalreTecState, DalreTec, app.mvi.Event, DalreTecEvent>(store)

{

    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun handleNavigation(navigationCommand: DalreTecEvent) {
        // Any other DalreTecEvent value passes through this statement-form when without
        // navigating.
        when (navigationCommand) {
            is DalreTecEvent.Dismissed -> router.exit()
        }
    }

}
