/*
 * KYC startup events: StartKyc with a token and language, or KycInitError with an ErrorMessage.
 */
package app.kyc.state

import app.error.ErrorMessage
import app.mvi.Event

sealed class KycInit : Event {
    data class StartKyc(
        val accessToken: String,
        val lang: String,
    ) : KycInit() {
        /**
         * Body property: always false and excluded from equals, hashCode and copy.
         */
        val showLoader = false
    }

    data class KycInitError(
        val error: ErrorMessage,
    ) : KycInit()
}
