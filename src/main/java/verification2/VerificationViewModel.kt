package verification2

import app.viewmodel2.StatusViewModel

import com.ixrevan.sns.core.data.model.SNSException

/**
 * Takes no constructor arguments, so the factory can build it directly.
 */
internal class VerificationViewModel : StatusViewModel() {
    override fun computeStatus(): SNSException = SNSException.Unknown()

    /** Leaving the error screen ends the SDK as its unknown error does. */
    fun goBack() = handleError(computeStatus())
}
