package submission

import com.ixrevan.sns.core.data.model.Document
import base.Event
import kyc.viewmodel.KycBaseViewModel
import logging.Logger

/**
 * The documents still to submit: a tapped document is handed on as the document to launch.
 */
internal class SubmittingDocumentsViewModel : KycBaseViewModel() {

    init {
        Logger.log("SubmittingDocumentsViewModel is created")
    }

    fun selectDocument(document: Document) {
        getDocumentResult().value = Event(document)
    }
}
