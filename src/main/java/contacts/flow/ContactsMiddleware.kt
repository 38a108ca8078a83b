/*
 * Turns each OnGetPhoneDataUrl action into a phone lookup for its URI and emits the result as a
 * new screen action. A found number becomes OnDestinationDetailsPhoneChanged. A failure does two
 * things: it sends OnPhoneResolvingError to the events consumer and emits a PhoneResolvingError
 * action.
 */
package contacts.flow

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.transfer.state2.PaymentNavigation
import app.transfer.state2.ScreenEvent
import app.transfer.state2.WithdrawEvent
import app.transfer.state2.WithdrawalFormState
import app.contacts.ContactPhoneSource
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class ContactsMiddleware(
        private val contactsRepository: ContactPhoneSource,
        private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<WithdrawalFormState, ScreenEvent, WithdrawEvent, PaymentNavigation>() {

    override fun bind(
            states: Observable<WithdrawalFormState>,
            actions: Observable<ScreenEvent>,
            events: Consumer<WithdrawEvent>,
            navigationCommands: Consumer<PaymentNavigation>
    ): Observable<ScreenEvent> {
        // switchMap disposes a lookup still running when a newer request arrives, so only the
        // latest URI can produce an action.
        return actions.ofType(ScreenEvent.OnGetPhoneDataUrl::class.java)
                .switchMap { action ->
                    contactsRepository.loadPhoneNumber(action.uri)
                            .map<ScreenEvent>(ScreenEvent::OnDestinationDetailsPhoneChanged)
                            .doOnError {
                                events.accept(
                                        WithdrawEvent.OnPhoneResolvingError(
                                                appErrorHandler.handle(it)
                                        )
                                )
                            }
                            .toObservable()
                            .onErrorReturn {
                                // Catching the error inside switchMap keeps the outer actions
                                // stream alive. doOnError has already run by then, so
                                // appErrorHandler is called twice per failure, the second time
                                // with false.
                                ScreenEvent.PhoneResolvingError(
                                        appErrorHandler.handle(it, false)
                                )
                            }
                }
    }
}
