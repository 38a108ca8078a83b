/*
 * Reports four KYC milestones. Each is one fixed event name passed to analytics.track with a
 * builder function that returns Unit and adds nothing, so the events carry no properties of their
 * own.
 */
package app.analytics3

import app.analytics2.EventBuilder
import app.analytics2.EventTracker
import app.screen.ReceiverData

class KycAnalytics(
    private val analytics: EventTracker,
): ReceiverData {
    override fun trackProofOfResidenceCompleted() {
        analytics.track("KYC_STEP_COMPLETED_PROOF_OF_RESIDENCE", ::ignoreResidenceStep)
    }

    /**
     * Each ignore function matches the builder callback's shape and leaves the builder unchanged.
     */
    private fun ignoreResidenceStep(builder: EventBuilder) = Unit

    override fun trackKycStarted() {
        analytics.track("KYC_Started", ::ignoreKycStarted)
    }

    private fun ignoreKycStarted(builder: EventBuilder) = Unit

    override fun trackIdentityCompleted() {
        analytics.track("KYC_STEP_COMPLETED_IDENTITY", ::ignoreIdentityStep)
    }

    private fun ignoreIdentityStep(builder: EventBuilder) = Unit

    override fun trackSelfieCompleted() {
        analytics.track("KYC_STEP_COMPLETED_SELFIE", ::ignoreSelfieStep)
    }

    private fun ignoreSelfieStep(builder: EventBuilder) = Unit
}
