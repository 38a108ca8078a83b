/*
 * Koin wiring for the transfers screen. It registers a parameterised factory for
 * TransfersPresenter and a qualified factory for a generic Presenter. That Presenter gets a
 * private converter between TransfersState and TransfersStateParcelable, which delegates to the
 * mapper extensions, plus the injected InputMethodManager. Beans resolve only after module is
 * loaded into Koin.
 */
package transfers.presentation

import android.view.inputmethod.InputMethodManager
import app.transfers.state.TransfersAction
import app.transfers.state.TransfersNavigation
import app.transfers.state.TransfersState
import com.zallavo.presentation.fragments.transfers.TransfersStateParcelable
import mvi.Presenter
import mvi.StateHolder
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module

object TransfersModule {

    private fun Module.defineBeans() {
        // Callers must pass the TransfersState with parametersOf. It is forwarded when resolving
        // the store, and factory gives a new presenter on each request.
        factory { (state: TransfersState) ->
            TransfersPresenter(
                router = get(),
                store = get { parametersOf(state) }
            )
        }
        // Resolvable only when the request names transfersQualifier, so it does not clash with
        // other Presenter bindings.
        factory(qualifier = transfersQualifier) {
            buildRepository(
                inputMethodManager = get()
            )
        }
    }

    /**
     * The module property below runs defineBeans while the object initialises, and defineBeans
     * reads this value. So this declaration must stay above module, or it would still be null at
     * that point.
     */
    val transfersQualifier: StringQualifier = named("Transfers")

    private fun buildRepository(
        inputMethodManager: InputMethodManager
    ): Presenter<TransfersState, TransfersAction, app.mvi.Event, TransfersNavigation, TransfersStateParcelable, TransfersPresenter> = Presenter(
        stateHolder = TransfersStateConverter(),
        inputMethodManager = inputMethodManager
    )

    val module: Module = module { defineBeans() }

    /**
     * A [StateHolder] implementation that converts between [TransfersState] and [TransfersStateParcelable]
     */
    private class TransfersStateConverter : StateHolder<TransfersState, TransfersStateParcelable>() {
        /**
         * Converts a [TransfersState] object to a [TransfersStateParcelable] object
         */
        override fun toParcelable(state: TransfersState): TransfersStateParcelable {
            // Delegates to the extension in the mapper file, so the conversion rules live in one
            // place.
            return state.toParcelable()
        }

        /**
         * Converts a [TransfersStateParcelable] object to a [TransfersState] object
         */
        override fun fromParcelable(parcelable: TransfersStateParcelable): TransfersState {
            return parcelable.toPayload()
        }
    }
}
