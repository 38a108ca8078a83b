/*
 * Callbacks for a Google Pay result: authorized payment data, an error status or a cancellation.
 */
package app.presentation.send

import com.google.android.gms.common.api.Status
import com.google.android.gms.wallet.PaymentData

interface PaymentResultCallback {
    fun onPaymentAuthorized(paymentData: PaymentData)

    fun onError(status: Status)

    /**
     * GPAY cancelled
     */
    fun onCancel()
}
