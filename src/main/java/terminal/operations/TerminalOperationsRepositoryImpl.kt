/*
 * Implements the operations repository on top of the payments API client. Each write call builds
 * one request object and converts the API result with toCompletable, so callers see only
 * completion or error. Each read call loads an operation's notes and returns the first content
 * item of the wanted subtype wrapped in an Option.
 */
package terminal.operations

import app.dto.toDto
import app.model2.ContentItem
import app.network2.PaymentsApi
import app.payments3.LatLon
import notes.NoteLocationRequest
import notes.NoteValueRequest
import notes.OperationLocationRequest
import notes.OperationTextRequest
import io.reactivex.Completable
import io.reactivex.Single
import option.Option
import option.toOption

class TerminalOperationsRepositoryImpl(private val terminalV2Api: PaymentsApi) : TerminalOperationsRepository {

    override fun updateValue(noteId: String, value: String): Completable {
        return terminalV2Api.updateNoteDetails(noteId = noteId, request = NoteValueRequest(value = value)).toCompletable()
    }

    override fun updateLocation(noteId: String, selectedLocation: LatLon): Completable {
        return terminalV2Api.updateNote(
            noteId = noteId,
            request = NoteLocationRequest(location = selectedLocation.toDto())
        ).toCompletable()
    }

    override fun getOperationDetails(operationId: String): Single<Option<ContentItem.LocationItem>> {
        // The safe cast makes firstNotNullOfOrNull skip every item that is not a location item, so
        // body [TextItem, LocationItem A, LocationItem B] yields A. If there is no location item,
        // the result is null, which toOption wraps as an empty Option and not an error.
        return terminalV2Api.getNotes(operationId).map { response ->
            response.body.firstNotNullOfOrNull {
                it as? ContentItem.LocationItem
            }.toOption()
        }
    }

    override fun updateOperationText(operationId: String, text: String): Completable {
        return terminalV2Api.createNote(OperationTextRequest(text = text, operationId = operationId)).toCompletable()
    }

    override fun updateOperationLocation(operationId: String, selectedLocation: LatLon): Completable {
        return terminalV2Api.createPaymentNote(
            request = OperationLocationRequest(
                location = selectedLocation.toDto(),
                operationId = operationId,
            ),
        ).toCompletable()
    }

    override fun getOperation(operationId: String): Single<Option<ContentItem.TextItem>> {
        // Uses the same pattern for text items. This makes its own getNotes request, so calling
        // both read methods loads the notes twice.
        return terminalV2Api.getNotes(operationId).map { response ->
            response.body.firstNotNullOfOrNull {
                it as? ContentItem.TextItem
            }.toOption()
        }
    }
}
