/*
 * Resolves a picked contact into a phone number for the payment form. bind keeps only
 * OnGetPhoneDataUrl actions, and switchMap passes each URI to lookupContact. A successful load
 * becomes an OnSourceDetailsPhoneChanged action. A failure is reported twice: as an
 * OnPhoneResolvingError event to the events consumer, and as a PhoneResolvingError action, so the
 * stream keeps running. A new URI cancels any lookup still in flight.
 */
package topup

import app.action2.NavigationAction
import app.action2.PaymentAction
import app.action2.TopUpAction
import app.action2.TelraTorState
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.contacts.ContactPhoneSource
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class ContactLookupFeature(
        private val contactsRepository: ContactPhoneSource,
        private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<TelraTorState, PaymentAction, TopUpAction, NavigationAction>() {

    override fun bind(
            states: Observable<TelraTorState>,
            actions: Observable<PaymentAction>,
            events: Consumer<TopUpAction>,
            navigationCommands: Consumer<NavigationAction>
    ): Observable<PaymentAction> = actions
            .ofType(PaymentAction.OnGetPhoneDataUrl::class.java)
            .switchMap { lookupContact(events, it) }

    /**
     * doOnError runs before onErrorReturn, so the event is sent first and only then is the error
     * replaced by an action. Without onErrorReturn, the error would end the bind stream for all
     * later lookups.
     */
    private fun lookupContact(
            events: Consumer<TopUpAction>,
            it: PaymentAction.OnGetPhoneDataUrl
    ): Observable<PaymentAction> = contactsRepository
            .loadPhoneNumber(it.uri)
            .map<PaymentAction> { PaymentAction.OnSourceDetailsPhoneChanged(it) }
            .doOnError { emitLookupError(events, it) }
            .toObservable()
            .onErrorReturn { toContactError(it) }

    private fun emitLookupError(events: Consumer<TopUpAction>, it: Throwable) {
        events.accept(TopUpAction.OnPhoneResolvingError(appErrorHandler.handle(it)))
    }

    /**
     * This call passes false to handle, while emitLookupError uses the one-argument form, so the
     * same Throwable goes through the handler twice.
     */
    private fun toContactError(it: Throwable): PaymentAction = PaymentAction.PhoneResolvingError(appErrorHandler.handle(it, false))
}
