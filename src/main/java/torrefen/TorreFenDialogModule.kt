/*
 * The presenter factory forwards its caller's first argument into the lookup of the store it
 * wraps. The qualified factory builds a generic Presenter from a new state holder and the
 * InputMethodManager resolved from the container. A third factory returns the current state of
 * whichever state holder the container resolves. Each definition is a factory, so every lookup
 * runs its builder again.
 */
package torrefen

import android.view.inputmethod.InputMethodManager
import mvi.Presenter
import mvi.StateHolder
import com.zallavo.presentation.fragments.phonecheck.countries.TorreFenStateParcelable
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import phone.country.TorreFenState
import phone.country.CountryAction
import phone.country.CountryEvent

/**
 * Koin definitions of the phone countries dialog.
 */
object TorreFenDialogModule {

    /**
     * Lookups of the generic Presenter must pass this qualifier to reach the definition below.
     */
    val qualifier = named("TorreFenDialog")

    val module = module {
        // The view model is resolved with the first parameter as a TorreFenState, which may
        // be null.
        factory { createPresenter(it) }
        factory(qualifier) { createInputHelper(get()) }
        // The result is nullable, so consumers must handle a holder that has no state.
        factory { extractState(get()) }
    }

    /**
     * The first argument passed to this factory is wrapped in new parameters, so the store's own
     * definition receives it as its first parameter.
     */
    private fun Scope.createPresenter(params: ParametersHolder): TorreFenPresenter = TorreFenPresenter(
        get { createParameters(params.elementAt(0, TorreFenState::class)) }
    )

    private fun createParameters(state: TorreFenState?) = parametersOf(state)

    private fun createInputHelper(
        inputManager: InputMethodManager
    ) = Presenter<TorreFenState, CountryEvent, CountryAction, Nothing, TorreFenStateParcelable, TorreFenPresenter>(createStateHolder(), inputManager)

    private fun extractState(
        stateHolder: StateHolder<TorreFenState, TorreFenStateParcelable>
    ): TorreFenState? = stateHolder.state

    /**
     * Converts through the mapper extensions so the dialog state can be written to parcelable form
     * and read back.
     */
    private class TorreFenStateHolder : StateHolder<TorreFenState, TorreFenStateParcelable>() {

        override fun toParcelable(state: TorreFenState): TorreFenStateParcelable = state.toStateParcelable()

        override fun fromParcelable(parcelable: TorreFenStateParcelable): TorreFenState = parcelable.fromStateParcelable()
    }

    private fun createStateHolder(): TorreFenStateHolder = TorreFenStateHolder()
}
