/*
 * Koin definitions for the referral list screen. An unqualified factory builds a ReferralPresenter
 * from a given ReferralListState, and a factory under the "ReferralList" qualifier builds a
 * generic Presenter that saves and restores state through ReferralStateMapper. Both are factories,
 * so each lookup creates a new instance.
 */
package app.referral.presentation

import android.view.inputmethod.InputMethodManager
import mvi.Presenter
import mvi.StateHolder
import com.zallavo.presentation.fragments.referral.list.ReferralListStateParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import referral.store.ReferralListState

object ReferralModule {
    val qualifier = named("ReferralList")

    val module = module {
        registerDefinitions(this)
    }

    private fun registerDefinitions(koinModule: Module) {
        // The state must be supplied at lookup, for example with parametersOf(state); the
        // destructuring takes the first parameter.
        koinModule.factory { (state: ReferralListState) ->
            createPresenter(state)
        }
        koinModule.factory(qualifier) {
            provideInputHandler()
        }

    }

    private fun Scope.createPresenter(state: ReferralListState): ReferralPresenter {
        return ReferralPresenter(
            store = get {
                buildParameters(state)
            },
            router = get(),
        )
    }

    private fun buildParameters(model: ReferralListState): ParametersHolder = parametersOf(model)
    /**
     * An InputMethodManager must be resolvable from the calling scope.
     */
    private fun Scope.provideInputHandler() = createInputHandler(get())

    private fun createInputHandler(inputMethodManager: InputMethodManager) =
        Presenter<ReferralListState, referral.store.ReferralAction, app.mvi.Event, referral.store.ReferralEffect, ReferralListStateParcelable, ReferralPresenter>(stateHolder = createStateMapper(), inputMethodManager = inputMethodManager)

    private fun createStateMapper() = ReferralStateMapper()

    /**
     * Delegates to the functions in ReferralMappers, so an Error state is restored as Loading.
     */
    class ReferralStateMapper : StateHolder<ReferralListState, ReferralListStateParcelable>() {
        override fun fromParcelable(parcelable: ReferralListStateParcelable): ReferralListState {
            return parcelable.toListState()
        }

        override fun toParcelable(state: ReferralListState): ReferralListStateParcelable {
            return state.toListStateParcelable()
        }
    }
}
