/*
 * Connects the SMS Retriever broadcast to the user consent screen and passes any code it yields to
 * the activity. startListening registers a receiver that puts the consent intent into the shared
 * contract and then launches it. The contract parses the returned SMS, and a non-null code goes to
 * submitPromoCode. stopListening unregisters that receiver.
 */
package app.main

import android.content.ActivityNotFoundException
import android.content.IntentFilter
import android.content.Context
import app.core.fragments.showToast
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.zallavo.presentation.activities.main.MainActivity

/**
 * SMS listener that registers a receiver in [startListening] and
 * unregisters it in [stopListening], launching the user consent
 * screen for a received SMS message
 */
class SmsConsentLauncher(private val activity: MainActivity) {

    private val contract = ConsentIntentContract()
    private var receiver: SmsConsentReceiver? = null

    /**
     * Registered at construction because activity result registration must happen before the
     * activity is started.
     */
    private val launcher = activity.registerForActivityResult(contract) {
        it?.let(activity::submitPromoCode)
    }

    fun startListening() {
        // The intent must be set before launch, because createIntent reads it from the contract.
        receiver = SmsConsentReceiver {
            contract.intent = it
            try {
                launcher.launch(Unit)
            } catch (e: ActivityNotFoundException) {
                e.message?.let { v ->
                    activity.showToast(
                        v
                    )
                }
            }
        }.also {
            val intentFilter = IntentFilter().apply {
                addAction(SmsRetriever.SMS_RETRIEVED_ACTION)
            }
            // Only senders holding SEND_PERMISSION can deliver to this receiver, which is
            // registered as exported.
            activity.registerReceiver(
                it,
                intentFilter,
                SmsRetriever.SEND_PERMISSION,
                null,
                Context.RECEIVER_EXPORTED
            )
        }
    }

    /**
     * Unregisters the receiver created by the last startListening call.
     */
    fun stopListening() {
        activity.unregisterReceiver(receiver)
        receiver = null
    }
}
