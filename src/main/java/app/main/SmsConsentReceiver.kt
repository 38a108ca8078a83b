package app.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/**
 * BroadcastReceiver for SMS Retriever broadcasts. It passes on the Intent asking for explicit permission
 * from the user to read the received SMS message.
 */
class SmsConsentReceiver(
    private val resultProcessor: (Intent) -> Unit
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Ignores any broadcast other than SMS_RETRIEVED_ACTION, since the receiver is registered
        // as exported.
        if (SmsRetriever.SMS_RETRIEVED_ACTION != intent.action) return

        val extras = intent.extras ?: return
        // Missing extras or a status of another type end handling without a callback.
        val status: Status = extras[SmsRetriever.EXTRA_STATUS] as? Status ?: return

        // Any value other than SUCCESS ends handling without calling resultProcessor.
        if (status.statusCode != CommonStatusCodes.SUCCESS) return

        // This intent requests explicit permission from the user to read the SMS message
        extras.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)
                ?.let(resultProcessor)
    }
}
