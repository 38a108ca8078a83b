/*
 * Forwards each code string from the repository's SMS stream as a CodeReceivedFromSms event and
 * ignores states and actions entirely. ConfirmPaymentEffect picks these events up and decides from
 * the state's code length whether to confirm.
 */
package payment.confirmation

import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import payment.confirmation2.ConfirmationEvent
import payment.confirmation2.ConfirmationOutcome
import payment.confirmation2.ZaltaVoState
import payment.confirmation2.ResultNavigation
import paymentconfirmation.PaymentConfirmationSource

class LoadPaymentIdEffect(
    private val paymentConfirmationRepository: PaymentConfirmationSource,
) : LoggingMiddleware<ZaltaVoState, ConfirmationEvent, ConfirmationOutcome, ResultNavigation>() {

    override fun bind(
        states: Observable<ZaltaVoState>,
        actions: Observable<ConfirmationEvent>,
        events: Consumer<ConfirmationOutcome>,
        navigationCommands: Consumer<ResultNavigation>,
    ): Observable<ConfirmationEvent> {
        return paymentConfirmationRepository.observeSmsCode()
            .map(::wrapPaymentId)
    }

    private companion object {
        /**
         * The string is wrapped unchanged. No length or format check happens here.
         */
        fun wrapPaymentId(it: String) = ConfirmationEvent.CodeReceivedFromSms(it)
    }
}
