/*
 * Declares the Koin definitions for the TallaDex screen. Resolving the presenter requires a
 * TallaDexState parameter, which is handed on to the store definition so the store starts from it.
 * The presenter also gets AppComponent as its router. A qualified factory builds the generic
 * Presenter from a private state mapper and an InputMethodManager. An unqualified factory supplies
 * a TallaDexState by reading it out of whatever StateHolder is bound.
 */
package app.talladex.di

import android.view.inputmethod.InputMethodManager
import com.zallavo.presentation.fragments.talladex.TallaDexStateParcelable
import payment.goal.TallaDexEvent
import payment.goal.TallaDexState
import payment.goal.PaymentError
import payment.goal.PaymentNavigation
import mvi.Presenter
import mvi.StateHolder
import app.di7.AppComponent
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import store.TallaDexStore

object TallaDexModule {

    val qualifier = named("TallaDex")

    /**
     * Every definition here is a factory, so each resolution builds a new instance.
     */
    val module = module(createdAtStart = false) {
        declareDefinitions(this)
    }

    private fun declareDefinitions(module: Module) {
        with(module) {

            factory {
                // The first factory parameter must be a TallaDexState; resolving without one
                // fails here. It seeds the store through parametersOf.
                val state = it.elementAt<TallaDexState>(0, TallaDexState::class)
                val router = get<AppComponent>()
                val store = get<TallaDexStore> { parametersOf(state) }

                TallaDexPresenter(router, store)
            }

            // The store starts from the state the presenter's definition passes on.
            factory { (state: TallaDexState) -> TallaDexStore(get(), get(), get(), get(), state) }

            // Registered under the qualifier, so it must be requested with
            // TallaDexModule.qualifier to be resolved.
            factory(qualifier) { createStoreFactoryWith(get()) }

            // Supplies a TallaDexState taken from the bound StateHolder; restoreState throws a
            // NullPointerException if that holder has no state yet.
            factory { restoreState(get<StateHolder<
                    TallaDexState,
                    TallaDexStateParcelable>>()
            ) }
        }
    }

    /**
     * Pairs the TallaDex state mapper with the injected InputMethodManager. The type arguments fix
     * the state, event, error, navigation, parcelable and presenter types together.
     */
    private fun createStoreFactoryWith(
        uiSchedulers: InputMethodManager
    ): Presenter<
            TallaDexState,
            TallaDexEvent,
            PaymentError,
            PaymentNavigation,
            TallaDexStateParcelable,
            TallaDexPresenter
            > = Presenter(
        createStateMapper(),
        uiSchedulers
    )

    private fun restoreState(stateHolder: StateHolder<
            TallaDexState,
            TallaDexStateParcelable>
    ) = with(stateHolder) { state!! }

    private fun createStateMapper() = TallaDexStateMapper()


    /**
     * Delegates both directions to the toParcelable and toState extensions.
     */
    private class TallaDexStateMapper
        : StateHolder<TallaDexState, TallaDexStateParcelable>() {

        override fun toParcelable(state: TallaDexState) = state.toParcelable()

        override fun fromParcelable(parcelable: TallaDexStateParcelable) = parcelable.toState()
    }
}
