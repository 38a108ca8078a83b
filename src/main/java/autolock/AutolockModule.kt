/*
 * Registers with Koin the autolock period screen's two middlewares, its store and its presenter,
 * plus a presentation object bound under a string qualifier. The qualified factory builds that
 * object from an injected InputMethodManager and a state holder. The state holder converts
 * AutolockState to and from its parcelable form through the mapper extensions. Each registration
 * is a factory, so every lookup creates a fresh instance.
 */
package autolock

import android.view.inputmethod.InputMethodManager
import com.zallavo.presentation.fragments.autolock.AutolockPeriodSelectionStateParcelable
import model.AutolockAction
import model.AutolockState
import model.NavigationCommand
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder

object AutolockModule {

    val qualifier: StringQualifier =
        named("AutolockPeriodSelectionV2")

    val module: Module =
        module {
            factory { app.autolock.AutolockPeriodListMiddleware<AutolockState>(get(), get()) }
            factory { app.autolock.AutolockPeriodLoadMiddleware<AutolockState>(get(), get()) }
            // AutolockStore's three dependencies are not declared in this module, so a lookup
            // fails unless another loaded module provides them.
            factory { domain.AutolockStore(get(), get(), get()) }
            factory {
                AutolockPresenter(
                    router = get(),
                    store = get(),
                )
            }

            // Only lookups that pass this qualifier get this presentation object.
            factory(
                qualifier = qualifier,
            ) {
                createStateView(
                    inputMethodManager = get(),
                )
            }
        }

    private fun createStateView(
        inputMethodManager: InputMethodManager,
    ): Presenter<AutolockState, AutolockAction, app.mvi.Event, NavigationCommand, AutolockPeriodSelectionStateParcelable, AutolockPresenter> =
        Presenter(
            stateHolder = createStateMapper(),
            inputMethodManager = inputMethodManager,
        )

    private fun createStateMapper() =
        AutolockStateMapper()

    class AutolockStateMapper :
        StateHolder<AutolockState, AutolockPeriodSelectionStateParcelable>() {

        // Saving keeps none of the state's data, so a restore always starts from a default state.
        override fun toParcelable(state: AutolockState) =
            state.toParcelable()

        override fun fromParcelable(parcelable: AutolockPeriodSelectionStateParcelable) =
            parcelable.toState()
    }
}
