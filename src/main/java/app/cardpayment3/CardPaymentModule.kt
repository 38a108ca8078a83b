package app.cardpayment3

import android.view.inputmethod.InputMethodManager
import app.cardissue.payment.CardIssueFeature
import app.cardissue.payment.CardPaymentFeature
import app.cardissue.payment.CardPaymentMiddleware
import app.mvi.MviStore
import cardpayment.state.CardPaymentStateReducer
import cardpayment.state.CardPaymentEvent
import cardpayment.state.CardPaymentFailure
import cardpayment.state.CardPaymentNavigation
import cardpayment.state.CardPaymentState
import com.zallavo.presentation.fragments.cardpayment.CardPaymentStateParcelable
import com.zallavo.presentation.fragments.cardpayment.toDomainState
import com.zallavo.presentation.fragments.cardpayment.toParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder

object CardPaymentModule {
    /**
     * Kept apart by qualifier because Koin keys definitions by class alone; Presenter definitions
     * that differ only in type arguments would otherwise collide.
     */
    val cardPaymentQualifier = named("CardPayment")

    private fun Module.registerDefinitions() {
        // Callers must pass a CardPaymentState as parameter 0; Koin throws if it is missing or of
        // another type.
        factory { params -> createCardPaymentStore(this, params) }
        // The screen's store, started from the state passed as parameter 0.
        factory<MviStore<CardPaymentState, CardPaymentEvent, CardPaymentFailure, CardPaymentNavigation>> { params ->
            MviStore(
                schedulersProvider = get(),
                reducer = CardPaymentStateReducer(),
                middlewares = setOf(CardPaymentMiddleware(get(), get(), get()), CardIssueFeature(get()),
                    CardPaymentFeature(get(), get(), get(), get(), get())),
                initialState = params.get<CardPaymentState>()
            )
        }
        factory(cardPaymentQualifier) { createInputController(this) }
        factory {
            createStateDefinition(this)
        }
    }

    private fun createCardPaymentStore(scope: Scope, params: ParametersHolder): CardPaymentStore {
        // The same state is passed on to the Store definition, so the store starts from the state
        // this presenter was created with.
        val state = params.elementAt<CardPaymentState>(0, CardPaymentState::class)
        return CardPaymentStore(
            router = scope.get(),
            store = scope.get(
                parameters = { createStoreParameters(state) }
            )
        )
    }

    private fun createStoreParameters(state: CardPaymentState) =
        parametersOf(state)

    private fun createInputController(scope: Scope) =
        createController(
            inputMethodManager = scope.get()
        )

    /**
     * Reads the current state from a StateHolder resolved in the scope. Being a factory, each
     * injection reads it afresh.
     */
    private fun createStateDefinition(scope: Scope): CardPaymentState =
        restoreState(
            stateHolder = scope.get()
        )

    private fun createController(
        inputMethodManager: InputMethodManager
    ): Presenter<CardPaymentState, CardPaymentEvent, CardPaymentFailure, CardPaymentNavigation, CardPaymentStateParcelable, CardPaymentStore> =
        Presenter(
            stateHolder = createStateHolder(),
            inputMethodManager = inputMethodManager
        )

    private fun restoreState(
        stateHolder: StateHolder<CardPaymentState, CardPaymentStateParcelable>
    ): CardPaymentState {
        return stateHolder.currentState()
    }

    private fun createStateHolder(): CardPaymentStateHolder {
        return CardPaymentStateHolder()
    }

    /**
     * Converts both ways between the domain state and its parcelable form, the two type arguments
     * of StateHolder.
     */
    private class CardPaymentStateHolder : StateHolder<CardPaymentState, CardPaymentStateParcelable>() {

        override fun toParcelable(state: CardPaymentState): CardPaymentStateParcelable {
            return state.toParcelable()
        }

        override fun fromParcelable(parcelable: CardPaymentStateParcelable): CardPaymentState {
            return parcelable.toDomainState()
        }
    }

    val cardPaymentModule = module {
        registerDefinitions()
    }
}
