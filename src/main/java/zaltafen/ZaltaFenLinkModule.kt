package zaltafen

import android.view.inputmethod.InputMethodManager
import mvi.Presenter
import mvi.StateHolder
import app.zaltafen.model.ZaltaFenAction
import app.zaltafen.model.ZaltaFenCommand
import app.zaltafen.model.ZaltaFenEffect
import app.zaltafen.model.ZaltaFenState
import com.zallavo.presentation.fragments.requestfundgeneratelink.ZaltaFenLinkParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

object ZaltaFenLinkModule {
    val qualifier = named("ZaltaFenLink")
    val module: Module = module {
        defineBindings(this)
    }

    private fun defineBindings(module: Module) = module.apply {
        presenter()
        input()
    }

    private fun Module.presenter() {
        // Takes the initial state as a factory parameter and forwards it, wrapped by
        // toParameters(), to the second dependency. The first dependency is resolved without
        // parameters.
        factory { (initialState: ZaltaFenState) ->
            ZaltaFenLinkPresenter(
                get(),
                get(parameters = { initialState.toParameters() })
            )
        }
    }

    private fun ZaltaFenState.toParameters() =
        parametersOf(this)

    private fun Module.input() {
        // Registered under the "ZaltaFenLink" qualifier, so lookups must use the same
        // qualifier. The presenter factory above has no qualifier.
        factory(qualifier = qualifier) { buildInputComponent(get()) }
    }

    private fun buildInputComponent(
        inputMethodManager: InputMethodManager,
    ): Presenter<ZaltaFenState, ZaltaFenAction, ZaltaFenEffect, ZaltaFenCommand, ZaltaFenLinkParcelable, ZaltaFenLinkPresenter> =
        Presenter(createStateMapper(), inputMethodManager)

    private fun createStateMapper(): ZaltaFenLinkStateMapper {
        return ZaltaFenLinkStateMapper()
    }


    /**
     * Keeps nothing across save and restore: saving always yields the shared empty parcelable, and
     * restoring always yields a default ZaltaFenState, whatever was saved.
     */
    private class ZaltaFenLinkStateMapper :
        StateHolder<ZaltaFenState, ZaltaFenLinkParcelable>() {
        override fun toParcelable(state: ZaltaFenState) =
            emptyParcelable()

        override fun fromParcelable(parcelable: ZaltaFenLinkParcelable) = emptyState()
    }

}
