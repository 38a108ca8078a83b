package support

import app.fingerprint.Fingerprinter.FingerprintVersion
import app.fingerprint2.Stability
import signals.FingerprintingSignal
import signals.SignalsProvider

/**
 * The four signal groups that fingerprints before the latest version hash one by one, each
 * filtered to the stability level asked for.
 */
object LegacySignalGroups {

    fun firstSignalGroup(provider: SignalsProvider, version: FingerprintVersion, stabilityLevel: Stability) =
        provider.hardwareSignals.meeting(stabilityLevel)

    fun secondSignalGroup(provider: SignalsProvider, version: FingerprintVersion, stabilityLevel: Stability) =
        provider.osSignals.meeting(stabilityLevel)

    fun thirdSignalGroup(provider: SignalsProvider, version: FingerprintVersion, stabilityLevel: Stability) =
        provider.deviceStateSignals.meeting(stabilityLevel)

    fun fourthSignalGroup(provider: SignalsProvider, version: FingerprintVersion, stabilityLevel: Stability) =
        provider.displaySignals.meeting(stabilityLevel)

    private fun List<FingerprintingSignal<*>>.meeting(stabilityLevel: Stability) =
        filter { it.stability atLeastAsStableAs stabilityLevel }
}
