/*
 * Turns a Continue input into a navigation command that carries the full transfer form with bank,
 * document and contact details. bind keeps BankSelectionState.BaseInput actions equal to
 * FormEvent2.Continue, pairs each one with the latest state and passes that state to loadTalnoVio.
 * loadTalnoVio checks the name lengths, sends a TransferFormAction.ContinueWithFullData command
 * and answers with BankSelectionState.Done. An error anywhere in the chain becomes one OnError
 * input from errorHandler, after which the stream completes.
 */
package app.receiver2

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.receiver.state.IdentityDocument
import app.receiver.state.getDocType
import app.receiver.state.isIfscRouting
import app.transfer3.BankSelectionState
import app.transfer3.TransferFormAction
import app.transfer3.FormEvent2
import app.transfer3.TransferViewState
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import app.mvi.Action
import app.mvi.NavigationCommand
import java.util.Locale

class TalnoVioEpic<T, A : Action, NC : NavigationCommand>constructor(
    private val errorHandler: ErrorHandler,
) : LoggingMiddleware<T, A, app.mvi.Event, NC>() where T : IdentityDocument, T : TransferViewState {

    private fun isContinue(action: BankSelectionState.BaseInput): Boolean {
        return action.action == FormEvent2.Continue
    }

    private fun selectState(action: BankSelectionState.BaseInput, state: T): T {
        return state
    }

    private fun loadTalnoVio(
        navigationCommands: Consumer<NC>,
        state: T,
    ): Single<A> {
        if (isInvalidLength(state.firstName) || isInvalidLength(state.lastName)) {
            // Invalid names give a Single that never emits, so nothing is sent or returned for
            // that Continue.
            return Single.never()
        }

        // Masks state.number to its last four characters, so "40001234" becomes "*1234".
        val pan = "*" + state.number.takeLast(4)
        val command = buildContinueCommand(state, pan)
        navigationCommands.accept(command)
        return Single.just(emptyResult())
    }

    @Suppress("UNCHECKED_CAST")
    private fun toErrorResult(e: Throwable): A =
        BankSelectionState.BaseInput(FormEvent2.OnError(errorHandler.handle(e))) as A

    /**
     * Inclusive 2..30 check on untrimmed text: " Al" has length 3 and passes, though the command
     * later trims it to "Al".
     */
    private fun isInvalidLength(value: String) = value.length < 2 || value.length > 30

    @Suppress("UNCHECKED_CAST")
    private fun emptyResult() = BankSelectionState.Done as A

    override fun bind(
        states: Observable<T>,
        actions: Observable<A>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<NC>,
    ): Observable<A> {
        return actions
            .ofType(BankSelectionState.BaseInput::class.java)
            .filter { isContinue(it) }
            .withLatestFrom(states, { action: BankSelectionState.BaseInput, state: T ->
                selectState(
                    action,
                    state
                )
            })
            .flatMapSingle<A> { state -> loadTalnoVio(navigationCommands, state) }
            .onErrorReturn(::toErrorResult)
    }

    @Suppress("UNCHECKED_CAST")
    private fun buildContinueCommand(state: T, maskedPan: String): NC {
        // routingNumber is uppercased with Locale.ROOT only for IFSC routing, so the result does
        // not depend on the device locale. A blank issuer sends a null docNumber. Every '+' is
        // stripped from the contact number, not only a leading one, so "+91+22" gives "9122".
        return TransferFormAction.ContinueWithFullData(
            precalc = state.preCalc,
            firstName = state.firstName.trim(),
            lastName = state.lastName.trim(),
            middleName = state.middleName.trim(),
            countyFrom = state.countryFrom,
            countyTo = state.countryTo,
            maskedPan = maskedPan,
            number = state.number,
            methods = state.methods,
            bankName = state.documentName,
            routingType = state.issuePlace,
            routingNumber = if (state.isIfscRouting()) state.series.uppercase(Locale.ROOT) else state.series,
            docType = state.getDocType(),
            docNumber = if (state.issuer.isBlank()) null else state.issuer,
            contactNumber = state.expiryDate.replace("+", ""),
            contactEmail = state.issueDate,
            promoCode = state.promoCode,
            isToWbankVisible = state.isRequired,
            identificationStatus = state.identificationStatus,
            isSenderActive = state.isSenderActive,
            isReceiverActive = state.isReceiverActive,
            type = state.type,
        ) as NC
    }

    companion object
}
