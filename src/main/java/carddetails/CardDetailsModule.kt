/*
 * Wires the card details screen into Koin: a qualified factory builds the store from an
 * InputMethodManager and a parcel mapper, and an unqualified factory builds CardDetailsPresenter
 * from a router and a store. The presenter definition takes the initial CardDetailsState as its
 * first parameter and forwards it as the parameter of the store lookup, so callers must supply
 * that state when they request the presenter.
 */
package carddetails

import android.view.inputmethod.InputMethodManager
import app.cards.details.CardDetailsEffect
import app.cards.details.CardDetailsState
import app.cards.details.CardDetailsUpdate
import app.cards.details.CardNavigationEvent
import com.zallavo.presentation.fragments.carddetails.CardDetailsParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder

object CardDetailsModule {

    val cardDetailsQualifier: StringQualifier = named("CardDetails")

    val module: Module = module(createdAtStart = false) {
        registerDefinitions()
    }

    private fun Module.registerDefinitions() {

        factory(cardDetailsQualifier) { createStore() }

        factory { params -> createPresenter(params) }
    }


    private fun Scope.createStore() = newStore(get())

    // The first definition parameter is the initial state handed on to the store.
    private fun Scope.createPresenter(params: ParametersHolder): CardDetailsPresenter {
        // Index 0 is read as CardDetailsState, so a request that passes no parameters, or
        // something else in that slot, cannot build the presenter.
        val state = params.elementAt<CardDetailsState>(0, CardDetailsState::class)
        return CardDetailsPresenter(
            router = get(),
            store = get(parameters = { parametersOf(state) })
        )
    }

    private fun newStore(
        inputMethodManager: InputMethodManager
    ): Presenter<CardDetailsState, CardDetailsUpdate, CardDetailsEffect, CardNavigationEvent, CardDetailsParcelable, CardDetailsPresenter> =
        Presenter(
            stateHolder = newMapper(),
            inputMethodManager = inputMethodManager
        )

    private fun newMapper() = CardDetailsParcelMapper()

    /**
     * Converts between CardDetailsState and CardDetailsParcelable through the extension functions
     * in CardDetailsState.kt, so it carries only the fields those functions copy.
     */
    internal class CardDetailsParcelMapper : StateHolder<CardDetailsState, CardDetailsParcelable>() {

        override fun toParcelable(state: CardDetailsState) = state.toParcelable()

        override fun fromParcelable(parcelable: CardDetailsParcelable) = parcelable.toState()
    }
}
