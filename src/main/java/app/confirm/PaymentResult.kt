/*
 * Sealed result whose only case wraps a Google Pay task yielding PaymentData.
 */
package app.confirm

import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.PaymentData

sealed class PaymentResult : ContinueWithData {

    data class GPayResult(val task: Task<PaymentData>) : PaymentResult()
}
