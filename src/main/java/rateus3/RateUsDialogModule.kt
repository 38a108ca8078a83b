/*
 * Registers in Koin the dialog variant of the rate-us screen: a presenter built from a
 * RateUsStore, and a qualified Presenter that saves and restores RateUsViewState through
 * RateUsDialogParcelConverter. The presenter binding needs a RateUsViewState passed at lookup,
 * which it forwards to the store's own lookup.
 */
package rateus3

import android.view.inputmethod.InputMethodManager
import com.zallavo.presentation.fragments.rateus.RateUsParcelable
import app.di7.AppComponent
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder
import ratereview.ui.InputAction
import ratereview.ui.RateUsViewState
import ratereview.ui.ReviewEffect
import ratereview.ui.ReviewResult
import feature.rateus.store.RateUsStore

object RateUsDialogModule {
    /**
     * Presenter generics are erased at runtime, so this name is what keeps this binding
     * apart from RateUsModule's.
     */
    val qualifier = named("RateUsDialogV2")

    val module: Module = module {
        // The destructured parameter makes callers supply the state, and both factories build a
        // new instance on each lookup.
        factory<RateUsV1Presenter> { (state: RateUsViewState) ->
            RateUsV1Presenter(get<AppComponent>(), get<RateUsStore>(parameters = { parametersOf(state) }))
        }
        factory(qualifier) {
            newStateHolder(get())
        }
    }

    private fun newStateHolder(
        inputMethodManager: InputMethodManager
    ) = Presenter<RateUsViewState, InputAction, ReviewResult, ReviewEffect, RateUsParcelable, RateUsV1Presenter>(
        newParcelConverter(),
        inputMethodManager
    )

    private fun newParcelConverter() = RateUsDialogParcelConverter()

    /**
     * Both directions delegate to RateUsParcelMapper, so a saved state round-trips through one
     * shared mapping.
     */
    class RateUsDialogParcelConverter :
        StateHolder<RateUsViewState, RateUsParcelable>() {

        override fun toParcelable(state: RateUsViewState): RateUsParcelable =
            RateUsParcelMapper.toParcelable(state)

        override fun fromParcelable(parcelable: RateUsParcelable): RateUsViewState =
            RateUsParcelMapper.toState(parcelable)
    }


}
