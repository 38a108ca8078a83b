/*
 * Passes each received code straight to the SMS code receiver, with no threading or
 * transformation.
 */
package app.wallet3

import code.CodeHandler
import app.sms.SmsCodeReceiver

internal class SmsCodeSubmitter(
    private val smsCodeSource: SmsCodeReceiver,
) : CodeHandler {

    override fun handle(code: String) {
        smsCodeSource.submitCode(code)
    }
}
