/*
 * Registers in Koin how to build the card activation success screen's presenter, its store and a
 * qualified Presenter bundle. Resolving the presenter with a state passes that same state on to
 * the store factory, which pairs it with a new CardNavigationEpic. The qualified bundle wires
 * CardActivationSuccessMapper, which converts state through the converter extensions, with an
 * InputMethodManager from the container.
 */
package ui.cardactivationsuccess

import android.view.inputmethod.InputMethodManager
import app.card.model.CardActivationSuccessState
import app.card.model.CardResult
import app.card.model.CardState
import mvi.Presenter
import mvi.StateHolder
import com.zallavo.presentation.fragments.cardactivationsuccess.CardActivationSuccessStateParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module

internal object CardActivationSuccessModule {
    val qualifier: StringQualifier = named("CardActivationSuccess")

    val module: Module = module {
        defineModule(this)
    }

    private fun defineModule(module: Module) {
        with(module) {
            // Each request builds a new presenter, and the caller must pass the state as a
            // parameter; resolving without one fails.
            factory { (state: CardActivationSuccessState) ->
                CardActivationSuccessPresenter(get(), get { paramsOf(state) })
            }
            // The epic is constructed here on every store creation rather than resolved, so stores
            // never share an epic instance.
            factory { (state: CardActivationSuccessState) ->
                cardactivation.CardActivationSuccessStore(get(), cards.reactive.CardNavigationEpic(get()), state)
            }
            factory(qualifier) {
                buildFactory(get())
            }
        }
    }

    private fun paramsOf(state: CardActivationSuccessState) =
        parametersOf(state)

    private fun buildFactory(
        inputMethodManager: InputMethodManager
    ): Presenter<CardActivationSuccessState, CardResult, app.mvi.Event, CardState, CardActivationSuccessStateParcelable, CardActivationSuccessPresenter> =
        Presenter(CardActivationSuccessMapper(), inputMethodManager)

    class CardActivationSuccessMapper : StateHolder<CardActivationSuccessState, CardActivationSuccessStateParcelable>() {
        override fun toParcelable(state: CardActivationSuccessState): CardActivationSuccessStateParcelable =
            state.toParcelable()

        override fun fromParcelable(parcelable: CardActivationSuccessStateParcelable): CardActivationSuccessState =
            parcelable.fromParcelable()
    }
}
