/*
 * Starts SMS retrieval through an SmsRetrieverApi client built from the activity and hands results
 * to caller-set callbacks. The constructor registers a listener, so each client notification calls
 * requestSms again. Each request logs its outcome, then passes the string or exception to the
 * matching callback, which may be null.
 */
package sms.retriever

import android.app.Activity
import app.rx.logError
import com.google.android.gms.tasks.Task
import smsapi.SmsRetrieverApi
import smsapi.SmsRetrieverClient
import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal class SmsConsentReceiver(activity: Activity) {

    private val logger: Logger = LoggerFactory.getLogger(toString())
    private val client: SmsRetrieverApi = SmsRetrieverApi.create(activity)

    private var successCallback: ((String) -> Unit)? = null
    private var errorCallback: ((Exception) -> Unit)? = null

    // Requests the SMS again whenever the client notifies the listener
    private val listener: SmsRetrieverClient.Listener = SmsRetrieverClient.Listener { requestSms() }

    init {
        client.addListener(listener)
    }

    /**
     * Once the listener is removed, client notifications no longer start new requests, but direct
     * calls to requestSms still work and still fire the callbacks.
     */
    fun stopListening() {
        client.removeListener(listener)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun requestSms(): Task<String> {
        return client.startSmsRetriever()
            .addOnSuccessListener {
                logger.info("Success response").run {
                    successCallback?.invoke(it)
                }
            }
            .addOnFailureListener {
                logError(logger, it).run { errorCallback?.invoke(it) }
            }
    }

    fun setErrorCallback(callback: ((Exception) -> Unit)?) {
        errorCallback = callback
    }

    fun setSuccessCallback(callback: ((String) -> Unit)?) {
        successCallback = callback
    }
}
