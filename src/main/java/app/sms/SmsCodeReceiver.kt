/*
 * Passes SMS codes from submitters to observers and reports consent completion.
 */
package app.sms

import io.reactivex.Completable
import io.reactivex.Observable

interface SmsCodeReceiver {
    fun submitCode(code: String)
    fun observeCodes(): Observable<String>
    fun observeCompletion():Completable
}
