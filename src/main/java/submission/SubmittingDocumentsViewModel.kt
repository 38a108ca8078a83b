package submission

import com.ixrevan.sns.core.data.model.Document
import base.Event
import kyc.viewmodel.KycBaseViewModel
import logging.Logger as Logger2

/**
 * The documents still to submit: a tapped document is handed on as the document to launch.
 */
internal class SubmittingDocumentsViewModel : KycBaseViewModel() {

    init {
        Logger2.log("SubmittingDocumentsViewModel is created")
    }

    fun selectDocument(document: Document) {
        getDocumentResult().value = Event(document)
    }
}
