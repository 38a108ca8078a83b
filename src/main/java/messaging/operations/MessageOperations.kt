/*
 * Declares reactive message operations: sending and note updates complete without a value, while
 * an operation's result arrives as one text item.
 */
package messaging.operations

import app.model2.ContentItem
import io.reactivex.Completable
import io.reactivex.Single

interface MessageOperations {

    fun sendMessage(operationId: String, text: String): Completable
    fun updateNote(noteId: String, text: String): Completable
    fun getOperationResult(operationId: String): Single<ContentItem.TextItem>

    fun clear()
}
