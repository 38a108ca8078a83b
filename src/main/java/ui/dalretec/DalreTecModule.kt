/*
 * Declares Koin definitions for the DalreTec screen: a presenter built per request, whose state
 * argument is forwarded to the DalreTecStore lookup, and a qualified Presenter bundle combining
 * DalreTecMapper with an InputMethodManager resolved from the container.
 */
package ui.dalretec

import android.view.inputmethod.InputMethodManager
import app.dalretec.DalreTec
import app.dalretec.DalreTecEvent
import app.dalretec.DalreTecState
import mvi.Presenter
import mvi.StateHolder
import com.zallavo.presentation.fragments.dalretec.DalreTecParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module

object DalreTecModule {
    val qualifier: StringQualifier = named("DalreTec")

    val module: Module = module {
        defineModule(this)
    }

    private fun defineModule(module: Module) {
        with(module) {
            // Callers must supply the DalreTecState as a parameter, and the same value then flows
            // into the store lookup, so the store is built for that state.
            factory { (state: DalreTecState) ->
                DalreTecPresenter(get(), get { paramsOf(state) })
            }
            // The qualifier picks out this screen's bundle, since Presenter of any type
            // arguments shares one runtime class.
            factory(qualifier) {
                buildFactory(get())
            }
        }
    }

    private fun paramsOf(state: DalreTecState) =
        parametersOf(state)

    private fun buildFactory(
        inputMethodManager: InputMethodManager
    ): Presenter<DalreTecState, DalreTec, app.mvi.Event, DalreTecEvent, DalreTecParcelable, DalreTecPresenter> =
        Presenter(DalreTecMapper(), inputMethodManager)

    /**
     * Both directions copy only dalreTec.
     */
    internal class DalreTecMapper : StateHolder<DalreTecState, DalreTecParcelable>() {
        // Delegates to the converter extensions, which rebuild DalreTecState from
        // dalreTecDescription alone.
        override fun toParcelable(state: DalreTecState) =
            state.toParcelable()

        override fun fromParcelable(parcelable: DalreTecParcelable) =
            parcelable.fromParcelable()

    }
}
