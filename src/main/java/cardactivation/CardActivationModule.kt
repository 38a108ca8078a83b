/*
 * Koin module for the card activation screen, laid out like the change-password one. A factory
 * creates CardActivationPresenter with its store seeded by the caller's first parameter. A
 * qualified factory creates the Presenter wrapper, which saves state through
 * CardActivationStateMapper. A third factory returns the current state of the StateHolder found in
 * scope.
 */
package cardactivation

import card.activation.ActivationEvent
import card.activation.CardActivationState
import card.activation.CardEntryAction
import com.zallavo.presentation.fragments.cardactivation.CardActivationStateParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder

object CardActivationModule {

    /**
     * Lookups of the Presenter wrapper must use this qualifier. The unqualified definitions in
     * this module resolve only the presenter and the state.
     */
    val qualifier: StringQualifier = named("CardActivation")

    val module: Module = module(createdAtStart = false) { defineModule() }

    private fun Module.defineModule() {
        factory { parametersHolder -> createPresenter(this, parametersHolder) }
        factory(qualifier) { parametersHolder -> createFactory(this, parametersHolder) }
        factory { parameterHolder -> createState(this, parameterHolder) }
    }

    private fun createPresenter(scope: Scope, parametersHolder: ParametersHolder): CardActivationPresenter {
        // The initial state must be the first parameter. It is forwarded as the store's sole
        // parameter, while the router is resolved from the scope by type.
        val initialState: CardActivationState = parametersHolder.elementAt(0, CardActivationState::class)
        return CardActivationPresenter(
            router = scope.get(),
            store = scope.get { createParametersHolder(initialState) },
        )
    }

    private fun createParametersHolder(initialState: CardActivationState): ParametersHolder {
        return parametersOf(initialState)
    }

    private fun createFactory(
        scope: Scope,
        @Suppress("UNUSED_PARAMETER") parametersHolder: ParametersHolder,
    ): Presenter<CardActivationState, ActivationEvent, app.mvi.Event, CardEntryAction, CardActivationStateParcelable, CardActivationPresenter> {
        return Presenter(
            stateHolder = CardActivationStateMapper(),
            inputMethodManager = scope.get(),
        )
    }

    /**
     * Reads the state through currentState() instead of a nullable property, as the
     * change-password module does. The parameters are ignored.
     */
    private fun createState(
        scope: Scope,
        @Suppress("UNUSED_PARAMETER") parameterHolder: ParametersHolder,
    ): CardActivationState {
        val stateHolder: StateHolder<CardActivationState, CardActivationStateParcelable> = scope.get()
        return stateHolder.currentState()
    }

    class CardActivationStateMapper : StateHolder<CardActivationState, CardActivationStateParcelable>() {
        override fun toParcelable(state: CardActivationState): CardActivationStateParcelable {
            return state.toParcelable()
        }

        override fun fromParcelable(parcelable: CardActivationStateParcelable): CardActivationState {
            return parcelable.fromParcelable()
        }
    }
}
