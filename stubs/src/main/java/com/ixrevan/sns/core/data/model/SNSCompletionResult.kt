// Stand-in (stubs/): the identity-verification SDK's completion result is not in the app's sources
// nor served by a registry. Only the members the app calls.
package com.ixrevan.sns.core.data.model

/** How the SDK ended: AbnormalTermination carries the failure that stopped it. */
sealed class SNSCompletionResult {
    data class AbnormalTermination(val exception: Throwable?) : SNSCompletionResult()
}
