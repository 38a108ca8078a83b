package walletsupport

import android.app.Activity
import android.content.IntentSender
import androidx.fragment.app.FragmentActivity
import app.presentation.send.PaymentResultCallback
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.PaymentData

/**
 * Resolves a Google Pay payment task for the screen that asked for it: once the task completes,
 * the activity's fragment that takes payment results (a [PaymentResultCallback]) gets the payment
 * data, the cancellation or the error status. The request code is the one the activity reads the
 * payment sheet's result under.
 */
object PaymentTaskResolver {

    fun resolve(task: Task<PaymentData>, activity: Activity, requestCode: Int) {
        task.addOnCompleteListener { done ->
            val callback = (activity as? FragmentActivity)?.supportFragmentManager?.fragments
                ?.firstOrNull { it is PaymentResultCallback } as? PaymentResultCallback
                ?: return@addOnCompleteListener
            when {
                done.isSuccessful -> callback.onPaymentAuthorized(done.result)
                done.isCanceled -> callback.onCancel()
                else -> {
                    val exception = done.exception
                    if (exception is ResolvableApiException) {
                        try {
                            exception.startResolutionForResult(activity, requestCode)
                        } catch (e: IntentSender.SendIntentException) {
                            callback.onError(Status(CommonStatusCodes.ERROR, e.message))
                        }
                    } else {
                        callback.onError(Status(CommonStatusCodes.ERROR, exception?.message))
                    }
                }
            }
        }
    }
}
