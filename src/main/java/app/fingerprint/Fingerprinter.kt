/*
 * Builds a FingerprintCollector lazily from the factory and passes its fingerprint to a callback.
 * The factory runs at most once, and its outcome, success or failure, is kept for every later
 * call. On any failure the callback receives an empty string and the error is reported.
 */
package app.fingerprint

import fingerprint.FingerprintLogger
import fingerprint.reportUnexpectedError
import app.hashing.Hash128Hasher
import app.hashing.StringHasher
import safety.runSafely
import app.fingerprint2.Stability
import support.flatten

class Fingerprinter(
    private val implFactory: () -> FingerprintCollector,
    private val isLegacyFactory: Boolean,
) {

    /**
     * runCatching stores a factory exception instead of throwing it, and lazy keeps that Result,
     * so a failed factory is never retried.
     */
    private val lazyResult = lazy { runCatching(implFactory) }

    private fun unwrapResult() = lazyResult.value

    @JvmOverloads
    fun fingerprint(
        version: FingerprintVersion,
        stabilityLevel: Stability = Stability.OPTIMAL,
        hasher: StringHasher = Hash128Hasher(),
        callback: (String) -> Unit,
    ) {
        runSafely {
            unwrapResult()
                .map { impl -> impl.collect(version, stabilityLevel, hasher) }
                .flatten()
                .fold(
                    onSuccess = { callback(it) },
                    onFailure = {
                        callback("")
                        FingerprintLogger.reportUnexpectedError(it)
                    },
                )
        }.onFailure {
            // Handles failures that runSafely itself returns, which fall outside the fold's own
            // failure handler.
            callback("")
            FingerprintLogger.reportUnexpectedError(it)
        }
    }

    class Placeholder

    enum class FingerprintVersion(internal val intValue: Int) {
        V_1(1),
        V_2(2),
        V_3(3),
        V_4(4),
        V_5(5),
        ;

        companion object {
            fun getLatest() = V_5

            fun getPrevious() = V_4
        }
    }
}
