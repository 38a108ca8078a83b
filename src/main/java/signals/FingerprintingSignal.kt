package signals

import app.fingerprint2.Stability

/**
 * One signal of the device fingerprint: a named value and how stable it is across resets and
 * updates. toHashInput gives what the collector hashes.
 */
class FingerprintingSignal<T>(
    val name: String,
    val value: T,
    val stability: Stability,
) {
    fun toHashInput(): String = value.toString()
}
