/*
 * Checks the SEPA form's name lengths on each Next event. When both names pass, it hands the form
 * data to the screen as a ContinueWithIban event. No action is ever returned to the reducer, and
 * each new Next replaces the previous inner wait through switchMapSingle.
 */
package app.transfer.confirm

import app.confirm.ContinueWithData
import app.confirm.PaymentOption
import app.mvi.LoggingMiddleware
import app.transfer3.FormEvent
import app.transfer3.ScreenAction
import app.transfer3.TransferEvent
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer

class FieldLengthMiddleware :
    LoggingMiddleware<PaymentOption.SepaOption, TransferEvent, ContinueWithData, ScreenAction>() {
    override fun bind(
        states: Observable<PaymentOption.SepaOption>,
        actions: Observable<TransferEvent>,
        events: Consumer<ContinueWithData>,
        navigationCommands: Consumer<ScreenAction>
    ): Observable<TransferEvent> =
        actions.ofType(FormEvent.Next::class.java)
            .withLatestFrom(states) { _, option -> option }
            .switchMapSingle { option: PaymentOption.SepaOption ->
                if (option.firstName.lengthInvalid() || option.lastName.lengthInvalid())
                    // A name outside the allowed length stops the step silently; no error action
                    // is emitted here.
                    Single.never<TransferEvent>()
                else {
                    events.accept(
                        ContinueWithData.ContinueWithIban(
                            option.firstName,
                            option.lastName,
                            option.countyFrom,
                            option.number,
                            option.number,
                            option.bankCode,
                            option.bankName,
                            option.isToTokenVisible,
                            option.inputIban.isSepaInVisible() // the form's save box
                        )
                    )
                    // Success is delivered only through the events consumer above.
                    Single.never<TransferEvent>()
                }
            }


    /**
     * Counts UTF-16 chars, so lengths 2 through 30 pass: "Al" is valid, while a one-letter, empty
     * or 31-char name is not.
     */
    private fun String.lengthInvalid() = length < 2 || length > 30

    companion object
}
