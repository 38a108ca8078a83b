/*
 * Registers in Koin the non-dialog rate-us screen, mirroring RateUsDialogModule but wired to
 * SaveStore, SaveState results and RateUsV2Presenter. The presenter factory takes the
 * RateUsViewState given at lookup and passes it on to SaveStore. The qualified factory builds a
 * Presenter that saves and restores that state through RateUsParcelConverter.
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
import ratereview.ui.SaveState
import feature.rateus.store.SaveStore

object RateUsModule {
    /**
     * Kept apart from the "RateUsDialogV2" binding, since both register the same erased
     * Presenter type.
     */
    val qualifier = named("RateUsV2")

    val module: Module = module {
        factory<RateUsV2Presenter> { (state: RateUsViewState) ->
            RateUsV2Presenter(get<AppComponent>(), get<SaveStore>(parameters = { parametersOf(state) }))
        }
        // The InputMethodManager comes from Koin, with its type inferred from newStateHolder's
        // parameter, and every lookup builds a fresh Presenter and converter.
        factory(qualifier) {
            newStateHolder(get())
        }
    }

    private fun newStateHolder(
        inputMethodManager: InputMethodManager
    ) = Presenter<RateUsViewState, InputAction, SaveState, ReviewEffect, RateUsParcelable, RateUsV2Presenter>(
        newParcelConverter(),
        inputMethodManager
    )

    private fun newParcelConverter() = RateUsParcelConverter()

    /**
     * Uses the same RateUsParcelMapper as the dialog converter, so both screens save one parcel
     * shape.
     */
    class RateUsParcelConverter :
        StateHolder<RateUsViewState, RateUsParcelable>() {

        override fun toParcelable(state: RateUsViewState): RateUsParcelable =
            RateUsParcelMapper.toParcelable(state)

        override fun fromParcelable(parcelable: RateUsParcelable): RateUsViewState =
            RateUsParcelMapper.toState(parcelable)
    }


}
