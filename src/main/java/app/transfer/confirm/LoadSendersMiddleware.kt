/*
 * On the initial retry action, loads the sender's saved cards for the latest payment option and
 * emits them as SavedCardsLoaded, keeping only active ones. Sources that are not cards get an
 * empty list. A failed load becomes an Error action built by the error handler.
 */
package app.transfer.confirm

import domain.CardsRepository
import payment.card.CardOwner
import payment.card.CardStatus
import payment.card.ExternalCard
import app.confirm.ContinueWithData
import app.confirm.PaymentOption
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.transfer3.SenderAction.Error as ErrorAction
import app.transfer3.SenderAction.Retry
import app.transfer3.SenderAction.Retry.RetryType
import app.transfer3.SenderAction.SavedCardsLoaded
import app.transfer3.ScreenAction
import app.transfer3.TransferEvent
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import transfer2.PaymentMethodType

class LoadSendersMiddleware(
  private val repository: CardsRepository, private val errorHandler: ErrorHandler
) : LoggingMiddleware<PaymentOption, TransferEvent, ContinueWithData, ScreenAction>() {
  /**
   * withLatestFrom drops an init retry that arrives before any state. switchMapSingle drops an
   * unfinished load when a newer init retry comes in.
   */
  override fun bind(
    states: Observable<PaymentOption>,
    actions: Observable<TransferEvent>,
    events: Consumer<ContinueWithData>,
    navigationCommands: Consumer<ScreenAction>
  ): Observable<TransferEvent> = actions.filter(::isInit)
    .withLatestFrom(states, ::identityState)
    .switchMapSingle { state -> loadSenders(state) }

  private fun identityState(event: TransferEvent, state: PaymentOption) = state

  private fun loadSenders(state: PaymentOption): Single<TransferEvent> =
    if (state.init.fromAccountType == PaymentMethodType.CARD) {
      // The cards are split into single items so filter can drop inactive ones, then gathered back
      // into one list. An empty or all-inactive result still yields SavedCardsLoaded with an empty
      // list.
      repository.getCards(CardOwner.SENDER, state.countyFrom.code)
        .flatMapObservable { list -> Observable.fromIterable(list) }
        .filter(::isActiveMethod)
        .toList()
        .map<TransferEvent>(::toSendersState)
        .onErrorReturn(::mapSendersError)
    } else {
      // Any other source type skips the repository and reports no saved cards.
      Single.just(SavedCardsLoaded(emptyList()))
    }

  /**
   * Because errors are caught after mapping, a failed load ends as an ordinary event and does not
   * end the stream.
   */
  private fun mapSendersError(e: Throwable) = ErrorAction(errorHandler.handle(e))

  private fun isActiveMethod(card: ExternalCard) =
    (card.status == CardStatus.ACTIVE)

  private fun toSendersState(list: List<ExternalCard>) = SavedCardsLoaded(list)

  // Only the initial retry triggers loading of saved cards
  private fun isInit(event: TransferEvent) =
    event == Retry(RetryType.INIT)
}
