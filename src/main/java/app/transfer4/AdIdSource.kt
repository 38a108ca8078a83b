/*
 * Exposes Adjust SDK values as an ExternalAccountSource: the reference is the Adjust device id,
 * the label is the SDK version, and fetchStatus wraps the callback-based Google advertising id
 * lookup in a Single.
 */
package app.transfer4

import android.content.Context

import com.adjust.sdk.Adjust

import io.reactivex.Single
import io.reactivex.SingleEmitter

class AdIdSource(private val context: Context) : ExternalAccountSource {

    override val reference: String? get() = Adjust.getAdid()

    override val label: String get() = Adjust.getSdkVersion()

    override fun fetchStatus(): Single<String> = Single.create(::requestGoogleAdId)

    private fun requestGoogleAdId(emitter: SingleEmitter<String>) {
        // If the Adjust call itself throws, the Single still succeeds, with an empty string
        // instead of an error.
        runCatching { Adjust.getGoogleAdId(context) { id -> emitAdId(emitter, id) } }
            .onFailure { _ -> emitter.onSuccess("") }
    }

    /**
     * A null id from the callback is turned into an empty string, so subscribers never get null.
     */
    private fun emitAdId(emitter: SingleEmitter<String>, id: String?) {
        if (id != null) {
            emitter.onSuccess(id)
        } else {
            emitter.onSuccess("")
        }
    }
}
