/*
 * Koin definitions for the FendaVex screen. The presenter factory takes a FendaVexState as a
 * parameter and passes it on when resolving its store. A separate FendaVexState factory reads the
 * current state from the registered StateHolder. A qualifier-named factory builds an mvi Presenter
 * wired to FendaVexStateMapper and the InputMethodManager.
 */
package app.prisalio

import android.view.inputmethod.InputMethodManager
import app.obsabex.FendaVexState
import mvi.Presenter
import mvi.StateHolder
import com.zallavo.presentation.fragments.paymentresultv2.fendavex.FendaVexStateParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

object FendaVexModule {

    /**
     * Callers must resolve the input-method Presenter with this same qualifier.
     */
    val qualifier = named("FendaVex")

    val module: Module = module {
        // The state is passed in as a definition parameter and forwarded to the store.
        factory { (state: FendaVexState) ->
            FendaVexPresenter(store = get { parametersOf(state) }, router = get())
        }
        // A new instance per request, taken from whatever state the StateHolder holds at that
        // moment.
        factory<FendaVexState> { provideFendaVexState() }
        factory(qualifier) { provideInputStore() }
    }

    private fun Scope.provideFendaVexState(): FendaVexState =
        (get<StateHolder<FendaVexState, FendaVexStateParcelable>>().currentState())

    private fun Scope.provideInputStore() =
        get<InputMethodManager>().createInputStore()

    private fun InputMethodManager.createInputStore(): Presenter<FendaVexState, app.obsabex.FendaVexAction, app.mvi.Event, app.obsabex.FendaVexEffect, FendaVexStateParcelable, FendaVexPresenter> =
        Presenter(stateHolder = createStateMapper(), inputMethodManager = this)

    private fun createStateMapper() = FendaVexStateMapper()
}
