package app.screen

/**
 * Analytics of the identity check (KYC) flow: its start and each completed step.
 */
interface ReceiverData {
    fun trackKycStarted()
    fun trackIdentityCompleted()
    fun trackProofOfResidenceCompleted()
    fun trackSelfieCompleted()
}
