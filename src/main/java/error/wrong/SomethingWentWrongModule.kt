/*
 * Koin wiring for the something-went-wrong screen. One factory builds the presenter from a state
 * parameter. A second factory, under a named qualifier, builds the generic Presenter with a state
 * mapper that converts state to and from its parcelable, plus the InputMethodManager.
 */
package error.wrong

import android.view.inputmethod.InputMethodManager
import com.zallavo.presentation.fragments.somethingwentwrong.SomethingWentWrongParcelable
import mvi.Presenter
import mvi.StateHolder
import error.SomethingWentWrongState
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

object SomethingWentWrongModule {

    /**
     * Names the Presenter definition below so that lookups for it reach this screen's definition.
     */
    val qualifier = named("SomethingWentWrong")

    val module = module {
        // Callers must supply a SomethingWentWrongState; it is forwarded through parametersOf to
        // the store's own definition when the store is resolved.
        factory { (parameters: SomethingWentWrongState) ->
            SomethingWentWrongPresenter(
                router = get(),
                store = get { parametersOf(parameters) },
            )
        }

        factory(qualifier) {
            val stateMapper = SomethingWentWrongStateMapper()
            val inputMethodManager = get<InputMethodManager>()

            Presenter<SomethingWentWrongState, Any, app.mvi.Event, Any, SomethingWentWrongParcelable, SomethingWentWrongPresenter>(
                stateMapper,
                inputMethodManager,
            )
        }
    }

    /**
     * Adapts the extension mappers to StateHolder, so only errorTitleRes survives a round trip.
     */
    class SomethingWentWrongStateMapper : StateHolder<SomethingWentWrongState, SomethingWentWrongParcelable>() {

        override fun toParcelable(state: SomethingWentWrongState): SomethingWentWrongParcelable {
            return state.toParcelable()
        }

        override fun fromParcelable(parcelable: SomethingWentWrongParcelable): SomethingWentWrongState {
            return parcelable.fromParcelable()
        }
    }
}
