package com.ixrevan.sns.core.data.model

/** The state of the identity check; Failed says why it stopped. */
sealed class SNSSDKState {

    sealed class Failed(val exception: Exception? = null) : SNSSDKState() {
        object Unauthorized : Failed()
        class Unknown(exception: Exception) : Failed(exception)
        class NetworkError(exception: Exception) : Failed(exception)
        class ApplicantNotFound(exception: Exception) : Failed(exception)
        class InitialLoadingFailed(exception: Exception) : Failed(exception)
    }
}
