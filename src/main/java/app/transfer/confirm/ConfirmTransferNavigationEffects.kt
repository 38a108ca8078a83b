/*
 * Turns card actions on the confirm screen into navigation to the sender-card form, using the
 * latest CardOption state. Both streams send a NavigateToSenderCard command through
 * navigationCommands as a side effect inside flatMap and then return an empty observable, so the
 * merged result emits no TransferEvent. They differ in where visibility and names come from, and
 * in whether a card is preselected.
 */
package app.transfer.confirm

import app.confirm.ContinueWithData
import app.confirm.PaymentOption.CardOption
import app.mvi.LoggingMiddleware
import app.transfer3.NavigateAction
import app.transfer3.ScreenAction
import app.transfer3.SenderAction
import app.transfer3.TransferEvent
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import payment.card.ExternalCardVisibility

class ConfirmTransferNavigationEffects() : LoggingMiddleware<CardOption, TransferEvent, ContinueWithData, ScreenAction>() {

    override fun bind(
        states: Observable<CardOption>,
        actions: Observable<TransferEvent>,
        events: Consumer<ContinueWithData>,
        navigationCommands: Consumer<ScreenAction>
    ): Observable<TransferEvent> {
        // NewCard opens an empty form: no card is selected, the save-card visibility is taken
        // unchanged from inputCard, and names come from the state's own fields. A NewCard that
        // arrives before the first state is dropped by withLatestFrom.
        val openSenderForm = actions.ofType(SenderAction.NewCard::class.java)
            .withLatestFrom(states) { _, state -> state }
            .flatMap { state ->
                val extVisibility = state.inputCard.saveCard

                navigationCommands.accept(
                    NavigateAction.NavigateToSenderCard(
                        preCalc = state.preCalc,
                        saveCard = extVisibility,
                        countyFrom = state.countyFrom,
                        countyTo = state.init.receiver.country,
                        selectedCard = null,
                        methods = state.init.methods,
                        firstName = state.firstName,
                        lastName = state.lastName,
                        wbankType = state.formData
                    )
                )
                Observable.empty<TransferEvent>()
            }
        // SelectCard preselects the chosen card and builds visibility from the dynamic data, so
        // fromCardTokenVisible follows isSenderActive and toCardTokenVisible follows
        // isReceiverActive. Names also come from dynamicData rather than from the state's own
        // fields.
        val openSelectCard = actions.ofType(SenderAction.SelectCard::class.java)
            .withLatestFrom(states) { action, state -> action.card to state }
            .flatMap { (card, state) ->
                val extVisibility = ExternalCardVisibility(
                    fromCardTokenVisible = state.dynamicData.isSenderActive,
                    toCardTokenVisible = state.dynamicData.isReceiverActive
                )

                navigationCommands.accept(
                    NavigateAction.NavigateToSenderCard(
                        preCalc = state.preCalc,
                        saveCard = extVisibility,
                        countyFrom = state.countyFrom,
                        countyTo = state.init.receiver.country,
                        selectedCard = card,
                        methods = state.init.methods,
                        firstName = state.dynamicData.firstName,
                        lastName = state.dynamicData.lastName,
                        wbankType = state.formData
                    )
                )

                Observable.empty<TransferEvent>()
            }

        return Observable.merge(openSenderForm, openSelectCard)
    }

}
