/*
 * Koin wiring for the card PIN-change screen. The unnamed factory takes a CardChangePinCodeState
 * as its first parameter and builds the view model from a ChangePinStore resolved with that state,
 * plus the AppComponent router. The qualified factory builds a Presenter that saves and restores
 * that state through the parcelable mappers.
 */
package app.cardpin.di

import android.view.inputmethod.InputMethodManager
import mvi.Presenter
import mvi.StateHolder
import app.changepin.ChangePinStore
import com.zallavo.presentation.fragments.cardpin.CardChangePinCodeStateParcelable
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.cardpin.state.CardChangePinCodeState
import app.di7.AppComponent

object CardChangePinCodeModule {

    val qualifier: StringQualifier = named("CardChangePinCode")

    /**
     * With createdAtStart = false, nothing is built when the module loads; each definition runs
     * only when it is requested.
     */
    val module = module(createdAtStart = false) {
        factory { params: ParametersHolder ->
            val state = params.get<CardChangePinCodeState>(0)
            val appComponent = get<AppComponent>()
            // The state is passed on as a parameter, so the store starts from the caller's card
            // data.
            val store = get<ChangePinStore> { parametersOf(state) }

            CardChangePinCodeViewModel(store, appComponent)
        }
        // The parameters are ignored; the InputMethodManager comes from the graph.
        factory(qualifier) { params: ParametersHolder -> createInputStore(get()) }
    }

    private fun createInputStore(
        inputMethodManager: InputMethodManager
    ): Presenter<
            CardChangePinCodeState,
            app.cardpin.state.PinEvent,
            app.mvi.Event,
            app.cardpin.state.VerifyResult, CardChangePinCodeStateParcelable, CardChangePinCodeViewModel> =
        Presenter(createStateMapper(), inputMethodManager)

    /**
     * Each call returns a new anonymous StateHolder that delegates both directions to the
     * extension functions in CardChangePinCodeMappers.
     */
    private fun createStateMapper() =
        object : StateHolder<CardChangePinCodeState, CardChangePinCodeStateParcelable>() {
            override fun toParcelable(state: CardChangePinCodeState): CardChangePinCodeStateParcelable =
                state.toStateParcelable()

            override fun fromParcelable(parcelable: CardChangePinCodeStateParcelable): CardChangePinCodeState =
                parcelable.toDomainState()
        }
}
