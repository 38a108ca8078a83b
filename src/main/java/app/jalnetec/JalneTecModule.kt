/*
 * Koin wiring for the JalneTec dialog: the view model is created per request from a JalneTecState
 * that is forwarded to the store, the Presenter is built around a private StateHolder under a
 * named qualifier, and the bare state is served from whichever StateHolder is bound. The holder
 * converts state through the mapper extensions so it can be parcelled and restored.
 */
package app.jalnetec

import com.zallavo.presentation.fragments.residence.unsupported.JalneTecStateParcelable
import country.JalneTecAction
import country.JalneTecState
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder

object JalneTecModule {

    val qualifier = named("JalneTecDialog")

    val module = module {

        factory { (state: JalneTecState) ->
            JalneTecViewModel(
                store = get {
                    // Forwards the state given to this factory as the store's definition
                    // parameter.
                    parametersOf(state)
                },
                router = get(),
            )
        }

        factory<Presenter<JalneTecState, country.ProceedAction, app.mvi.Event, JalneTecAction, JalneTecStateParcelable, JalneTecViewModel>>(qualifier) {
            Presenter(JalneTecStateHolder(), get())
        }

        // The !! throws NullPointerException when the bound holder has no state yet.
        factory {
            // Supplies JalneTecState by reading it from whichever StateHolder is bound
            // for that type.
            get<StateHolder<JalneTecState, JalneTecStateParcelable>>().state!!
        }
    }

    private class JalneTecStateHolder : StateHolder<JalneTecState, JalneTecStateParcelable>() {
        override fun fromParcelable(parcelable: JalneTecStateParcelable): JalneTecState {
            return parcelable.fromParcelable()
        }

        override fun toParcelable(state: JalneTecState): JalneTecStateParcelable {
            return state.toParcelable()
        }
    }
}
