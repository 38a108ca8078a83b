/*
 * Declares the Koin definitions for the DalroLor screen. An unqualified factory builds the
 * presenter from NpsStore and AppComponent. A qualified factory builds the generic Presenter from
 * a state mapper and an InputMethodManager.
 */
package dalrolor

import android.view.inputmethod.InputMethodManager
import com.zallavo.domain.nps.googlePlay.pojo.DalroLorStateParcelable
import mvi.Presenter
import mvi.StateHolder
import app.di7.AppComponent
import app.nps2.NpsStore
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.review3.ReviewEvent
import app.review3.ReviewNoOp
import app.review3.ReviewResult

object DalroLorModule {

    val qualifier = named("DalroLor")

    val module = module(createdAtStart = false) {
        declareDefinitions(this)
    }

    private fun declareDefinitions(module: Module) {
        with(module) {
            factory {
                DalroLorPresenter(get<NpsStore>(), get<AppComponent>())
            }

            // Registered under the qualifier, so it must be requested with
            // DalroLorModule.qualifier. The navigation type is Any.
            factory(qualifier) { createStoreFactoryWith(get()) }
        }
    }

    /**
     * The type arguments mirror DalroLorPresenter's BasePresenter types, followed by the
     * parcelable type and the presenter class.
     */
    private fun createStoreFactoryWith(
        uiSchedulers: InputMethodManager
    ): Presenter<
            ReviewNoOp,
            ReviewEvent,
            ReviewResult,
            Any,
            DalroLorStateParcelable,
            DalroLorPresenter
            > = Presenter(
        createStateMapper(),
        uiSchedulers
    )

    private fun createStateMapper() = DalroLorStateMapper()


    /**
     * Saving always yields a new empty parcelable, and restoring always yields a new ReviewNoOp,
     * so no state survives a round trip.
     */
    private class DalroLorStateMapper
        : StateHolder<ReviewNoOp, DalroLorStateParcelable>() {

        override fun toParcelable(state: ReviewNoOp) = DalroLorStateParcelable()

        override fun fromParcelable(parcelable: DalroLorStateParcelable) = ReviewNoOp()
    }
}
