/*
 * Keeps the latest submitted SMS code in a serialized relay and hands it to observers.
 * observeCompletion separately starts the Play services SMS user consent flow.
 */
package app.sms

import android.content.Context
import com.google.android.gms.auth.api.phone.SmsRetriever
import io.reactivex.Completable
import java.util.concurrent.TimeUnit
import com.jakewharton.rxrelay2.BehaviorRelay
import com.google.android.gms.tasks.Tasks

internal class SmsCodeReceiverImpl(private val context: Context) : SmsCodeReceiver {
    /**
     * Starts with the empty string, which marks no pending code, so a new subscriber gets nothing
     * until a code is submitted.
     */
    private val codeSubject = BehaviorRelay.createDefault("").toSerialized()

    override fun submitCode(code: String) {
        codeSubject.accept(code)
    }

    // Emits each non-empty code once, then resets the stored value
    override fun observeCodes() =
        codeSubject
            .filter { it.isNotEmpty() }
            .doOnNext { codeSubject.accept("") }
            .hide()

    /**
     * Tasks.await blocks the subscribing thread for up to 5 seconds; onErrorComplete turns a
     * timeout or any failure into normal completion.
     */
    override fun observeCompletion(): Completable = Completable
            .fromAction {
                Tasks.await(SmsRetriever.getClient(context).startSmsUserConsent(null), 5L, TimeUnit.SECONDS)
            }.onErrorComplete()
}
