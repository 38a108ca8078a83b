/*
 * KYC view model whose only behaviour is logging its creation.
 */
package app.review

import kyc.viewmodel.KycBaseViewModel
import logging.Logger

internal class ReviewingDocumentsViewModel : KycBaseViewModel() {

    init {
        Logger.log("ReviewingDocumentsViewModel is created")
    }
}
