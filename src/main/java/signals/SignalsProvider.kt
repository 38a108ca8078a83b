/*
 * Collects device fingerprint signals in four lazily read groups, each a named value tagged with a
 * Stability. signalsFor joins the groups in a fixed order and keeps the signals whose stability
 * passes the level asked for, so the caller hashes the same values in the same order for a given
 * device.
 */
package signals

import android.content.Context
import android.os.Build
import app.fingerprint.Fingerprinter.FingerprintVersion
import app.fingerprint2.Stability
import java.util.Locale
import java.util.TimeZone

/**
 * The signals the fingerprint is made of, read from the device in four groups: hardware, OS,
 * device state and display. Each signal is read when first asked for.
 */
class SignalsProvider(private val context: Context) {

    /**
     * Read once on first access and then cached for this instance, as are the other groups.
     */
    val hardwareSignals: List<FingerprintingSignal<*>> by lazy {
        listOf(
            FingerprintingSignal("manufacturer", Build.MANUFACTURER, Stability.STABLE),
            FingerprintingSignal("model", Build.MODEL, Stability.STABLE),
            FingerprintingSignal("hardware", Build.HARDWARE, Stability.STABLE),
            FingerprintingSignal("abis", Build.SUPPORTED_ABIS.toList(), Stability.STABLE),
            FingerprintingSignal("cores", Runtime.getRuntime().availableProcessors(), Stability.STABLE),
        )
    }

    /**
     * OS signals change on a system update; the full build fingerprint is tagged UNIQUE.
     */
    val osSignals: List<FingerprintingSignal<*>> by lazy {
        listOf(
            FingerprintingSignal("sdk", Build.VERSION.SDK_INT, Stability.OPTIMAL),
            FingerprintingSignal("release", Build.VERSION.RELEASE, Stability.OPTIMAL),
            FingerprintingSignal("build", Build.FINGERPRINT, Stability.UNIQUE),
        )
    }

    /**
     * Locale and time zone are captured at first access, so a later change in settings isn't seen
     * by this instance.
     */
    val deviceStateSignals: List<FingerprintingSignal<*>> by lazy {
        listOf(
            FingerprintingSignal("locale", Locale.getDefault().toString(), Stability.OPTIMAL),
            FingerprintingSignal("timezone", TimeZone.getDefault().id, Stability.UNIQUE),
        )
    }

    val displaySignals: List<FingerprintingSignal<*>> by lazy {
        // Taken from the Context's resources, so the values follow that Context's display
        // configuration.
        val metrics = context.resources.displayMetrics
        // The screen size is kept as one string, for example "1080x2400".
        listOf(
            FingerprintingSignal("screen", "${metrics.widthPixels}x${metrics.heightPixels}", Stability.STABLE),
            FingerprintingSignal("density", metrics.densityDpi, Stability.STABLE),
        )
    }

    /** Every signal whose stability meets the level asked for, in group order. */
    fun signalsFor(version: FingerprintVersion, stabilityLevel: Stability): List<FingerprintingSignal<*>> =
        (hardwareSignals + osSignals + deviceStateSignals + displaySignals).filter {
            it.stability atLeastAsStableAs stabilityLevel
        }
}
