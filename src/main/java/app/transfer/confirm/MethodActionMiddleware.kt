/*
 * Maps each OnNewPaymentMethod action to the add-method event that fits the current source account
 * type, using the latest payment option.
 */
package app.transfer.confirm

import app.confirm.ContinueWithData
import app.confirm.PaymentOption
import app.mvi.LoggingMiddleware
import app.transfer3.SenderAction.NewCard
import app.transfer3.SenderAction.NewIban
import app.transfer3.OnNewPaymentMethod
import app.transfer3.ScreenAction
import app.transfer3.TransferEvent
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import transfer2.PaymentMethodType

class MethodActionMiddleware :
  LoggingMiddleware<PaymentOption, TransferEvent, ContinueWithData, ScreenAction>() {
  override fun bind(
    states: Observable<PaymentOption>,
    actions: Observable<TransferEvent>,
    events: Consumer<ContinueWithData>,
    navigationCommands: Consumer<ScreenAction>
  ): Observable<TransferEvent> = actions
    .ofType(OnNewPaymentMethod::class.java)
    .withLatestFrom(states, ::passState)
    .flatMap(::actionToEffect)

  /**
   * Only the state matters, and the action is discarded. An action that arrives before any state
   * is dropped by withLatestFrom.
   */
  private fun passState(action: OnNewPaymentMethod, state: PaymentOption) = state

  /**
   * SEPA asks for a new IBAN, while CARD and GPAY ask for a new card. Any other type gives an
   * empty-forever stream, so flatMap adds no event for it.
   */
  private fun actionToEffect(state: PaymentOption): Observable<TransferEvent> = when (state.init.fromAccountType) {
    PaymentMethodType.SEPA -> Observable.just(NewIban)
    PaymentMethodType.CARD, PaymentMethodType.GPAY -> Observable.just(NewCard)
    else -> Observable.never()
  }
}
