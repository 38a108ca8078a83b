/*
 * Koin wiring for the PIN-change success screen. That screen carries no data, so its Presenter
 * uses EmptyState, which maps to a single EmptyParcelable.
 */
package app.cardpin.di

import android.view.inputmethod.InputMethodManager
import mvi.Presenter
import mvi.StateHolder
import com.zallavo.presentation.core.parcelables.EmptyParcelable
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module
import state.EmptyState

object CardChangePinCodeSuccessModule {

    val qualifier: StringQualifier = named("CardChangePinCodeSuccess")

    val module = module(createdAtStart = false) {
        // The parameters are ignored; the schedulers and the router both come from the graph.
        factory { params: ParametersHolder ->
            CardChangePinCodeSuccessViewModel(
                schedulersProvider = get(),
                router = get()
            )
        }

        factory(qualifier) { params: ParametersHolder -> createInputStore(
            get()
        )
        }
    }


    private fun createInputStore(
        inputMethodManager: InputMethodManager
    ): Presenter<EmptyState, Any, app.mvi.Event, Any, EmptyParcelable, CardChangePinCodeSuccessViewModel> =
        Presenter(createStateMapper(), inputMethodManager)

    private fun createStateMapper() =
        object : StateHolder<EmptyState, EmptyParcelable>() {
            // Every save yields the same EmptyParcelable.instance, because there is no state to
            // store.
            override fun toParcelable(state: EmptyState) = EmptyParcelable.instance
            // Restoring always yields the EmptyState object, whatever parcelable is passed in.
            override fun fromParcelable(parcelable: EmptyParcelable) = EmptyState
        }
}
