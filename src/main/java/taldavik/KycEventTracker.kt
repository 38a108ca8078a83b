/*
 * Turns SDK events into completion tracking calls: only a StepCompleted event that is not
 * cancelled and carries a known idDocSetType string triggers the matching tracker method.
 */
package taldavik

import app.screen.ReceiverData
import sdk.callbacks.EventCallback
import sdk.callbacks.SNSEvent

/** At what step, we successfully got results in Sumsub */
class KycEventTracker(private val kycAnalyticsProvider: ReceiverData) : EventCallback {
    override fun onEvent(event: SNSEvent) {
        val idDocSetType = event.data["idDocSetType"] as? String
        val isCancelled = event.data["isCancelled"] as? Boolean

        // A missing or non-Boolean isCancelled counts as not cancelled, while a non-String
        // idDocSetType becomes null and blocks tracking.
        val isCountedUserAuthorized = event.name == "StepCompleted" && idDocSetType != null && isCancelled != true
        if (isCountedUserAuthorized) {
            // Any other idDocSetType value makes no call.
            when (idDocSetType) {
                "IDENTITY" -> kycAnalyticsProvider.trackIdentityCompleted()
                "PROOF_OF_RESIDENCE" -> kycAnalyticsProvider.trackProofOfResidenceCompleted()
                "SELFIE" -> kycAnalyticsProvider.trackSelfieCompleted()
            }
        }
    }
}
