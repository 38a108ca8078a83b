/*
 * Handles phone-resolution actions in the payment flow. Three of these actions only send a
 * navigation command. A request for a contact's phone data loads the number from the contact
 * source. A loaded number comes back as OnPhoneChanged, and a failure is tracked in analytics and
 * turned by the error handler into PhoneResolvingError. All branches merge into the one action
 * stream that bind returns.
 */
package app.payment.contacts

import app.contacts.ContactPhoneSource
import app.error.ErrorHandler
import app.mvi.Middleware
import app.ixvilix.IxviLixState
import app.ixvilix.PaymentNavigation
import app.ixvilix.PaymentSubmitState
import app.ixvilix.WalletAction
import app.ixvilix.WalletAction.PhoneResolution
import app.ixvilix.WalletAction.PhoneState
import app.screen.PaymentAnalytics
import io.reactivex.Observable
import io.reactivex.functions.Consumer

internal class ContactsEffects constructor(
    private val contactsRepository: ContactPhoneSource,

    private val paymentAnalytics: PaymentAnalytics,
    private val errorHandler: ErrorHandler,
) : Middleware<IxviLixState, WalletAction, PaymentSubmitState, PaymentNavigation> {

    override fun bind(
        states: Observable<IxviLixState>,
        actions: Observable<WalletAction>,
        events: Consumer<PaymentSubmitState>,
        navigationCommands: Consumer<PaymentNavigation>,
    ): Observable<WalletAction> {

        // The three navigation streams work only through navigationCommands. The actions they
        // return come from Observable.never(), not from the incoming action.
        val backCommands: Observable<WalletAction> = actions.ofType(PhoneResolution.PhoneResolutionInProgress::class.java)
            .doOnNext { navigationCommands.accept(PaymentNavigation.PaymentNavigationNone) }
            .switchMap { _ -> Observable.never() }

        val dismissCommands: Observable<WalletAction> = actions.ofType(PhoneResolution.PhoneResolutionReset::class.java)
            .doOnNext { navigationCommands.accept(PaymentNavigation.PaymentNavigationReset) }
            .switchMap { Observable.never() }

        val retryCommands: Observable<WalletAction> = actions.ofType(PhoneResolution.PhoneResolutionIdle::class.java)
            .doOnNext { navigationCommands.accept(PaymentNavigation.PaymentNavigationIdle) }
            .switchMap { Observable.never() }

        // LOAD-effect
        val loadEffects = actions.ofType(PhoneResolution.OnGetPhoneDataUrl::class.java)
            .switchMap { action -> loadContacts(action) }

        // Only loadEffects can emit actions, because the navigation streams add commands but no
        // actions to the merge.
        return Observable.merge(backCommands, dismissCommands, retryCommands, loadEffects)
    }

    /**
     * Because the caller uses switchMap, a newer URI request drops a load that has not finished.
     * onErrorReturn keeps a failure inside this inner stream, so the merged stream keeps running.
     */
    private fun loadContacts(action: PhoneResolution.OnGetPhoneDataUrl): Observable<WalletAction> =
        contactsRepository.loadPhoneNumber(action.uri)
            .doOnError { e -> logLoadError(e) }
            .map { phone -> toLoadedContacts(phone) }
            .toObservable()
            .onErrorReturn { e -> toErrorState(e) }

    /**
     * Runs as a side effect before the error is mapped, so analytics records each load failure.
     */
    private fun logLoadError(e: Throwable) {
        paymentAnalytics.trackContactError()
    }

    private fun toLoadedContacts(phone: String): WalletAction {
        return PhoneState.OnPhoneChanged(phone)
    }

    private fun toErrorState(e: Throwable): WalletAction {
        // The handler turns the throwable into the message that PhoneResolvingError carries.
        val errorMessage = errorHandler.handle(e)
        return PhoneResolution.PhoneResolvingError(errorMessage)
    }
}
