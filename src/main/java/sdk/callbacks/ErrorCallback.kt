/*
 * Functional interface, letting a lambda handle an SNSException passed to onError.
 */
package sdk.callbacks

import com.ixrevan.sns.core.data.model.SNSException

internal fun interface ErrorCallback {

    fun onError(exception: SNSException)
}
