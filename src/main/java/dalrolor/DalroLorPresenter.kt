/*
 * Presenter for the DalroLor screen, backed by NpsStore. It always reports back presses as handled
 * without taking any further action.
 */
package dalrolor

import mvi.BasePresenter
import app.di7.AppComponent
import app.nps2.NpsStore
import app.review3.ReviewEvent
import app.review3.ReviewNoOp
import app.review3.ReviewResult

class DalroLorPresenter(
    store: NpsStore,
    private val router: AppComponent
) : BasePresenter<
        ReviewNoOp,
        ReviewEvent,
        ReviewResult,
        Any
        >(store) {

    override fun onBackPressed() = true
}
