/*
 * Turns the result of a consent screen into a one-time code by matching otpRegex against the
 * returned SMS text.
 */
package app.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.google.android.gms.auth.api.phone.SmsRetriever

/**
 * Launches the given consent intent and extracts the numeric code from the returned SMS message.
 */
class ConsentIntentContract : ActivityResultContract<Unit, String?>() {

    /**
     * Set this before every launch: createIntent returns it as is, and reading it before the first
     * assignment throws.
     */
    lateinit var intent: Intent

    override fun createIntent(context: Context, input: Unit): Intent = intent

    override fun parseResult(resultCode: Int, intent: Intent?): String? {
        // A cancelled result, missing data or missing message text all give null. Otherwise the
        // first match wins, so "Code 4821 or 99" yields "4821".
        if (resultCode == Activity.RESULT_OK && intent != null) {
            val message = intent.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
            message?.let { sms ->
                return otpRegex.findAll(sms).firstOrNull()?.value
            }
        }
        return null
    }
}
