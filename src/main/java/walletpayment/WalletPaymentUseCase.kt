package walletpayment

import app.payments.gpay.GPayPaymentData
import app.payments.gpay.PaymentResult
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.PaymentData
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Google Pay payments of the wallet: readiness of a method, the payment sheet task for a request,
 * and parsing the data the sheet returns.
 */
interface WalletPaymentUseCase {
    fun observeWalletUnit(): Observable<Unit>

    fun createPaymentTask(request: PaymentRequest): Single<Task<PaymentData>>

    fun confirmPayment(data: PaymentData): Single<GPayPaymentData>

    fun fetchPaymentMethod(methodId: String?): Single<PaymentResult>
}
