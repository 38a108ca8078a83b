package terminal.operations

import app.model2.ContentItem
import app.payments3.LatLon
import io.reactivex.Completable
import io.reactivex.Single
import option.Option

/**
 * Reads and writes notes attached to terminal operations. Writes report only success or failure.
 */
interface TerminalOperationsRepository {
    /**
     * Changes an existing note, which is looked up by its note id rather than by an operation id.
     */
    fun updateValue(
        noteId: String,
        value: String,
    ): Completable

    /**
     * Changes the location stored on an existing note.
     */
    fun updateLocation(
        noteId: String,
        selectedLocation: LatLon,
    ): Completable

    /**
     * Creates a text note for the given operation.
     */
    fun updateOperationText(
        operationId: String,
        text: String,
    ): Completable

    /**
     * Creates a location note for the given operation.
     */
    fun updateOperationLocation(
        operationId: String,
        selectedLocation: LatLon,
    ): Completable

    /**
     * Returns the first location item of the operation's content, if there is one.
     */
    fun getOperationDetails(operationId: String): Single<Option<ContentItem.LocationItem>>

    /**
     * Returns the first text item of the operation's content, if there is one.
     */
    fun getOperation(operationId: String): Single<Option<ContentItem.TextItem>>
}
