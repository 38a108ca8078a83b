/*
 * Turns device signals into one hashed fingerprint string for a given version and stability level,
 * and returns failures inside a Result instead of throwing them. Versions older than the latest
 * take a legacy path: four signal groups are hashed separately, and then the joined group hashes
 * are hashed again. The latest version hashes the provider's single signal list in one pass.
 */
package app.fingerprint

import deviceid.DeviceIds
import app.fingerprint.Fingerprinter.FingerprintVersion
import app.fingerprint.Fingerprinter.Placeholder
import app.hashing.StringHasher
import signals.FingerprintingSignal
import signals.SignalsProvider
import app.fingerprint2.Stability
import support.LegacySignalGroups

class FingerprintCollector(
    legacyArgs: Placeholder?,
    private val signalsProvider: SignalsProvider,
    private val deviceIdProvider: DeviceIds,
) {

    private fun hashSignals(hasher: StringHasher, signals: List<FingerprintingSignal<*>>): String {
        // Each signal's hash input is concatenated in list order with no separator, and the whole
        // string is hashed once.
        return hasher.hash(signals.joinToString(separator = "", transform = { it.toHashInput() }))
    }

    fun hashFingerprint(
        fingerprintingSignals: List<FingerprintingSignal<*>>,
        hasher: StringHasher,
    ): Result<String> {
        return runCatching { hashSignals(hasher, fingerprintingSignals) }
    }

    fun collect(
        version: FingerprintVersion,
        stabilityLevel: Stability,
        hasher: StringHasher,
    ): Result<String> {
        // Enums compare by declaration order, so V_1 through V_4 take the legacy branch and V_5
        // goes to signalsFor.
        return if (version < FingerprintVersion.getLatest()) {
            runCatching {
                // v4-
                val combined =
                    listOf(
                        hashSignals(
                            hasher,
                            LegacySignalGroups.firstSignalGroup(signalsProvider, version, stabilityLevel),
                        ),
                        hashSignals(
                            hasher,
                            LegacySignalGroups.secondSignalGroup(signalsProvider, version, stabilityLevel),
                        ),
                        hashSignals(
                            hasher,
                            LegacySignalGroups.thirdSignalGroup(signalsProvider, version, stabilityLevel),
                        ),
                        hashSignals(
                            hasher,
                            LegacySignalGroups.fourthSignalGroup(signalsProvider, version, stabilityLevel),
                        ),
                    ).joinToString("")
                // The group hashes are joined in order, first to fourth, so the result is a hash
                // of hashes.
                hasher.hash(combined)
            }
        } else {
            // v5+
            hashFingerprint(signalsProvider.signalsFor(version, stabilityLevel), hasher)
        }
    }
}
