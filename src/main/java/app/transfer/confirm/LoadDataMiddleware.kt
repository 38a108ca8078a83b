/*
 * Loads the user's name pair from the repository's Single and turns it into one
 * OnUserCredentialsLoaded event. The states, the actions and both consumers go unused, so the load
 * starts when the returned stream is subscribed and does not wait for any action.
 */
package app.transfer.confirm

import app.confirm.ContinueWithData
import app.confirm.PaymentOption
import app.mvi.LoggingMiddleware
import app.transfer3.SenderAction.OnUserCredentialsLoaded
import app.transfer3.ScreenAction
import app.transfer3.TransferEvent
import repository.TransferRepository
import io.reactivex.Single
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class LoadDataMiddleware(private val repository: TransferRepository) :
  LoggingMiddleware<PaymentOption, TransferEvent, ContinueWithData, ScreenAction>() {
  override fun bind(
    states: Observable<PaymentOption>,
    actions: Observable<TransferEvent>,
    events: Consumer<ContinueWithData>,
    navigationCommands: Consumer<ScreenAction>
  ): Observable<TransferEvent> = repository.getNamePair()
    .map<TransferEvent>(::pairToResult)
    .onErrorResumeNext(::emptyOnError)
    .toObservable()

  /**
   * The pair's first element is passed as the first argument and its second as the second, so the
   * order inside the pair must match the OnUserCredentialsLoaded constructor.
   */
  private fun pairToResult(pair: Pair<String, String>) =
    OnUserCredentialsLoaded(pair.first, pair.second)

  // A failed load emits nothing
  private fun emptyOnError(e: Throwable) = Single.never<TransferEvent>()
}
