/*
 * Wraps an identifier client, built once at construction, in an AdvertisingIdProvider whose Single
 * asks that client for a V_1 fingerprint on each subscription. A failure while building the client
 * is only logged, and the client stays null.
 */
package advertising

import android.content.Context
import app.fingerprint.Fingerprinter as IdentifierProvider
import identifier.IdentifierProviderFactory
import io.reactivex.Single
import io.reactivex.SingleEmitter
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class AdvertisingIdProviderImpl(context: Context) : AdvertisingIdProvider {

    private val logger: Logger = LoggerFactory.getLogger(toString())

    private var identifierClient: IdentifierProvider? = null

    init {
        try {
            identifierClient = IdentifierProviderFactory.create(context.applicationContext)
        } catch (error: Throwable) {
            logger.error(error.message, error)
        }
    }

    override fun getAdvertisingId(): Single<String> =
        Single.create { emitter -> requestAdvertisingId(emitter) }

    // Emits an empty id when the client could not be created.
    private fun requestAdvertisingId(emitter: SingleEmitter<String>) {
        try {
            // The result is dropped if the subscriber has already disposed; a synchronous throw
            // from fingerprint reaches the catch below and becomes onError.
            identifierClient?.fingerprint(IdentifierProvider.FingerprintVersion.V_1) { advertisingId ->
                if (!emitter.isDisposed) {
                    emitter.onSuccess(advertisingId)
                }
            } ?: emitter.onSuccess("")
        } catch (error: Throwable) {
            emitter.onError(error)
        }
    }
}
