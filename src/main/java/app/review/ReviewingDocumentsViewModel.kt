package app.review

import kyc.viewmodel.KycBaseViewModel
import logging.Logger as Logger2

/**
 * Adds no state of its own and only logs its creation.
 */
internal class ReviewingDocumentsViewModel : KycBaseViewModel() {

    init {
        Logger2.log("ReviewingDocumentsViewModel is created")
    }
}
