package common

import com.ixrevan.sns.core.data.model.SNSException

/** What the identity SDK's host activity does when a screen closes, fails or has submitted its documents. */
interface SnsFlowListener {

    fun onCloseRequested()

    fun onError(error: SNSException)

    fun onSubmitted()
}
