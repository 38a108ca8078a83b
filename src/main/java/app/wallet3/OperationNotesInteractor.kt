/*
 * Exposes note and operation-text storage through MessageOperations by delegating to the terminal
 * operations repository. Each read or write first waits for availabilityOnce and is subscribed on
 * the io scheduler. clear only invalidates the payment details repository, synchronously on the
 * caller's thread.
 */
package app.wallet3

import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.model2.ContentItem
import app.operations.PaymentDetailsRepository
import app.rx.isPresent
import app.rx.requireValue
import io.reactivex.Completable
import io.reactivex.Single
import messaging.operations.MessageOperations
import schedulers.SchedulersProvider
import terminal.operations.TerminalOperationsRepository

class OperationNotesInteractor(
    private val defaultOperationDetailsSource: PaymentDetailsRepository,
    private val paymentNotesSource: TerminalOperationsRepository,
    private val schedulersProvider: SchedulersProvider,
    private val privateDataSource: PrivateDataSource
) : MessageOperations {

    override fun sendMessage(operationId: String, text: String): Completable {
        return privateDataSource.availabilityOnce().flatMapCompletable {
            paymentNotesSource.updateOperationText(operationId, text)
        }.subscribeOn(schedulersProvider.io())
    }

    /**
     * Unlike sendMessage, which updates an operation's text by operation id, this writes by note
     * id through updateValue.
     */
    override fun updateNote(noteId: String, text: String): Completable {
        return privateDataSource.availabilityOnce().flatMapCompletable {
            paymentNotesSource.updateValue(noteId, text)
        }.subscribeOn(schedulersProvider.io())
    }

    override fun getOperationResult(operationId: String): Single<ContentItem.TextItem> {
        return privateDataSource.availabilityOnce().flatMap {
            // An absent operation maps to a TextItem with a null first field and empty text, so
            // callers get an empty item rather than an error.
            paymentNotesSource.getOperation(operationId)
        }.map { if (it.isPresent()) it.requireValue() else ContentItem.TextItem(null, "") }
            .subscribeOn(schedulersProvider.io())
    }

    override fun clear() {
        defaultOperationDetailsSource.invalidate()
    }
}
