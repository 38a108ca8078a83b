/*
 * Turns a Continue input into a navigation command that carries the full transfer form. bind keeps
 * only Event.BaseInput actions equal to FormEvent2.Continue, pairs each one with the latest state
 * and passes that state to activateCard. activateCard checks the name lengths, logs the account
 * kind, sends a ContinueWithFullData command and answers with Event.Done. An error in the chain
 * becomes one OnError input from errorHandler, and the stream then completes.
 */
package app.receiver2

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.payments3.PixKeyType
import app.receiver.state.ReceiverFormInfo
import app.screen.Amplitude
import app.transfer3.Event
import app.transfer3.FormEvent2
import app.transfer3.TransferViewState
import app.transfer3.TransferFormEvent
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import app.mvi.Action
import app.mvi.NavigationCommand

class CardActivationEpic<T, A : Action, NC : NavigationCommand>constructor(
    private val errorHandler: ErrorHandler,
    private val amplitude: Amplitude,
) : LoggingMiddleware<T, A, app.mvi.Event, NC>() where T : ReceiverFormInfo, T : TransferViewState {

    private fun isContinue(action: Event.BaseInput): Boolean {
        return action.action == FormEvent2.Continue
    }

    private fun selectState(action: Event.BaseInput, state: T): T {
        return state
    }

    private fun activateCard(
        navigationCommands: Consumer<NC>,
        state: T,
    ): Single<A> {
        if (isInvalidLength(state.firstName) || isInvalidLength(state.lastName)) {
            // A name outside 2..30 characters gives a Single that never emits, so this Continue is
            // dropped and no command is sent.
            return Single.never()
        }

        amplitude.logAccountKind(state.accountKind)
        // Masks to the last four characters of bankName: "12345678" gives "*5678", and a shorter
        // value is kept whole, so "12" gives "*12".
        val pan = "*" + state.bankName.takeLast(4)
        val command = buildContinueCommand(state, pan)
        navigationCommands.accept(command)
        // Done is emitted only after the command has been accepted, so it always follows
        // navigation.
        return Single.just(emptyResult())
    }

    @Suppress("UNCHECKED_CAST")
    private fun toErrorResult(e: Throwable): A =
        Event.BaseInput(FormEvent2.OnError(errorHandler.handle(e))) as A

    /**
     * Both bounds are inclusive: lengths 2 to 30 pass. The check runs on untrimmed text, so
     * surrounding spaces count even though buildContinueCommand trims them later.
     */
    private fun isInvalidLength(value: String) = value.length < 2 || value.length > 30

    // Phone numbers are passed on without their leading '+'.
    private fun String.normalizeNumber(type: PixKeyType): String {
        if (type == PixKeyType.PHONE_NUMBER && isNotEmpty() && this[0] == '+') {
            return drop(1)
        }
        return this
    }

    /**
     * Unchecked because A is erased, so the compiler cannot verify that Event.Done is an A.
     */
    @Suppress("UNCHECKED_CAST")
    private fun emptyResult() = Event.Done as A

    override fun bind(
        states: Observable<T>,
        actions: Observable<A>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<NC>,
    ): Observable<A> {
        // withLatestFrom drops a Continue that arrives before states has emitted anything.
        return actions
            .ofType(Event.BaseInput::class.java)
            .filter { isContinue(it) }
            .withLatestFrom(states, { action: Event.BaseInput, state: T -> selectState(action, state) })
            .flatMapSingle<A> { state -> activateCard(navigationCommands, state) }
            .onErrorReturn(::toErrorResult)
    }

    @Suppress("UNCHECKED_CAST")
    private fun buildContinueCommand(state: T, maskedPan: String): NC {
        // For CPF accounts both number and cpfNumber take bankName. Other kinds send state.number,
        // with a leading '+' removed for phone numbers, so "+5511" becomes "5511". Names are
        // trimmed here, after the length check.
        return TransferFormEvent.ContinueWithFullData(
            precalc = state.preCalc,
            firstName = state.firstName.trim(),
            lastName = state.lastName.trim(),
            middleName = state.middleName.trim(),
            countyFrom = state.countryFrom,
            countyTo = state.countryTo,
            maskedPan = maskedPan,
            number = if (state.accountKind == PixKeyType.CPF) state.bankName else state.number.normalizeNumber(
                type = state.accountKind
            ),
            cpfNumber = state.bankName,
            methods = state.methods,
            promoCode = state.promoCode,
            isToPixVisible = state.isToMobileMoneyVisible,
            identificationStatus = state.identificationStatus,
            isSenderActive = state.isSenderActive,
            isReceiverActive = state.isReceiverActive,
        ) as NC
    }

    companion object
}
